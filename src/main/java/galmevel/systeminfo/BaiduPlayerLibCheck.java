package galmevel.systeminfo;

import android.content.Context;

import com.selnofen.networkutils.GalmevelDownloader;
import com.selnofen.utils.URLUtils;

import java.io.File;

/**
 * The Baidu player library for CPUs whose build the app does not carry (it carries armv7_neon and
 * armv8): downloaded from the SDK's API host into the app's files (GalmevelDownloader writes there, openFileOutput)
 */
public class BaiduPlayerLibCheck {

	private static final String LIB_NAME = "libcyberplayer.so";
	private final Context mContext;

	public BaiduPlayerLibCheck(Context context) {
		mContext = context.getApplicationContext();
	}

	private File getLibDir() {
		return mContext.getFilesDir();
	}

	/** whether the library for this CPU has been downloaded */
	public boolean checkLib() {
		return new File(getLibDir(), LIB_NAME).exists();
	}

	public void downloadTask(GalmevelDownloader.OnDownloadListener listener) {
		getLibDir().mkdirs();
		String url = URLUtils.getApiUrl() + "/libs/cyberplayer/" + SystemInfo.getCPUInfo() + "/" + LIB_NAME;
		new GalmevelDownloader(url, getLibDir().getPath(), LIB_NAME, listener, mContext).start();
	}
}
