/*
 * Screen for writing an interpretation of a regulation. WriteLawMediator handles the editor and
 * buttons, and WriteLawModel submits the text. When the mediator emits the text, the activity
 * sends it with the current user id and the item id from the intent. The model's result then
 * drives the mediator's success or failure handling. On destroy, the activity stops the draft
 * timer, unregisters its listeners and has both helpers drop their context.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class WriteLawActivity extends BaseActivity {
	
	public static final String TAG = "WriteLawActivity";
	private WriteLawMediator mWriteLawMediator;
	private WriteLawModel mWriteLawModel;
	/**
	 * The field is static, so it is shared by all instances; each onCreate overwrites it with the
	 * current user id.
	 */
	private static int DEFAULT_USER_ID;
	private int itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_home_write_law, null);	
		setContentView(view);
		mWriteLawMediator = new WriteLawMediator(this, view);
		mWriteLawModel = new WriteLawModel(this);
		DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
		// When the starter passed no itemId, this is -1, and that -1 is still sent as rId on
		// commit.
		itemId = getIntent().getIntExtra("itemId", -1);  
		addMediatorListenner();
		addModelListenner();
	}
	
	public int getItemId(){
		// Both branches yield itemId, so -1 means no id was passed.
		return itemId == -1 ? -1:itemId;
	}
	
	private void addMediatorListenner() {
		mWriteLawMediator.addListener(WriteLawMediator.WRITE_LAW_MEDIATOR_DATA, mEventListener);
	}
	
	private void addModelListenner(){
		mWriteLawModel.addListener(WriteLawModel.WRITE_LAW_DATA_SUCCEED, mEventListener);
		mWriteLawModel.addListener(WriteLawModel.WRITE_LAW_DATA_FAILED, mEventListener);
	}
	
	/**
	 * Stops the autosave timer first, then unregisters the listeners, then clears the helpers'
	 * context references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWriteLawMediator.removeTimer();
		mWriteLawModel.removeListener(WriteLawModel.WRITE_LAW_DATA_SUCCEED, mEventListener);
		mWriteLawModel.removeListener(WriteLawModel.WRITE_LAW_DATA_FAILED, mEventListener);
		mWriteLawMediator.removeListener(WriteLawMediator.WRITE_LAW_MEDIATOR_DATA, mEventListener);
		mWriteLawMediator.onDestroy();
		mWriteLawModel.onDestroy();
	}
	
	/**
	 * Sends the mediator's text to the model, and sends the model's result back to the mediator.
	 */
	private EventListener mEventListener = new EventListener() {

		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			Log.v(TAG, "onEvent");
			if(type.equals(WriteLawMediator.WRITE_LAW_MEDIATOR_DATA)){
				String  data = (String)event.getData() ;
				mWriteLawModel.commitLaw(data, DEFAULT_USER_ID, itemId);
			}else if(type.equals(WriteLawModel.WRITE_LAW_DATA_SUCCEED)){
				Log.v(TAG, "writeLawSuccess");
				mWriteLawMediator.writeLawSuccess();
			}else if(type.equals(WriteLawModel.WRITE_LAW_DATA_FAILED)){
				Log.v(TAG, "writeLawFailed");
				mWriteLawMediator.writeLawFailed();
			}
		}

	};
}
