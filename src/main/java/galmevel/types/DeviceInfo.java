package galmevel.types;

/**
 * The device's facts, filled by GalmevelEnvironment and PushMessageService
 */
public class DeviceInfo {
	public String deviceResolution;
	public String deviceResLevel;
	public String deviceManufacturer;
	public String deviceOSVersion;
	public String deviceModel;
	public String uuId;
	public String deviceNO;
	public String imei;
	public int width;
	public int height;
}
