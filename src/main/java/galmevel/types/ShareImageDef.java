package galmevel.types;

/**
 * Share images of a video: how many, how long, and where each starts
 */
public class ShareImageDef {
	public int imageCount;
	public int imageLen;
	public long[] startTimes;
}
