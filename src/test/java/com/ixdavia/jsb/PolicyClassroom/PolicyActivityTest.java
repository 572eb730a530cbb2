package com.ixdavia.jsb.PolicyClassroom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    private PolicyActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/policyStudio/index", "{\"rows\":[{\"policyStudioId\":3,\"title\":\"减税访谈\",\"viewNum\":9,\"playTime\":1}]}");
        activity = Robolectric.buildActivity(PolicyActivity.class, new Intent()).setup().visible().get();
        list = activity.findViewById(R.id.listview);
        await(() -> list.getCount() > 1);
    }

    private static Backend.Request last() {
        List<Backend.Request> sent = Backend.requests("/api/policyStudio/index");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void listsStudiosAndOpensOne() {
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("减税访谈", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("观看人数：9", ((TextView) row.findViewById(R.id.join)).getText().toString());
        assertEquals("1", last().param("page"));
        assertEquals("2", last().param("isShow"));
        assertEquals("tok", last().param("token"));
        assertTrue(last().secure);
        assertNull(last().param("type"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("policyStudioId"));

        activity.findViewById(R.id.addpeople).performClick();
        assertEquals(SearchAllActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersSendTheirTypeAndId() {
        Backend.answer("GET", "/api/topic", "{\"rows\":[{\"topicId\":3,\"topicName\":\"减税\"}]}");
        Backend.answer("GET", "/api/industry", "{\"rows\":[{\"id\":4,\"name\":\"制造\"}]}");
        Backend.answer("GET", "/api/taxes", "{\"rows\":[{\"taxesId\":5,\"taxesName\":\"增值税\"}]}");
        int[] buttons = {R.id.single, R.id.business, R.id.tax};
        for (int i = 0; i < 3; i++) {
            int sent = Backend.requests("/api/policyStudio/index").size();
            activity.findViewById(buttons[i]).performClick();
            GridView grid = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
            await(() -> grid.getAdapter() != null);
            grid.performItemClick(null, 1, 1);
            await(() -> Backend.requests("/api/policyStudio/index").size() > sent);
            assertEquals(String.valueOf(1 + i), last().param("type"));
            assertEquals(String.valueOf(3 + i), last().param("tId"));
        }
    }

    @Test
    public void refreshAndPagingLoadAgain() {
        View refresh = activity.findViewById(R.id.refresh_direct);
        for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) move[0], 100, move[1], 0));
        }
        await(() -> Backend.requests("/api/policyStudio/index").size() == 2);
        assertEquals("1", last().param("page"));

        list.setSelection(1);
        await(() -> list.getLastVisiblePosition() == 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> Backend.requests("/api/policyStudio/index").size() == 3);
        assertEquals("2", last().param("page"));
    }
}
