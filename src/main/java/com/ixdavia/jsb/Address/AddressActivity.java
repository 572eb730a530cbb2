/*
 * Runs the city-picker screen, connecting a view mediator to a network model through one event
 * listener. The mediator wires up the inflated layout and the model starts fetching the city list.
 * A successful load is passed to the mediator's list, and a failed load switches it to its empty
 * or error state. A retry from the mediator triggers a new fetch. A chosen city is returned to the
 * caller with result code 12 before the screen closes. Listeners added in onCreate are removed
 * again in onDestroy.
 */
package com.ixdavia.jsb.Address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.AddressBean;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity {

  private static final String TAG = "AddressActivity";

  private AddressMediator mAddressMediator;
  private AddressModel mAddressModel;

  private String user = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = View.inflate(this, R.layout.activity_address, null);
    mAddressMediator = new AddressMediator(this, view);

    user = getIntent().getStringExtra("user");

    mAddressModel = new AddressModel(this);
    mAddressModel.getCity();

    setContentView(view);
    addAddressMediatorListenner();
  }

  /**
   * 添加事件监听
   */
  private void addAddressMediatorListenner() {
    mAddressMediator.addListener(AddressMediator.ON_FINISH, mEventListener);
    mAddressMediator.addListener(AddressMediator.ON_ADDRESS, mEventListener);

    // 监听模型
    mAddressModel.addListener(AddressModel.ADDRESS_DATA_SUCCESS, mEventListener);
    mAddressModel.addListener(AddressModel.ADDRESS_DATA_FAILE, mEventListener);

    mAddressMediator.addListener(AddressMediator.ADDRESSMEDIATOR_REFRESH_DATA, mEventListener);
  }

  /**
   * One listener serves both dispatchers and picks its branch by comparing the event's type string
   * against the mediator and model constants.
   */
  private EventListener mEventListener = new EventListener() {
    @Override
    public void onEvent(Event event) {
      String type = event.getType();

      if (type.equals(AddressMediator.ON_FINISH)) {
        finish();
      } else if (type.equals(AddressMediator.ON_ADDRESS)) {
        // The caller reads the name, city id and province id from the extras "address", "cityId"
        // and "proId" under result code 12; the national entry sends 0 for both ids.
        AddressBean address = (AddressBean) event.getData();
        Intent i = new Intent();
        i.putExtra("address", address.peName);
        i.putExtra("cityId", address.peId);
        i.putExtra("proId", address.pePid);
        setResult(12, i);
        finish();
      } else if (type.equals(AddressModel.ADDRESS_DATA_SUCCESS)) {
        // The model attaches an ArrayList of AddressBean as the success event's data, so this
        // unchecked cast matches what it sends.
        ArrayList<AddressBean> bean = (ArrayList<AddressBean>) event.getData();
        mAddressMediator.setData(bean);

      } else if (type.equals(AddressModel.ADDRESS_DATA_FAILE)) {

        mAddressMediator.setNullData();

      } else if (type.equals(AddressMediator.ADDRESSMEDIATOR_REFRESH_DATA)) {

        // Raised by the mediator's retry button, so each retry issues a fresh request.
        mAddressModel.getCity();
      }
    }
  };

  @Override protected void onDestroy() {
    super.onDestroy();
    // Every registration made in addAddressMediatorListenner is undone here so the dispatchers
    // stop holding this activity's listener.
    mAddressMediator.removeListener(AddressMediator.ON_FINISH, mEventListener);
    mAddressMediator.removeListener(AddressMediator.ON_ADDRESS, mEventListener);

    // 移除监听模型
    mAddressModel.removeListener(AddressModel.ADDRESS_DATA_SUCCESS, mEventListener);
    mAddressModel.removeListener(AddressModel.ADDRESS_DATA_FAILE, mEventListener);

    mAddressMediator.removeListener(AddressMediator.ADDRESSMEDIATOR_REFRESH_DATA, mEventListener);
  }
}
