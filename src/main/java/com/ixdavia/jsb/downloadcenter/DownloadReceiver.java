/*
 * Reacts to broadcasts by their int "isOs" extra, which reads as -1 when absent. A value of 0
 * opens the app's UI, and 1 asks the application to recompute its download save path on media
 * mount or eject. Any other value does nothing.
 */
package com.ixdavia.jsb.downloadcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.main.MainActivity;
import com.selnofen.media.GalmevelEnvironment;

public class DownloadReceiver extends BroadcastReceiver {

	public static final String ACTION_SECOND = "galmevel.player.push.download.second";
	public static final String ISOS = "isOs";
	@Override
	public void onReceive(final Context context, Intent intent){
		
		int whatType=intent.getIntExtra(ISOS, -1);
		if(0==whatType){
			//应用未运行时先启动主界面
			if (GalmevelEnvironment.getContext()==null) {
				
			
				// A BroadcastReceiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
				// required. The "isReceiver" extra tells MainActivity how it was opened.
				Intent backIntent=new Intent();
				backIntent.setAction(Intent.ACTION_MAIN);
				backIntent.setClass(context, MainActivity.class);
				backIntent.putExtra("isReceiver", true);
				backIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(backIntent);
			}else {
				//从下载中心进去
				Intent downloadIntent=new Intent(context, DownloadCenterActivity.class);
				// SINGLE_TOP reuses DownloadCenterActivity if it is already on top instead of
				// stacking a copy.
				downloadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(downloadIntent);
			}
		}
		// This reads the extra again with the same default, so this branch and the one above never
		// both run.
		if(1==intent.getIntExtra(ISOS, -1)){
			//sd卡状态广播，刷新下载保存路径
			if(android.content.Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())){
				// The returned path is not used here.
				GalmevelApplication.getInstance().getDownloadSavePath();
			}
			if(android.content.Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())){
				GalmevelApplication.getInstance().getDownloadSavePath();
			}
		}
	
	}
}
