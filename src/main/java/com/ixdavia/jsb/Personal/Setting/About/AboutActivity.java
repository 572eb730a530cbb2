/*
 * Shows the About screen: it builds the view helper over the inflated layout, asks the model to
 * fetch upgrade data, and listens on the model for its success or failure event. A success event
 * carries an UpdateBean, which is handed to the view helper. Both listeners are detached again in
 * onDestroy.
 */
package com.ixdavia.jsb.Personal.Setting.About;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.UpdateBean;
import com.ixdavia.jsb.utils.Log;

public class AboutActivity extends BaseActivity {
	
	public static final String TAG = "AboutActivity";
	private AboutMediator mAboutMediator;
	private AboutModel mAboutModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this,R.layout.activity_about, null);
		setContentView(rootView);
		mAboutMediator = new AboutMediator(this, rootView);
		mAboutModel = new AboutModel(this);
		// Starts the upgrade request, whose outcome comes back later through the two events
		// registered below.
		mAboutModel.updateApp();
		addMediatorListener();
		addMoedlListener();
	}
	
	private void addMoedlListener() {
		mAboutModel.addListener(AboutModel.ABOUT_MODEL_UPDATE_SUCCEED, mEventListener);
		mAboutModel.addListener(AboutModel.ABOUT_MODEL_UPDATE_FAILED, mEventListener);
	}

	private void addMediatorListener() {
		
	}
	
	private EventListener mEventListener = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			String type = e.getType();
			Log.v(TAG,"onEvent");
			if( type.equals(AboutModel.ABOUT_MODEL_UPDATE_SUCCEED)){
				// The cast holds because the model attaches an UpdateBean only to the success
				// event.
				UpdateBean updateBean = (UpdateBean) e.getData();
				mAboutMediator.setVersionData(updateBean);
			}else if( type.equals(AboutModel.ABOUT_MODEL_UPDATE_FAILED)){
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAboutModel.removeListener(AboutModel.ABOUT_MODEL_UPDATE_SUCCEED, mEventListener);
		mAboutModel.removeListener(AboutModel.ABOUT_MODEL_UPDATE_FAILED, mEventListener);
		
	}
}
