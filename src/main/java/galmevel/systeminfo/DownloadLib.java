package galmevel.systeminfo;

import android.content.Context;

import java.io.File;

/**
 * The player libraries downloaded for this CPU, kept in the app's files under libs/
 */
public class DownloadLib {

	public static String[] getlibpath() {
		File dir = new File(SystemInfo.getContext().getFilesDir(), "libs");
		String[] names = SystemInfo.getlibname();
		return new String[] { new File(dir, "lib" + names[0] + ".so").getPath(),
				new File(dir, "lib" + names[1] + ".so").getPath() };
	}

	/** whether both have been downloaded */
	public static boolean checkLib() {
		Context context = SystemInfo.getContext();
		if (context == null) {
			return false;
		}
		for (String path : getlibpath()) {
			if (!new File(path).exists()) {
				return false;
			}
		}
		return true;
	}
}
