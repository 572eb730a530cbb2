/*
 * Hosts the add-address screen: it inflates the layout, hands it to TjAddressViewMediator and
 * reacts to that mediator's three event types. Tapping the region row opens AddressActivity for a
 * result, and the returned province and city ids are kept in fields. When the save event arrives,
 * those ids are merged into the form map, which is then sent through NetworkUtils with the user
 * token as the query string. The response listener parses the JSON and closes the screen when it
 * recognises the reply.
 */
package com.ixdavia.jsb.TjAddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class TjAddressActivity extends BaseActivity {

	/**
	 * Request code that links the AddressActivity launch in the event listener to the matching
	 * case in onActivityResult, so both places must use this same value.
	 */
	private static final int REQ_UPDATE_ADRESS = 12;

	private TjAddressViewMediator mTjAddressViewMediator;

	/**
	 * Province and city ids from the last region pick; both stay -1 until AddressActivity returns
	 * data, and they go into the save map exactly as they are.
	 */
	private int cityId = -1, proId = -1;

	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRootView = View.inflate(this, R.layout.activity_add_address, null);
		setContentView(mRootView);

		mTjAddressViewMediator = new TjAddressViewMediator(this, mRootView);
		// One listener handles all three event types, so each registration here is paired with a
		// removal in onDestroy.
		mTjAddressViewMediator.addListener(TjAddressViewMediator.ON_FINISH, mViewEventListener);
		mTjAddressViewMediator.addListener(TjAddressViewMediator.ON_ADD_OK, mViewEventListener);
		mTjAddressViewMediator.addListener(TjAddressViewMediator.ON_ADDRESS, mViewEventListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTjAddressViewMediator.removeListener(TjAddressViewMediator.ON_FINISH, mViewEventListener);
		mTjAddressViewMediator.removeListener(TjAddressViewMediator.ON_ADD_OK, mViewEventListener);
		mTjAddressViewMediator.removeListener(TjAddressViewMediator.ON_ADDRESS, mViewEventListener);
	}

	/**
	 * Created as a field initializer, which runs at construction, so it already exists when
	 * onCreate registers it.
	 */
	private EventListener mViewEventListener = new EventListener() {

		@Override
		public void onEvent(Event event) {
			String type = event.getType();

			if (type.equals(TjAddressViewMediator.ON_FINISH)) {
				finish();
			} else if (type.equals(TjAddressViewMediator.ON_ADD_OK)) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
				// The mediator's map holds only the typed fields; the region ids come from this
				// activity's own state.
				map.put("paProvince", proId);
				map.put("paCity", cityId);
				addbankCard(map);
			} else if (type.equals(TjAddressViewMediator.ON_ADDRESS)) {
				Intent i = new Intent();
				i.putExtra("user", "user");
				i.setClass(TjAddressActivity.this, AddressActivity.class);
				TjAddressActivity.this.startActivityForResult(i, REQ_UPDATE_ADRESS);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_UPDATE_ADRESS:
			// resultCode is not checked: any returned Intent replaces both ids, with -1 for a
			// missing extra, while the label only changes when the address text is non-empty.
			if (data != null) {
				String adr = data.getStringExtra("address");
				cityId = data.getIntExtra("cityId", -1);
				proId = data.getIntExtra("proId", -1);

				if (!TextUtils.isEmpty(adr)) {
					mTjAddressViewMediator.refreshAddress(adr);
				}
			}
			break;
		}
	}

	public void addbankCard(HashMap<String, Object> map) {
		MyVolley.init(this);
		StringBuffer amendMobileUrl = new StringBuffer();
		amendMobileUrl.append("https://api.bookshop.example/api/").append("self/address");
		Log.v("BaseActivity", amendMobileUrl.toString());
		// The token goes straight after the question mark and forms the whole query string.
		amendMobileUrl.append("?").append(UserInfoUtils.getUserToken());
		NetworkUtils.getDataFromNet(amendMobileUrl.toString(), 0, map,
				getbankCardSucess(), Error, false, null, "address");
	}

	private Response.Listener<String> getbankCardSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				if (response != null) {
					Log.v("BaseActivity", "add address     " + response);
					try {
						JSONObject json = new JSONObject(response);
						// The check runs on the re-serialized JSON text, so orderBy matches
						// anywhere, as a key or a value, even nested; for example
						// {"list":[{"orderBy":1}]} passes.
						if (json.has("data")
								|| json.toString().contains("orderBy")) {
							Toast.makeText(TjAddressActivity.this, "添加地址成功",1).show();
							finish();
						} else {
							Toast.makeText(TjAddressActivity.this, "添加地址失败",1).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Only logs the error message; the user sees nothing and the screen stays open.
	 */
	private Response.ErrorListener Error = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("BaseActivity", "checkTelephone     onErrorResponse = "
					+ error.getMessage());
		}
	};

}
