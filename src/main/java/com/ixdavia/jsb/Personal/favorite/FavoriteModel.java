/*
 * Builds paged GET URLs for the user's collected policy, class-room and law items and hands each
 * one to NetworkUtils with Volley listeners. Every public method takes a page number, asks for 10
 * items, and takes the user id and token from UserInfoUtils. Only the law request reports back:
 * its listener parses the JSON reply and dispatches a success or failure SimpleEvent to listeners
 * registered on this EventDispatcher. The policy and class-room listeners only log the reply or
 * error.
 */
package com.ixdavia.jsb.Personal.favorite;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/** 收藏model层
 * */
public class FavoriteModel extends EventDispatcher {

	public static final String TAG = "FavoriteModel";
	public static final String FAVORITEMODEL_GET_LAW_SUCCESSED = "favoritemodel_get_law_successed";
	public static final String FAVORITEMODEL_GET_LAW_FAILED = "favoritemodel_get_law_failed";
	public static final String FAVORITEMODEL_GET_POLICY_SUCCESSED = "favoritemodel_get_policy_successed";
	public static final String FAVORITEMODEL_GET_POLICY_FAILED = "favoritemodel_get_policy_failed";
	public static final String FAVORITEMODEL_GET_CLASS_ROOM_SUCCESSED = "favoritemodel_get_class_room_successed";
	public static final String FAVORITEMODEL_GET_CLASS_ROOM_LAW_FAILED= "favoritemodel_get_class_room_law_failed";

	private Context mCtx;

	/**
	 * Package-private, so only classes in this package can create the model.
	 */
	FavoriteModel(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Policy request errors are only logged, so no event reaches listeners.
	 */
	private Response.ErrorListener PolicyError = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
		}
	};
	private Response.ErrorListener ClassRoomError = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
		}
	};
	/**
	 * Error listener for the law request. A network error dispatches the same FAILED event as an
	 * empty or unparsable reply, so one listener handler covers all law failures.
	 */
	private Response.ErrorListener readCountError = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(FAVORITEMODEL_GET_LAW_FAILED));
		}
	};

	// 获取政策解读列表数据
	public void getPolicyData(int currentPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.service.example/api/").append(
				"policyStudio/");
		// The first parameter follows "?" directly and every later one starts with "&". The order
		// of these appends decides the query string.
		sb.append("user-collect?");
		sb.append("type=1");
		sb.append("&pId=" + UserInfoUtils.getUserIdInt());
		sb.append("&page=" + currentPage);
		sb.append("&pageSize=10");

		// Whatever the helper returns for "&" is appended as-is after the paging parameters.
		sb.append(UserInfoUtils.getUserToken("&"));
		Log.v(TAG, sb.toString());

		// The reply arrives later through the listener, so this method returns before any data is
		// known.
		NetworkUtils.getDataFromNet(sb.toString(), 0, null,
				getPolicyCount(), PolicyError, false, null,
				"getClassRoomData");
	}

	private Response.Listener<String> getPolicyCount() {

		return new Response.Listener<String>() {

			@Override
			public synchronized void onResponse(String s) {
				Log.v(TAG, "getReadCount:" + s);
				Log.v(TAG, "onResponse  " + s);
			}
		};
	}
	
	
	// 获取课堂视频列表数据
	public void getClassRoomData(int currentPage) {

		StringBuffer sb = new StringBuffer();
		sb.append("https://api.service.example/api/").append(
				"user/" + UserInfoUtils.getUserIdInt() + "/");
		sb.append("collectedclass?");
		// This endpoint names its paging parameter currentPage, not page, and sends the user id
		// both in the path and as userId.
		sb.append("currentPage=" + currentPage);
		// 每页最多记录数
		sb.append("&pageSize=" + 10);
		sb.append("&userId=" + UserInfoUtils.getUserIdInt());
		// The MyConfig value is appended as raw text after "&".
		sb.append("&" + MyConfig.FIRST_NEWS);
		sb.append(UserInfoUtils.getUserToken("&"));
		Log.v(TAG, sb.toString());

		NetworkUtils.getDataFromNet(sb.toString(), 0, null,
				getClassRoomCount(), ClassRoomError, false, null,
				"getClassRoomData");
	}

	private Response.Listener<String> getClassRoomCount() {

		return new Response.Listener<String>() {

			@Override
			public synchronized void onResponse(String s) {
				Log.v(TAG, "getReadCount:" + s);
				Log.v(TAG, "onResponse  " + s);
			}
		};
	}

	// 获取法规解读列表数据
	public void getLawData(int currentPage) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.service.example/api/").append("regulation/");
		sb.append("col-law?");
		sb.append("pId=" + UserInfoUtils.getUserIdInt());
		sb.append("&page=" + currentPage);
		sb.append("&pageSize=10");
		sb.append(UserInfoUtils.getUserToken("&"));
		Log.v(TAG, sb.toString());
		NetworkUtils.getDataFromNet(sb.toString(), 0, null, getReadCount(),
				readCountError, false, null, "getData");
	}

	private Response.Listener<String> getReadCount() {

		return new Response.Listener<String>() {

			@Override
			public synchronized void onResponse(String s) {
				Log.v(TAG, "getReadCount:" + s);
				Log.v(TAG, "onResponse  " + s);
				// A reply whose rows list has entries, say two, dispatches SUCCESSED with that
				// list as the event data. A body with an empty rows list, a null reply or a null
				// parse result dispatches FAILED instead.
				if (s != null) {
					try {
						Gson gs = new Gson();
						// The whole reply is read as a DataBean, so rows must sit at the top level
						// of the JSON.
						LawItemBean.DataBean dataBean = gs.fromJson(s,
								LawItemBean.DataBean.class);
						if (dataBean != null) {
							List<LawItemBean.DataBean.RowsBean> rows = dataBean.getRows();
							Log.v(TAG, "rows  " + rows.toString());
							if (rows != null && rows.size() > 0) {
								Log.v(TAG, "rowsBean  " + rows.toString());
								SimpleEvent itemData = new SimpleEvent(
										FAVORITEMODEL_GET_LAW_SUCCESSED);
								itemData.setData(rows);
								dispatchEvent(itemData);
							} else {
								dispatchEvent(new SimpleEvent(
										FAVORITEMODEL_GET_LAW_FAILED));
							}
						} else {
							dispatchEvent(new SimpleEvent(
									FAVORITEMODEL_GET_LAW_FAILED));
						}

					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(
								FAVORITEMODEL_GET_LAW_FAILED));
					}
				} else {
					dispatchEvent(new SimpleEvent(FAVORITEMODEL_GET_LAW_FAILED));
				}

			}
		};
	}

}
