package galmevel.types;

/**
 * SDK configuration handed to GalmevelEnvironment.setUp
 */
public class SDKConf {
	/** the SDK's own Log prints only when this is set */
	public static boolean SHOW_LOG = false;

	public int mCMSDeviceType;
	public int mPushNotificationIconResourceId;
	public String mUUID;
	public String mAppToken;
}
