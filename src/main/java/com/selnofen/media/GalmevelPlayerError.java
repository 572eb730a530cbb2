package com.selnofen.media;

/**
 * The class define the player error code.<br>
 */

public class GalmevelPlayerError {
	/**
	 * -1 to 4 are status values, 100–102 are request error codes, and 1024–1032 are player setup
	 * failures. These ranges must not overlap.
	 */
	public static final int UNKNOWN_ERROR=-1;
	public static final int STATUE_NORMAL=0;
	public static final int STATUE_NOSCREEN=1;	
	public static final int STATUE_AUDIOFAILED=2;
	public static final int STATUE_SAMECHANNEL=3;
	public static final int STATUE_SWITCHCHANEL=4;
	/**surface initiation failed*/
	public static final int SURFACE_INIT_ERROR=1024;
	/**AudioTrack initiation failed*/
	public static final int AUDIOTRACK_INIT_ERROR=1025;
	/**create video output failed*/
	public static final int VIDEO_OUTPUT_CREATE_ERROR=1026;
	/**create audio output failed*/
	public static final int AUDIO_OUTPUT_CREATE_ERROR=1027;
	/**create decoder failed*/
	public static final int DECODER_CREATE_ERROR=1028;
	/**open video url failed*/
	public static final int OPEN_URL_ERROR=1029;
	/**retrieve codec information failed*/
	public static final int RETRIVE_CODEC_INFO_ERROR=1030;
	/**open codec failed*/
	public static final int OPEN_CODEC_ERROR=1031;
	/**create player failed*/
	public static final int PLAYER_CREATE_ERROR=1032;
	/**
	 * without url error
	 */
	public static final int ERRORCODE_NOURL=101;
	/**
	 * is playing error
	 */
	public static final int ERRORCODE_ISPLAYING=102;
	
	/**
	 * ERRORCODE_NORMAL and ERRORCODE_WHAT are both 100, so they cannot be told apart by value.
	 */
	public static final int ERRORCODE_NORMAL=100;
	
	public static final int  ERRORCODE_WHAT=100;
}
