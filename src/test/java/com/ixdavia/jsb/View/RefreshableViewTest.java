package com.ixdavia.jsb.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshableViewTest {

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void pull(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300);
        touch(view, MotionEvent.ACTION_UP, 300);
    }

    @Test
    public void pullingDownCallsTheListenerOnceUntilFinishRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        RefreshableView refresh = new RefreshableView(context, null);
        refresh.addView(new ListView(context), new LinearLayout.LayoutParams(-1, -1));
        layout(refresh, 480, 800);
        List<Boolean> calls = new ArrayList<>();
        refresh.setRefreshListener(view -> calls.add(view.isRefreshing()));

        pull(refresh);
        assertEquals(List.of(false), calls);
        assertTrue(refresh.isRefreshing());

        pull(refresh);
        assertEquals(1, calls.size());

        refresh.finishRefresh();
        assertFalse(refresh.isRefreshing());
        pull(refresh);
        assertEquals(2, calls.size());
    }
}
