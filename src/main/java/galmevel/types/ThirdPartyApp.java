package galmevel.types;

/**
 * A third-party client that plays a channel
 */
public class ThirdPartyApp {
	public String pkgname;
	public String clsname;
	public String appurl;
	public String prePlayTips;
}
