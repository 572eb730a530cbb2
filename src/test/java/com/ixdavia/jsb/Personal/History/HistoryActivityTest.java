package com.ixdavia.jsb.Personal.History;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static final String PATH = "/api/user/7/watchedclass";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private static String rows(int... ids) {
        StringBuilder json = new StringBuilder("{\"rows\":[");
        for (int id : ids) {
            json.append(id == ids[0] ? "" : ",").append("{\"classroomId\":").append(id)
                    .append(",\"title\":\"课").append(id).append("\",\"teacher\":\"李老师\"}");
        }
        return json.append("]}").toString();
    }

    private static void drag(View view, float... ys) {
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, 0, action, 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void historyShowsThePlayedClassesPagesOnRefreshesWithoutDuplicatesAndOpensAClass() {
        Backend.answer("GET", PATH, rows(101, 102));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // 2 rows + the footer
        assertEquals("发布人：李老师", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        Backend.Request first = Backend.requests(PATH).get(0);
        assertEquals("1", first.param("currentPage"));
        assertEquals("tok", first.param("token"));

        Backend.answer("GET", PATH, rows(103));
        drag(list, 300, 200, 100, 100); // scrolled to the end: the next page
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", Backend.requests(PATH).get(1).param("currentPage"));

        Backend.answer("GET", PATH, rows(102, 104));
        drag(activity.findViewById(R.id.refresh_direct), 10, 100, 300, 300); // pull to refresh
        await(() -> list.getAdapter().getCount() >= 5);
        assertEquals(5, list.getAdapter().getCount()); // 102 is not listed twice

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity", next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("classroomid"));
    }
}
