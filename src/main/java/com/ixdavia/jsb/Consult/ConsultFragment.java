/*
 * Shows a paged list of consultation entries, filtered by category, city and online state, by
 * joining a view mediator and a network model through one event listener. initView builds both,
 * reads the user id and stored city id, requests page 1, and registers the listener for every
 * event type it handles. onDestroy removes each of them again. Mediator events open filter popups,
 * choose a filter, refresh, load the next page or change the online state. Each of these resets or
 * advances the page and calls getIndexData with the shared filter fields. Model events pass the
 * fetched lists back to the mediator. Returning from the location screen reloads from page 1 for
 * the newly stored city.
 */
package com.ixdavia.jsb.Consult;

import android.content.Intent;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.ConsultBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class ConsultFragment extends BaseFragment {
	public static final String TAG = "ConsultFragment";
	/**
	 * Request code for the location screen. onActivityResult reacts to this code only.
	 */
	public static final int CONSULT_LOCATION = 100;
	private final int DEFAULT_PAGE = 1;
	/**
	 * Static, so it is shared by all instances of the fragment. Each initView overwrites it with
	 * the logged-in user's id.
	 */
	private static int USER_ID = 0;
	private int CITY_ID; // 城市的ID
	/**
	 * Holds the page number despite its name. It goes back to 1 on a new filter, refresh, online
	 * change or location change, and goes up by one for each load-more event.
	 */
	private int CURRENT_PAGESIZE = DEFAULT_PAGE;

	/**
	 * Filter kinds sent as the type argument of getIndexData: 2 for topic, 1 for industry, 0 for
	 * tax, and DEFAULT (-1) for no filter.
	 */
	private final int TYPE_TOPIC_CONFIRM = 2;
	private final int TYPE_BUSINESS_CONFIRM = 1;
	private final int TYPE_TAX_CONFIRM = 0;
	private static final int DEFAULT = -1;
	/**
	 * Id of the chosen category, or DEFAULT when none is chosen. It is always set together with
	 * TYPE_CURENT.
	 */
	private int TYPE_ID = DEFAULT; // 用户没有点击区域判定

	/**
	 * Static, so the chosen filter kind keeps its value across fragment instances in the process.
	 * TYPE_ID, an instance field, starts again at DEFAULT in each new instance.
	 */
	private static int TYPE_CURENT = DEFAULT;
	/**
	 * Static and starting at 1. It is replaced by the Integer carried by a consult_mediator_online
	 * event.
	 */
	private static int ONLINE_STATE = 1;


	private ConsultMediator classRoomMediator;
	private ConsultModel mConsultModel;

	@Override
	public View initView() {
		View root = View.inflate(getActivity(), R.layout.fragment_consult, null);
		classRoomMediator = new ConsultMediator(getActivity(), root, this);
		mConsultModel = new ConsultModel(getActivity());
		Log.v(TAG, "ClassRoomFragment" + "     initView");
		USER_ID = UserInfoUtils.getUserIdInt();
		// Falls back to city id 0 when no location has been stored.
		CITY_ID = LocationUtils.getInt(getActivity(), "locationcityid", 0);
		mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, DEFAULT_PAGE, ONLINE_STATE);
		addMediatorListenner();
		addModelListenner();
		return root;
	}


	/**
	 * These model event types must match the removals in onDestroy, or the listener stays attached
	 * to the model.
	 */
	private void addModelListenner() {
		mConsultModel.addListener("consult_model_top_succeed", mEventListener);
		mConsultModel.addListener("consult_model_top_failed", mEventListener);
		mConsultModel.addListener("consult_model_tax_succeed", mEventListener);
		mConsultModel.addListener("consult_model_tax_failed", mEventListener);
		mConsultModel.addListener("consult_model_business_succeed", mEventListener);
		mConsultModel.addListener("consult_model_business_failed", mEventListener);
		mConsultModel.addListener("consult_model_index_succeed", mEventListener);
		mConsultModel.addListener("consult_model_index_failed", mEventListener);
	}

	private void addMediatorListenner() {
		classRoomMediator.addListener("home_mediator_topic_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_business_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_tax_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_count_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_comment_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_money_check_item", mEventListener);
		classRoomMediator.addListener("home_mediator_topic", mEventListener);
		classRoomMediator.addListener("home_mediator_business", mEventListener);
		classRoomMediator.addListener("home_mediator_tax", mEventListener);
		classRoomMediator.addListener("home_mediator_count", mEventListener);
		classRoomMediator.addListener("home_mediator_comment", mEventListener);
		classRoomMediator.addListener("home_mediator_money", mEventListener);
		classRoomMediator.addListener("consult_mediator_refresh_data", mEventListener);
		classRoomMediator.addListener("consult_mediator_get_more_data", mEventListener);
		classRoomMediator.addListener("consult_mediator_online", mEventListener);

	}


	/**
	 * Removes every listener that initView added: fifteen mediator event types and eight model
	 * event types.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		classRoomMediator.onDestroy();
		classRoomMediator.removeListener("home_mediator_topic", mEventListener);
		classRoomMediator.removeListener("home_mediator_business", mEventListener);
		classRoomMediator.removeListener("home_mediator_tax", mEventListener);
		classRoomMediator.removeListener("home_mediator_count", mEventListener);
		classRoomMediator.removeListener("home_mediator_comment", mEventListener);
		classRoomMediator.removeListener("home_mediator_money", mEventListener);


		classRoomMediator.removeListener("home_mediator_topic_check_item", mEventListener);
		classRoomMediator.removeListener("home_mediator_business_check_item", mEventListener);
		classRoomMediator.removeListener("home_mediator_tax_check_item", mEventListener);
		classRoomMediator.removeListener("home_mediator_count_check_item", mEventListener);
		classRoomMediator.removeListener("home_mediator_comment_check_item", mEventListener);
		classRoomMediator.removeListener("home_mediator_money_check_item", mEventListener);


		mConsultModel.removeListener("consult_model_top_succeed", mEventListener);
		mConsultModel.removeListener("consult_model_top_failed", mEventListener);
		mConsultModel.removeListener("consult_model_tax_succeed", mEventListener);
		mConsultModel.removeListener("consult_model_tax_failed", mEventListener);
		mConsultModel.removeListener("consult_model_business_succeed", mEventListener);
		mConsultModel.removeListener("consult_model_business_failed", mEventListener);
		mConsultModel.removeListener("consult_model_index_succeed", mEventListener);
		mConsultModel.removeListener("consult_model_index_failed", mEventListener);

		classRoomMediator.removeListener("consult_mediator_refresh_data", mEventListener);
		classRoomMediator.removeListener("consult_mediator_get_more_data", mEventListener);
		classRoomMediator.removeListener("consult_mediator_online", mEventListener);

	}

	/**
	 * A single listener that branches on the event type string. The count, comment and money
	 * events, the popup failure events, and any unknown type all do nothing.
	 */
	private EventListener mEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			Log.v(TAG, "onEvent");
			if (type.equals("home_mediator_topic")) {
				//  点击弹出
				mConsultModel.getTopicData();
			} else if (type.equals("home_mediator_business")) {
				mConsultModel.getIndustryData();
			} else if (type.equals("home_mediator_tax")) {
				mConsultModel.getTaxData();
			} else if (type.equals("home_mediator_count") || type.equals("home_mediator_comment") || type.equals("home_mediator_money")) {

			} else if (type.equals("home_mediator_topic_check_item")) {
				//  点击有数据
				String topid = (String) event.getData();
				CURRENT_PAGESIZE = DEFAULT_PAGE;
				// The event data must be a numeric String, or parseInt throws. For example, "7"
				// sets TYPE_CURENT to 2 and TYPE_ID to 7 and requests page 1, while "-1" clears
				// both to DEFAULT so the list is unfiltered.
				int id = Integer.parseInt(topid);
				if (id == DEFAULT) {
					TYPE_CURENT = DEFAULT;
					TYPE_ID = DEFAULT;
				} else {
					TYPE_CURENT = TYPE_TOPIC_CONFIRM;
					TYPE_ID = id;
				}
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);


			} else if (type.equals("home_mediator_business_check_item")) {
				String businessid = (String) event.getData();
				CURRENT_PAGESIZE = DEFAULT_PAGE;
				// Same pattern as the topic filter, but with kind 1. For example, "12" gives
				// TYPE_CURENT 1 and TYPE_ID 12.
				int id = Integer.parseInt(businessid);
				if (id == DEFAULT) {
					TYPE_CURENT = DEFAULT;
					TYPE_ID = DEFAULT;
				} else {
					TYPE_CURENT = TYPE_BUSINESS_CONFIRM;
					TYPE_ID = id;
				}
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);

			} else if (type.equals("home_mediator_tax_check_item")) {
				String taxid = (String) event.getData();
				CURRENT_PAGESIZE = DEFAULT_PAGE;
				// Same pattern again, with kind 0 for tax.
				int id = Integer.parseInt(taxid);
				if (id == DEFAULT) {
					TYPE_CURENT = DEFAULT;
					TYPE_ID = DEFAULT;
				} else {
					TYPE_CURENT = TYPE_TAX_CONFIRM;
					TYPE_ID = id;
				}
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);

			} else if (type.equals("home_mediator_count_check_item") || type.equals("home_mediator_comment_check_item") || type.equals("home_mediator_money_check_item")) {

			} else if (type.equals("consult_mediator_refresh_data")) {
				// The city is read again because it may have changed since initView. The list is
				// cleared so page 1 does not follow the old rows.
				CITY_ID = LocationUtils.getInt(getActivity(), "locationcityid", 0);
				CURRENT_PAGESIZE = DEFAULT_PAGE;
				classRoomMediator.removeListData();
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);

			} else if (type.equals("consult_mediator_get_more_data")) {
				// Only the page changes here. For example, starting from page 1, two load-more
				// events request page 2 and then page 3, with the same filter and city.
				CURRENT_PAGESIZE = CURRENT_PAGESIZE + 1;
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);
			} else if (type.equals("consult_mediator_online")) {

				// The data must be an Integer, or this cast throws. Unlike refresh, the emptied
				// list is also redrawn before the new page-1 request.
				ONLINE_STATE = (Integer) event.getData();
				CURRENT_PAGESIZE = DEFAULT_PAGE;
				classRoomMediator.removeListData();
				classRoomMediator.notifyDataSetChanged();
				mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, CURRENT_PAGESIZE, ONLINE_STATE);

			}


			else if (type.equals("consult_model_top_succeed")) {
				// Unchecked cast: the model must send a List of these rows for this event type.
				List<ClassRoomClassfiyBean.RowsBean> data = (List<ClassRoomClassfiyBean.RowsBean>) event.getData();
				classRoomMediator.showTopPopuwindow(data);
			} else if (type.equals("consult_model_top_failed")) {

			} else if (type.equals("consult_model_business_succeed")) {
				List<ClassRoomIndustryBean.RowsBean> data = (List<ClassRoomIndustryBean.RowsBean>) event.getData();
				classRoomMediator.showIndustryPopuwindow(data);
			} else if (type.equals("consult_model_business_failed")) {

			} else if (type.equals("consult_model_tax_succeed")) {
				List<ClassRoomTaxBean.RowsBean> data = (List<ClassRoomTaxBean.RowsBean>) event.getData();

				classRoomMediator.showTaxPopuwindow(data);
			} else if (type.equals("consult_model_tax_failed")) {

			} else if (type.equals("consult_model_index_succeed")) {
				// Each successful index response, for page 1 or a later page, is handed straight
				// to the mediator.
				List<ConsultBean.RowsBean> data = (List<ConsultBean.RowsBean>) event.getData();
				classRoomMediator.setIndexData(data);
			} else if (type.equals("consult_model_index_failed")) {
				// A failed index request tells the mediator to show its empty-data state.
				classRoomMediator.setIndexNullData();     //  如果没有数据的情况此处需要更新列表中没有老师数据

			}

		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any result from the location screen triggers the reload
		// from page 1.
		if (requestCode == CONSULT_LOCATION) {
			CITY_ID = LocationUtils.getInt(getActivity(), "locationcityid", 0);
			CURRENT_PAGESIZE = DEFAULT_PAGE;
			classRoomMediator.removeListData();
			mConsultModel.getIndexData(USER_ID, TYPE_ID, TYPE_CURENT, CITY_ID, DEFAULT_PAGE, ONLINE_STATE);
		}

	}
}
