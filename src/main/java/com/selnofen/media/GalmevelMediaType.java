package com.selnofen.media;

/**
 * The class define the super types for galmevel media.<br>
 * Clients could get the type string.
 */
public class GalmevelMediaType {
	/** h264 video */
	public static final int LIVE_H264VIDEO=1;
	/** audio only */
	public static final int LIVE_AUDIO=2;
	/** slide show */
	public static final int TYPE_LUNBO=3;
	/** web site */
	public static final int TYPE_HTML=4;
	/** h264 video vod */
	public static final int VOD_H264VIDEO=5;
	/** mp4v video vod */
	public static final int LIVE_MP4VVIDEO=6;
	/** video ad */
	public static final int TYPE_VIDEO_AD=15;
	/** CBOX video */
	public static final int TYPE_CBOX=13;
	/** IFENG.TV */
	public static final int TYPE_IFENGTV=12;
	/** 第三方直播引用 */
	public static final int TYPE_LIVE_CNTV=1001;
	/** 第三方点播引用 */
	public static final int TYPE_THIRD_VOD=2001;
	/** general video vod */
	public static final int VOD_VIDEO=0;
	
	/**
	 * get the type string for a given type number<br>
	 * @param type type number
	 * @return type string;<br> "unknown" if can't find the type
	 */
	public static String getTypeString(int type){
		// Only five types map to names. All others, such as LIVE_AUDIO or TYPE_VIDEO_AD, return
		// "unknown". VOD_VIDEO (0) maps to "vod".
		String ret="unknown";
		switch(type){
			case LIVE_H264VIDEO:
				ret="channel";
				break;
			case VOD_H264VIDEO:
				ret="vod_h264";
				break;
			case TYPE_HTML:
				ret="web";
				break;
			case VOD_VIDEO:
				ret="vod";
				break;
			case TYPE_LIVE_CNTV:
				ret="cntv";
				break;
		}
		return ret;
	}
}
