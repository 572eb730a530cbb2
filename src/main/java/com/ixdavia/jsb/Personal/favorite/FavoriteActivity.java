package com.ixdavia.jsb.Personal.favorite;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

/**
 * 收藏Activity
 */
public class FavoriteActivity extends BaseActivity {
	public static final String TAG = "FavoriteActivity";
	private FavoriteMediator mFavoriteMediator;
	private FavoriteModel mFavoriteModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.activity_favorite, null);
		setContentView(rootView);
		mFavoriteMediator = new FavoriteMediator(this, rootView);
		mFavoriteModel = new FavoriteModel(this);
		addMediatorListenner();
		addModelListenner();
	}
	private void addModelListenner() {
	}
	private void addMediatorListenner() {
	}
	private EventListener mModelEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			event.getType();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
