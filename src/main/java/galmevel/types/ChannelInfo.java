package galmevel.types;

/**
 * The channel or video being played, reported by GalmevelPlayerView's statistics
 */
public class ChannelInfo {
	public int videoId;
	public String videoName;
	public String videoFlag;
	public String videoUrl;
	public String vip_url;
	public int playType;
	public String showId;
	public String showName;
	public String vip;
	public boolean isFromWeb;
}
