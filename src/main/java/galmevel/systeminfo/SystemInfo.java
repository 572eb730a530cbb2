package galmevel.systeminfo;

import android.content.Context;
import android.os.Build;

/**
 * The device's CPU type, and the names of the SDK's player libraries built for it
 */
public class SystemInfo {

	private static Context sContext;
	private static String sCpu;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		sCpu = readCpu();
	}

	static Context getContext() {
		return sContext;
	}

	/** "armv8", "armv7_neon", "armv5", "x86" or "unknown", from the ABI the device runs */
	public static String getCPUInfo() {
		if (sCpu == null) {
			sCpu = readCpu();
		}
		return sCpu;
	}

	/** the player's two libraries for this CPU */
	public static String[] getlibname() {
		String cpu = getCPUInfo();
		return new String[] { "ffmpeg_" + cpu, "dplayer_" + cpu };
	}

	/** whether the SDK's player has libraries for this CPU */
	public static boolean shouldplay() {
		return !"unknown".equals(getCPUInfo());
	}

	private static String readCpu() {
		String abi = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
		if ("arm64-v8a".equals(abi)) {
			return "armv8";
		} else if ("armeabi-v7a".equals(abi)) {
			return "armv7_neon";
		} else if ("armeabi".equals(abi)) {
			return "armv5";
		} else if (abi != null && abi.startsWith("x86")) {
			return "x86";
		}
		return "unknown";
	}
}
