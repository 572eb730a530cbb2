/*
 * Drives the app's main screen: it builds a four-page fragment pager switched by a radio group,
 * listens for broadcasts that jump to the second page or count incoming push messages, and runs a
 * one-shot location lookup whose city is saved, broadcast and dispatched as an event to listeners.
 * It also checks an update descriptor against the installed version code, offers a download
 * dialog, and installs the downloaded package only when its package name and signatures match the
 * running app. The constructor wires views and receivers; getAppLocation and updateApp are started
 * by the owner, and destroy must be called to unregister receivers and stop location.
 */
package com.ixdavia.jsb.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ixdavia.jsb.ClassRoom.ClassRoomFragment;
import com.ixdavia.jsb.Consult.ConsultFragment;
import com.ixdavia.jsb.FirstPage.FirstFragment;
import com.ixdavia.jsb.Personal.PersonalFragment;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.NoScrollViewPager;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.PushTypeBean;
import com.ixdavia.jsb.types.UpdateBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.RedUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

//应用主页面的控制器
public class MainMediator extends EventDispatcher {

	public static final String TAG = "MainMediator";

	private RadioGroup mGroup;

	private NoScrollViewPager mViewPager;
	private FragmentActivity mCtx;
	private View mRootView;
	private ArrayList<BaseFragment> mFragmentList;
	private FirstBroasCast mFirstBroasCast;
	private LocationClient mLocationClient;
	private PushReceiver mPushCast;
	/**
	 * Static count of non-empty push messages received by any instance; it is only incremented
	 * here, never reset.
	 */
	public static  int count = 0;
	// 定位
	public BDLocationListener myListener;
	/**
	 * Event type dispatched once a location result has been handled; the event data is the city
	 * string.
	 */
	public static final String MAIN_MEDIATOR_LOCATION = "main_mediator_location";

	MainMediator(Context ctx, View rootView) {
		// The cast requires the context to be a MainActivity; any other context throws
		// ClassCastException here.
		this.mCtx = (MainActivity) ctx;
		this.mRootView = rootView;
		// Views must exist before the receivers, since the tab-switch receiver touches the pager
		// and radio group.
		initView();
		initBroasCast();
		registerPush();

	}

	private void registerPush() {
		if (mPushCast == null) {
			mPushCast = new PushReceiver();
		}
		mCtx.registerReceiver(mPushCast, new IntentFilter("stars.china.solution.message"));
	}

	private void parsePush(String data) {
		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();
			PushTypeBean pushTypeBean = gson.fromJson(data, PushTypeBean.class);
			if (pushTypeBean != null) {
				int msgTag = pushTypeBean.msgTag;
				switch (msgTag) {
				default:
					break;
				}
			}
		}
	}

	/**
	 * 销毁推送广播
	 */
	private void destroyReceiver() {
		if (mPushCast != null) {
			mCtx.unregisterReceiver(mPushCast);
		}
	}

	private void sendLocationBroadCast(String city) {

		Intent intent = new Intent("location_broadcast");
		intent.putExtra("locationcity", city);
		mCtx.sendBroadcast(intent);

	}

	/**
	 * Handles both successful and failed fixes, so every listed location type ends the lookup
	 * here. A non-empty city loses its last character, so a four-character name keeps its first
	 * three, and is saved and broadcast; an empty city stores a fallback name and id 0 but sends
	 * no broadcast.
	 */
	private void getResult(BDLocation location, String locinfo) {
		String city = location.getCity();
		location.getAddrStr();

		if (!TextUtils.isEmpty(city)) {

			city = (String) city.subSequence(0, city.length() - 1);
			LocationUtils.putString(mCtx, "locationcity", city);
			sendLocationBroadCast(city);
		} else {
			LocationUtils.putString(mCtx, "locationcity", "全国");
			LocationUtils.putInt(mCtx, "locationcityid", 0);
		}

		Log.e(TAG, "city=" + city);
		// Stopping after the first result turns the 5000 ms continuous scan into a single lookup.
		destroyLocation();
		SimpleEvent se = new SimpleEvent(MAIN_MEDIATOR_LOCATION);
		se.setData(city);
		// The event carries the trimmed city, or the raw empty or null value when no city came
		// back.
		dispatchEvent(se);
	}

	/**
	 * Each call creates a new client and listener, replacing the fields, so destroyLocation can
	 * only stop the latest pair.
	 */
	public void getAppLocation() {
		Log.e(TAG, "getAppLocation");

		mLocationClient = new LocationClient(mCtx);

		myListener = new MyLocationListener();

		mLocationClient.registerLocationListener(myListener);

		initLocation();
		mLocationClient.start();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		int span = 5000;
		option.setScanSpan(span);// 设置发起连续定位请求的间隔，单位ms
		option.setIsNeedAddress(true);// 设置需要地址信息
		option.setOpenGps(true);// 设置使用gps
		option.setLocationNotify(true);// 设置gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果
		option.setIgnoreKillProcess(false);// 设置stop时杀死定位进程
		option.SetIgnoreCacheException(false);// 设置收集CRASH信息
		option.setEnableSimulateGps(false);// 设置过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 注册首页跳转咨询页的广播
	 */
	private void initBroasCast() {
		IntentFilter filter = new IntentFilter("FirstMediator");// 即对应页面按钮的setCurrentItem(1)
		if (mFirstBroasCast == null) {
			mFirstBroasCast = new FirstBroasCast();
		}
		mCtx.registerReceiver(mFirstBroasCast, filter);
	}

	/**
	 * 销毁定位监听器
	 */
	private void destroyLocation() {
		// Guarded so destroy works even if getAppLocation was never called.
		if (mLocationClient != null && myListener != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
	}

	/**
	 * 销毁首页跳转监听
	 */
	private void destroyConsult() {
		if (mFirstBroasCast != null) {
			mCtx.unregisterReceiver(mFirstBroasCast);
		}
	}

	private void removeFraagmentList() {
		if (mFragmentList != null && mFragmentList.size() > 0) {
			mFragmentList.clear();
			mFragmentList = null;
		}
	}

	/**
	 * The context is cleared last because each earlier step needs it to unregister receivers.
	 */
	public void destroy() {
		destroyConsult();
		destroyLocation();
		destroyReceiver();
		removeFraagmentList();
		mCtx = null;
	}

	/**
	 * List order fixes the page indices 0 to 3 that the radio listener and the tab-switch receiver
	 * rely on.
	 */
	private void initView() {

		mFragmentList = new ArrayList<BaseFragment>();
		mFragmentList.add(new FirstFragment());
		mFragmentList.add(new ConsultFragment());
		mFragmentList.add(new ClassRoomFragment());
		mFragmentList.add(new PersonalFragment());
		mGroup = (RadioGroup) mRootView.findViewById(R.id.rg_group);
		mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.vp_content);

		mViewPager.setAdapter(new MyAdapter(mCtx.getSupportFragmentManager()));

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first:
					// Passing false switches pages without the scroll animation.
					mViewPager.setCurrentItem(0, false);
					break;
				case R.id.rb_consult:
					mViewPager.setCurrentItem(1, false);
					break;
				case R.id.rb_classrom:
					mViewPager.setCurrentItem(2, false);
					break;
				case R.id.rb_my:
					mViewPager.setCurrentItem(3, false);
					break;

				default:
					break;
				}

			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// initData runs on every selection, including revisits, so each fragment reloads
				// whenever its page is shown. Pages reached through setCurrentItem trigger this
				// too, but the first page at startup is not selected through this callback.
				if (mFragmentList != null && mFragmentList.size() > 0) {
					BaseFragment fragment = mFragmentList.get(pos);
					fragment.initData();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null once the list has been cleared by destroy, matching a count of 0.
			return mFragmentList != null && mFragmentList.size() > 0 ? mFragmentList.get(position) : null;
		}

		@Override
		public int getCount() {
			return mFragmentList != null && mFragmentList.size() > 0 ? mFragmentList.size() : 0;
		}
	}

	class FirstBroasCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("FirstMediator")) {
				// The radio button is checked as well so the tab bar matches; its listener then
				// sets page 1 again, which changes nothing.
				mViewPager.setCurrentItem(1, false);
				RadioButton button = (RadioButton) mGroup.findViewById(R.id.rb_consult);
				button.setChecked(true);

			}
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			StringBuffer sb = new StringBuffer(256);

			// Each known result type, success or failure, goes to getResult; unknown types just
			// stop the client, leaving no stored city and no event.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				getResult(location, "gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("网络定位成功");
				getResult(location, "网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("离线定位成功，离线定位结果也是有效的");
				getResult(location, "离线定位成功");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				getResult(location, "服务端网络定位失败");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				getResult(location, "网络不同导致定位失败");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				getResult(location, "无法获取有效定位依据导致定位失败");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

			} else {
				destroyLocation();
			}

		}

	}

	class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("stars.china.solution.message")) {
				String pushcontent = intent.getStringExtra("pushcontent");
				if (!TextUtils.isEmpty(pushcontent)) {
					// Besides the static counter, the persisted red-dot count is read and raised
					// by one, so it survives restarts; a main broadcast is then sent so listeners
					// can refresh.
					count++;
					RedUtils.putInt(mCtx, RedUtils.getInt(mCtx, 0) + 1);
					Log.v(TAG, "pushcontent:" + pushcontent);
					Intent mainIntent = new Intent("stars.china.solution.main");
					mCtx.sendBroadcast(mainIntent);

				}
			}

		}
	}

	/**
	 * Returns 0 when the package lookup fails, so any positive server version then counts as
	 * newer.
	 */
	private int getVersioncode() {
		int versionCode = 0;
		PackageManager packageManager = mCtx.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(mCtx.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;

	}

	/**
	 * The url is final so the confirm click handler can pass it to downloadApk after the dialog is
	 * shown.
	 */
	private void showDownloadApkDialog(final String url) {
		Log.e(TAG, "showDownloadApkDialog");
		View dialog_layout = View.inflate(mCtx, R.layout.dialog_download_apk, null);
		final Dialog dialog = new Dialog(mCtx, R.style.dialog);
		dialog.setContentView(dialog_layout);
		dialog.setCancelable(true);
		dialog.show();
		Button bu_cancle = (Button) dialog_layout.findViewById(R.id.bu_cancle);
		bu_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button bu_confirm = (Button) dialog_layout.findViewById(R.id.bu_confirm);
		bu_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				downloadApk(url);
				// The download runs asynchronously, so dismissing right after starting it does not
				// cancel it.
				dialog.dismiss();
			}
		});
	}

	private void downloadApk(String downloadUrl) {
		// Nothing happens when external storage is not mounted; the user gets no feedback.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// A fixed file name is used, so each download goes to the same path and overwrites the
			// previous one.
			String target = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ixdavia.apk";
			HttpUtils_2 http = new HttpUtils_2();
			http.download(downloadUrl, target, new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					Log.i(TAG, "下载成功");
					File file = responseInfo.result;
					// Only a file whose signatures match the installed app is handed to the
					// installer; any other downloaded file is deleted.
					if (file != null && hasSameSignature(file)) {
						installApk(file);
					} else if (file != null) {
						file.delete();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}
	}

	private boolean hasSameSignature(File file) {
		try {
			PackageManager packageManager = mCtx.getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects archives that cannot be parsed, carry no signatures, or declare a different
			// package name than the running app.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !mCtx.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = packageManager.getPackageInfo(mCtx.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so both
			// must hold the same signatures in the same order.
			return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The file Uri with the package-archive MIME type opens the system installer; request code
		// 0 is passed.
		mCtx.startActivityForResult(intent, 0);
	}

	public void updateApp(UpdateBean data) {
		Log.e(TAG, "updateApp");
		if (data != null) {
			int phoneVersioncode = getVersioncode();
			int updateVersioncode = data.getVersion();
			Log.e(TAG, "phoneVersioncode :" + phoneVersioncode);
			Log.e(TAG, "updateVersioncode :" + updateVersioncode);
			// Only a strictly higher server version prompts: for example server 12 against
			// installed 11 shows the dialog, while 11 against 11 does not.
			if (updateVersioncode > phoneVersioncode) {
				Log.e(TAG, "updateVersioncode > phoneVersioncode");
				showDownloadApkDialog(data.getUrl());
			}
		}
	}
}
