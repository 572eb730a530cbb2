package com.ixdavia.jsb.Consult;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.utils.LocationUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultFragmentTest {

    private static final String INDEX = "/api/counselor/index";
    private static final String ROWS = "{\"rows\":[{\"id\":21,\"type\":2,\"name\":\"李税务师\",\"recommend\":1,\"flower\":8,\"number\":30,"
            + "\"online\":1,\"topic\":[{\"topicName\":\"企业所得税\"}],\"taxes\":[{\"taxesName\":\"增值税\"}],"
            + "\"level\":{\"levelName\":\"高级顾问\",\"startPrice\":\"10.00\",\"stepPrice\":\"2\"}},"
            + "{\"id\":5,\"company_id\":9,\"type\":1,\"name\":\"华税事务所\",\"online\":0}]}";

    private MainActivity main;
    private View tab;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", INDEX, ROWS);
    }

    private void openTab(int rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_consult).performClick();
        tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":1").getView();
        list = tab.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
    }

    private Intent clickRow(int position) {
        list.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private Backend.Request lastIndex() {
        List<Backend.Request> sent = Backend.requests(INDEX);
        return sent.get(sent.size() - 1);
    }

    private List<View> popups() {
        return ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabListsConsultantsAndARowOpensConsultantOrCompany() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        openTab(2);
        Backend.Request sent = lastIndex();
        assertEquals("1", sent.param("currentPage"));
        assertEquals("7", sent.param("userId"));
        assertTrue(sent.secure);
        assertEquals("1", sent.param("online"));
        assertEquals("tok", sent.param("token"));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李税务师", ((TextView) row.findViewById(R.id.room)).getText().toString());
        assertEquals("擅长：企业所得税\\增值税\\", ((TextView) row.findViewById(R.id.describe)).getText().toString());
        assertEquals("在线", ((TextView) row.findViewById(R.id.line)).getText().toString());
        assertEquals("起步价10元(含5分钟)", ((TextView) row.findViewById(R.id.start_time)).getText().toString());
        assertEquals("企业", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.company)).getText().toString());

        Intent people = clickRow(0);
        assertEquals(ConsultPeopleActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("2", people.getStringExtra("type"));
        assertEquals("21", people.getStringExtra("professionId"));
        Intent room = clickRow(1);
        assertEquals(ConsultRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(4, room.getIntExtra("type", 0));
        assertEquals("9", room.getStringExtra("professionId"));
    }

    @Test
    public void loggedOutRowsAndFiltersOpenLogin() {
        TestSupport.openUserStore();
        openTab(2);
        assertEquals(LoginActivity.class.getName(), clickRow(0).getComponent().getClassName());
        tab.findViewById(R.id.focuse).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterPopupsReloadWithThePickedId() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/topic", "{\"rows\":[{\"topicId\":3,\"topicName\":\"企业所得税\"}]}");
        Backend.answer("GET", "/api/industry", "{\"rows\":[{\"id\":4,\"name\":\"制造业\"}]}");
        Backend.answer("GET", "/api/taxes", "{\"rows\":[{\"taxesId\":5,\"taxesName\":\"增值税\"}]}");
        openTab(2);
        int[] buttons = {R.id.focuse, R.id.business, R.id.tax};
        String[][] expected = {{"3", "2"}, {"4", "1"}, {"5", "0"}};
        for (int i = 0; i < buttons.length; i++) {
            int before = Backend.requests(INDEX).size();
            tab.findViewById(buttons[i]).performClick();
            GridView grid = (GridView) find(popups().get(popups().size() - 1), GridView.class);
            await(() -> grid.getAdapter() != null);
            assertEquals("全部", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
            grid.performItemClick(null, 1, 1);
            await(() -> Backend.requests(INDEX).size() > before);
            assertEquals(expected[i][0], lastIndex().param("tId"));
            assertEquals(expected[i][1], lastIndex().param("type"));
        }

        tab.findViewById(R.id.online).performClick();
        int before = Backend.requests(INDEX).size();
        popups().get(popups().size() - 1).findViewById(R.id.all).performClick();
        await(() -> Backend.requests(INDEX).size() > before);
        assertEquals("-1", lastIndex().param("online"));
        assertEquals("全部", ((TextView) tab.findViewById(R.id.online)).getText().toString());

        Backend.answer("GET", INDEX, "{\"rows\":[{\"id\":21,\"type\":2,\"name\":\"李税务师\",\"online\":1}]}");
        tab.findViewById(R.id.online).performClick();
        popups().get(popups().size() - 1).findViewById(R.id.online).performClick();
        await(() -> "1".equals(lastIndex().param("online")));
        assertEquals(2, list.getAdapter().getCount());
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullRefreshNextPageAndPickedCityReload() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", INDEX, "{\"rows\":[{\"id\":21,\"type\":2,\"name\":\"李税务师\"}]}");
        openTab(1);
        Backend.answer("GET", INDEX, "{\"rows\":[{\"id\":23,\"type\":2,\"name\":\"赵律师\"}]}");
        View refresh = tab.findViewById(R.id.refresh_direct);
        touch(refresh, MotionEvent.ACTION_DOWN, 10);
        touch(refresh, MotionEvent.ACTION_MOVE, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 300);
        touch(refresh, MotionEvent.ACTION_UP, 300);
        await(() -> Backend.requests(INDEX).size() == 2);
        assertEquals("1", lastIndex().param("currentPage"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("赵律师", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.room)).getText().toString());

        Backend.answer("GET", INDEX, "{\"rows\":[{\"id\":22,\"type\":2,\"name\":\"王会计\"}]}");
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 80);
        touch(list, MotionEvent.ACTION_MOVE, 40);
        touch(list, MotionEvent.ACTION_UP, 40);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", lastIndex().param("currentPage"));

        tab.findViewById(R.id.city).performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        LocationUtils.putInt(main, "locationcityid", 310);
        main.sendBroadcast(new Intent("location_broadcast").putExtra("locationcity", "上海"));
        shadowOf(main).receiveResult(address, 12, new Intent());
        await(() -> "310".equals(lastIndex().param("cityId")));
        assertEquals("1", lastIndex().param("currentPage"));
        assertEquals("上海", ((TextView) tab.findViewById(R.id.city)).getText().toString());
    }
}
