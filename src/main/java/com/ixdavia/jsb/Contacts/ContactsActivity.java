/*
 * Shows the device contacts. It builds the mediator on the inflated view, then the model, whose
 * constructor starts reading contacts in the background. The loaded list arrives as a success
 * event and is handed to the mediator for display.
 */
package com.ixdavia.jsb.Contacts;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

import java.util.ArrayList;

public class ContactsActivity extends BaseActivity {

	private static final String TAG = "ContactsActivity";
	private ContactsModel mContactsModel;
	private ContactsMediator mContactsMediator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View root = View.inflate(this, R.layout.activity_contacts,null);
		mContactsMediator = new ContactsMediator(this,root);
		mContactsModel = new ContactsModel(this);

		setContentView(root);
		// Registering after the model has started is still in time. The model dispatches from
		// onPostExecute on the main thread, which cannot run until onCreate returns.
		addModelListener();
	}

	private void addModelListener() {
		mContactsModel.addListener(ContactsModel.PEOPLE_DATA_SUCCESS,mEventListener);
		mContactsModel.addListener(ContactsModel.PEOPLE_DATA_FAILE,mEventListener);
	}

	private EventListener mEventListener = new EventListener() {
		@Override
		public void onEvent(Event e) {
			String type = e.getType();
			Log.v(TAG,"onEvent");
			if(type.equals(ContactsModel.PEOPLE_DATA_SUCCESS)){
				ArrayList<People> data = (ArrayList<People>) e.getData();
				mContactsMediator.setData(data);
			}else if(type.equals(ContactsModel.PEOPLE_DATA_FAILE)){

			}
		}
	};
}
