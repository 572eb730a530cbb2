package com.ixdavia.jsb.ClassRoom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ClassRoomFragmentTest {
    private static final String LIST = "{\"rows\":[{\"classroomId\":11,\"title\":\"实务课\",\"teacher\":\"王老师\",\"price\":20,\"enrolled\":1,\"startTime\":1,\"endTime\":2}]}";

    private MainActivity main;
    private View tab;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/api/class/index", LIST);
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_classrom).performClick();
        tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":2").getView();
        list = tab.findViewById(R.id.listview);
        await(() -> list.getCount() > 1);
    }

    /** The tab's list requests (the home tab asks the same path of another host). */
    private static List<Backend.Request> sent() {
        List<Backend.Request> sent = new ArrayList<>();
        for (Backend.Request request : Backend.requests("/api/class/index")) {
            if (request.host.startsWith("api.classapp.example")) {
                sent.add(request);
            }
        }
        return sent;
    }

    private static Backend.Request lastList() {
        return sent().get(sent().size() - 1);
    }

    @Test
    public void listsClassesAndOpensOne() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        openTab();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("实务课", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("发布人：王老师", ((TextView) row.findViewById(R.id.teacher)).getText().toString());
        assertEquals("20元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals("已报名", ((TextView) row.findViewById(R.id.join)).getText().toString());
        assertEquals("tok", lastList().param("token"));
        assertEquals("1", lastList().param("page"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("classroomid"));

        tab.findViewById(R.id.addpeople).performClick();
        assertEquals(SearchAllActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersReloadTheListWithThePickedId() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/topic", "{\"rows\":[{\"topicId\":3,\"topicName\":\"减税\"}]}");
        Backend.answer("GET", "/api/industry", "{\"rows\":[{\"id\":4,\"name\":\"制造\"}]}");
        Backend.answer("GET", "/api/taxes", "{\"rows\":[{\"taxesId\":5,\"taxesName\":\"增值税\"}]}");
        openTab();
        int[] buttons = {R.id.single, R.id.business, R.id.tax};
        String[] names = {"减税", "制造", "增值税"};
        String[] keys = {"topicId", "industryId", "taxesId"};
        for (int i = 0; i < 3; i++) {
            int sent = sent().size();
            tab.findViewById(buttons[i]).performClick();
            PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
            GridView grid = (GridView) popup.getContentView();
            await(() -> grid.getAdapter() != null);
            assertEquals(names[i], ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
            grid.performItemClick(null, 1, 1);
            await(() -> sent().size() > sent);
            assertEquals(String.valueOf(3 + i), lastList().param(keys[i]));
            assertEquals("1", lastList().param("page"));
        }
    }

    @Test
    public void refreshAndPagingLoadAgain() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        openTab();
        View refresh = tab.findViewById(R.id.refresh_direct);
        for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, (int) move[0], 100, move[1], 0);
            refresh.dispatchTouchEvent(event);
        }
        await(() -> sent().size() == 2);
        assertEquals("1", lastList().param("page"));

        list.setSelection(1);
        TestSupport.await(() -> list.getLastVisiblePosition() == 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> sent().size() == 3);
        assertEquals("2", lastList().param("page"));
    }

    @Test
    public void loggedOutTapsGoToLogin() {
        TestSupport.openUserStore();
        openTab();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.single).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Backend.requests("/api/topic").size());
    }
}
