/*
 * Builds the add-address screen's title bar and form, and turns clicks on the back area, the save
 * button and the region row into events for its listeners. Saving reads and trims the three text
 * fields, and sends ON_ADD_OK with the values in a map only when none of them is empty. Region ids
 * never pass through here; only the region label text does.
 */
package com.ixdavia.jsb.TjAddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.util.HashMap;

public class TjAddressViewMediator extends EventDispatcher implements View.OnClickListener {
	public static final String ON_FINISH = "on_finish";
	public static final String ON_ADD_OK = "on_add_ok";
	public static final String ON_ADDRESS = "on_address";
	private Context mCtx;
	private View mRootView;

	private EditText name, phone, datil_address;
	private TextView city_text;
	private View suozd;

	/**
	 * Package-private, so only code in this package creates it; the title bar is set up before the
	 * form fields, both from the given root view.
	 */
	TjAddressViewMediator(Context ctx, View rootView) {
		this.mCtx = ctx;
		this.mRootView = rootView;

		initTitle();
		initView();
	}

	private void initTitle() {
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);

		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("添加地址");

		ImageView tixong = (ImageView) mRootView.findViewById(R.id.search);
		tixong.setVisibility(View.GONE);

		Button register = (Button) mRootView.findViewById(R.id.register);
		register.setVisibility(View.VISIBLE);
		register.setText("保存");
		register.setOnClickListener(this);
	}

	private void initView() {

		suozd = mRootView.findViewById(R.id.suozd);
		suozd.setOnClickListener(this);

		name = (EditText) mRootView.findViewById(R.id.name);
		phone = (EditText) mRootView.findViewById(R.id.phone);
		datil_address = (EditText) mRootView.findViewById(R.id.datil_address);
		city_text = (TextView) mRootView.findViewById(R.id.city_text);
	}

	/**
	 * Only changes the label that is shown; the ids that belong to it stay in the activity.
	 */
	public void refreshAddress(String adr) {
		city_text.setText(adr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_left:
			dispatchEvent(new SimpleEvent(ON_FINISH));
			break;
		case R.id.register:
			String paName = name.getText().toString().trim();
			String paTelephone = phone.getText().toString().trim();
			String paAddress = datil_address.getText().toString().trim();
			// Trimming first means a value of only spaces counts as empty: "  " becomes "", the
			// toast shows and no event is sent.
			if (!TextUtils.isEmpty(paName) && !TextUtils.isEmpty(paTelephone)
					&& !TextUtils.isEmpty(paAddress)) {
				// A fresh map is made for each save, and the activity then adds the region ids to
				// it.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("paName", paName);
				map.put("paTelephone", paTelephone);
				map.put("paAddress", paAddress);

				SimpleEvent event = new SimpleEvent(ON_ADD_OK);
				event.setData(map);
				dispatchEvent(event);
			} else {
				Toast.makeText(mCtx, "请完善所有信息~", 1).show();
			}
			break;
		case R.id.suozd:
			dispatchEvent(new SimpleEvent(ON_ADDRESS));
			break;
		}
	}
}
