package com.ixdavia.jsb.PolicyClassroom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.Player.PlayerView;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.comment.CommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PolicyDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/comment/index", "{\"rows\":[{\"commentId\":5,\"userName\":\"张三\",\"content\":\"好\",\"createdAt\":1}]}");
        Backend.answer("GET", "/api/policyStudio/collect", "{}");
        Backend.answer("GET", "/api/policyStudio/del-col", "{}");
    }

    /** as PolicyMediator (and the home page) opens it */
    private PolicyDetailActivity open(String studio) {
        Backend.answer("GET", "/api/policyStudio/index", "{\"rows\":[{\"policyStudioId\":3,\"title\":\"减税访谈\",\"viewNum\":9,\"studioUrl\":\"http://api.example/s.mp4\"," + studio + "}]}");
        PolicyDetailActivity activity = Robolectric.buildActivity(PolicyDetailActivity.class,
                new Intent().putExtra("policyStudioId", "3")).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.topic)).getText().length() > 0
                && ((TextView) activity.findViewById(R.id.pubglun_count)).getText().length() > 0);
        return activity;
    }

    private static Backend.Request last(String path) {
        return Backend.requests(path).get(Backend.requests(path).size() - 1);
    }

    @Test
    public void showsTheStudioFavouritesAndPlaysWithAView() {
        PolicyDetailActivity activity = open("\"playTime\":1,\"endTime\":2,\"isCol\":\"2\"");
        assertEquals("观看人数：9", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        assertEquals("3", last("/api/policyStudio/index").param("policyStudioId"));
        assertEquals("1", last("/api/comment/index").param("objectType"));
        assertEquals("3", last("/api/comment/index").param("objectId"));

        activity.findViewById(R.id.add).performClick();
        await(() -> Backend.requests("/api/policyStudio/index").size() == 2);
        Backend.Request collect = last("/api/policyStudio/collect");
        assertEquals("1", collect.param("type"));
        assertEquals("3", collect.param("sId"));
        assertEquals("tok", collect.param("token"));

        activity.findViewById(R.id.tv_play).performClick();
        await(() -> Backend.requests("/api/policyStudio/add-view").size() == 1
                && ((PlayerView) activity.findViewById(R.id.video_play)).isPlaying());
        assertEquals("3", last("/api/policyStudio/add-view").param("policyStudioId"));
        assertTrue(last("/api/policyStudio/add-view").secure);
    }

    @Test
    public void upcomingStudioIsReservedAndLiveOneUnreserved() {
        long start = System.currentTimeMillis() / 1000 + 86400 + 1800; // 1 day 30 min ahead
        PolicyDetailActivity upcoming = open("\"playTime\":" + start + ",\"endTime\":" + (start + 3600) + ",\"isSub\":\"2\"");
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.time_gap).getVisibility());
        assertEquals("01", ((TextView) upcoming.findViewById(R.id.day)).getText().toString());
        assertEquals("00", ((TextView) upcoming.findViewById(R.id.hour)).getText().toString());
        assertEquals("29", ((TextView) upcoming.findViewById(R.id.minute)).getText().toString());
        upcoming.findViewById(R.id.download).performClick();
        await(() -> Backend.requests("/api/policyStudio/collect").size() == 1);
        assertEquals("2", last("/api/policyStudio/collect").param("type"));
        assertEquals("3", last("/api/policyStudio/collect").param("sId"));

        PolicyDetailActivity live = open("\"playTime\":1,\"endTime\":2000000000,\"isSub\":\"1\"");
        assertEquals("取消预约", ((TextView) live.findViewById(R.id.join)).getText().toString());
        live.findViewById(R.id.join).performClick();
        await(() -> Backend.requests("/api/policyStudio/del-col").size() == 1);
        assertEquals("2", last("/api/policyStudio/del-col").param("type"));
    }

    @Test
    public void commentReturnReloadsCommentsAndShareOpensTheDialog() {
        PolicyDetailActivity activity = open("\"playTime\":1,\"endTime\":2");
        activity.findViewById(R.id.comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("1", started.intent.getStringExtra("objectType"));
        assertEquals("3", started.intent.getStringExtra("objectId"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        await(() -> Backend.requests("/api/comment/index").size() == 2);

        activity.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
