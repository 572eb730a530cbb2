/*
 * Builds the favorites screen. It inflates the layout, hands the root view to a FavoriteMediator
 * that owns the widgets, and creates a FavoriteModel that fetches data. When the model reports a
 * loaded law list, the rows are passed straight to the mediator to fill its list.
 */
package com.ixdavia.jsb.Personal.favorite;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.LawItemBean;

import java.util.List;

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
		// The mediator and the model must both exist before the listeners are added, because the
		// model listener forwards into mFavoriteMediator.
		addMediatorListenner();
		addModelListenner();
	}
	private void addModelListenner() {
		// The listener is registered before getLawData starts the request, so it is already in
		// place when the response event is dispatched.
		mFavoriteModel.addListener(FavoriteModel.FAVORITEMODEL_GET_LAW_SUCCESSED, mModelEventListener);
		mFavoriteModel.getLawData(1);
	}
	private void addMediatorListenner() {
	}
	private EventListener mModelEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			event.getType();
			// The event data is the rows list set by FavoriteModel's response listener, so this
			// unchecked cast matches what the model puts in.
			mFavoriteMediator.setLawData((List<LawItemBean.DataBean.RowsBean>) event.getData());
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
