package com.ixdavia.jsb.Notice;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavia.jsb.Notice.Publish.PublishActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.utils.LocationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** Notices (NoticeActivity), opened with no extras by the home tab's notice button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NoticeActivityTest {

    private static final String ROWS = "{\"rows\":[{\"id\":9,\"title\":\"年度审计\",\"cityName\":\"杭州\",\"bidPrice\":\"500\",\"bidContent\":\"审计服务\"},"
            + "{\"id\":10,\"title\":\"税务筹划\",\"read\":1}]}";
    private NoticeActivity notices;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        LocationUtils.putInt(RuntimeEnvironment.getApplication(), "locationcityid", 3);
        LocationUtils.putInt(RuntimeEnvironment.getApplication(), "keyprovinceid", 2);
        Backend.answer("GET", "/api/bid", ROWS);
        notices = Robolectric.buildActivity(NoticeActivity.class).setup().visible().get();
        list = (ListView) notices.findViewById(R.id.listiview);
        await(() -> list.getChildCount() == 3);
    }

    private Backend.Request listRequest(int index) {
        await(() -> Backend.requests("/api/bid").size() > index);
        return Backend.requests("/api/bid").get(index);
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTheNoticesOfTheUsersCityPagesOnAndATapOpensTheDetail() {
        Backend.Request sent = listRequest(0);
        assertEquals("7", sent.param("userId"));
        assertEquals("3", sent.param("cityId"));
        assertEquals("2", sent.param("provinceId"));
        assertEquals("1", sent.param("page"));
        assertEquals("desc", sent.param("orderBy[bidTime]"));
        assertEquals("500元", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("杭州", ((TextView) list.getChildAt(0).findViewById(R.id.city)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.old).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.old).getVisibility());

        Backend.answer("GET", "/api/bid", "{\"rows\":[{\"id\":11,\"title\":\"社保代理\"}]}");
        for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
        }
        await(() -> list.getChildCount() == 4);
        assertEquals("2", listRequest(1).param("page"));
        list.performItemClick(list.getChildAt(3), 3, 3); // the loading footer
        assertNull(shadowOf(notices).getNextStartedActivity());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9, ((NoticeBean.RowsBean) detail.getSerializableExtra("item")).getId());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.old).getVisibility());

        notices.findViewById(R.id.publish).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSortAndPlacePopupsReloadTheList() {
        notices.findViewById(R.id.date).performClick();
        popup().getContentView().findViewById(R.id.creat_cunsult).performClick();
        assertEquals("desc", listRequest(1).param("orderBy[expiredTime]"));
        assertEquals("按照截止日期排序", ((TextView) notices.findViewById(R.id.time_button)).getText().toString());
        await(() -> list.getChildCount() == 3);

        notices.findViewById(R.id.date).performClick();
        popup().getContentView().findViewById(R.id.creat_classroom).performClick();
        assertEquals("desc", listRequest(2).param("orderBy[bidPrice]"));

        Backend.answer("GET", "/api/province/province", "{\"rows\":[{\"peName\":\"浙江\",\"peId\":11,\"city\":{\"data\":{\"rows\":[{\"peName\":\"宁波\",\"peId\":112}]}}}]}");
        notices.findViewById(R.id.location).performClick();
        await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.id_province) != null);
        popup().getContentView().findViewById(R.id.ok).performClick();
        Backend.Request placed = listRequest(3);
        assertEquals("11", placed.param("provinceId"));
        assertEquals("112", placed.param("cityId"));
        assertEquals("desc", placed.param("orderBy[bidPrice]"));
    }
}
