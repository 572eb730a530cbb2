package com.selnofen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Random;

public class Utils {

	/** four random digits */
	public static String getRandom() {
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** takes a photo into uri */
	public static Intent createPhotoCaptureIntent(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/** picks an image and crops it; the crop comes back in the extra "data", or into output when given */
	public static Intent createPhotoPickIntent(int outputX, int outputY, int aspectX, int aspectY, Uri output) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		} else {
			intent.putExtra("return-data", true);
		}
		return intent;
	}

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
