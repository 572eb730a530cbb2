package galmevel.types;

/**
 * The app's own facts, filled by GalmevelEnvironment and PushMessageService
 */
public class AppInfo {
	public String appVersion;
	public int appVersionCode;
	public String appName;
	public String path_appdir;
	public String mLabel_AppName;
	public String mVersionName;
	public int cmsDeviceType;
	public int galmevelUserId;
	public boolean isPlaying;
	public ThirdPartyAppSet thirdPartyAppSet;
}
