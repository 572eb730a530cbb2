package com.ixdavia.jsb.PolicyClassroom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixdavia.jsb.ClassRoom.BuyClassRoom.BuyClassRoomActivity;
import com.ixdavia.jsb.Player.PlayerView;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.comment.CommentActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PolicyPlayActivityTest {
    private static final String ENDED = "\"classroomId\":11,\"title\":\"实务课\",\"duration\":10,\"startTime\":1,\"endTime\":2,\"videoUrl\":\"http://api.example/v.mp4\"";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/comment/index", "{\"rows\":[{\"commentId\":5,\"userName\":\"张三\",\"content\":\"好课\",\"createdAt\":1,\"follow\":[{\"userName\":\"李四\",\"content\":\"同意\"}]}]}");
    }

    private PolicyPlayActivity open(String classJson) {
        Backend.answer("GET", "/api/class/show/11", "{" + classJson + "}");
        Intent intent = new Intent().putExtra("classroomid", "11").putExtra("endtime", "2");
        PolicyPlayActivity activity = Robolectric.buildActivity(PolicyPlayActivity.class, intent).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.topic)).getText().length() > 0
                && ((TextView) activity.findViewById(R.id.pubglun_count)).getText().length() > 0);
        return activity;
    }

    private static int actionsPosted(String action) {
        int count = 0;
        for (Backend.Request request : Backend.requests("/api/class/action")) {
            count += action.equals(request.param("action")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTheClassItsCommentsAndPostsActions() {
        PolicyPlayActivity activity = open(ENDED + ",\"price\":0,\"collected\":0,\"userNum\":{\"enroll\":12}");
        assertEquals("实务课", ((TextView) activity.findViewById(R.id.topic)).getText().toString());
        assertEquals("报名人数：12", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        Backend.Request show = Backend.requests("/api/class/show/11").get(0);
        assertEquals("7", show.param("userId"));
        assertEquals("tok", show.param("token"));
        assertEquals("2", Backend.requests("/api/comment/index").get(0).param("objectType"));
        ExpandableListView comments = activity.findViewById(R.id.listview);
        assertEquals("张三", ((TextView) comments.getExpandableListAdapter().getGroupView(0, true, null, comments).findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) comments.getExpandableListAdapter().getChildView(0, 0, true, null, comments).findViewById(R.id.content)).getText().toString());

        activity.findViewById(R.id.add).performClick();
        await(() -> actionsPosted("3") == 1);
        activity.findViewById(R.id.download).performClick();
        await(() -> actionsPosted("4") == 1);
        assertEquals("tok", Backend.requests("/api/class/action").get(0).param("token"));
        assertEquals("11", Backend.requests("/api/class/action").get(0).param("classroomId"));

        activity.findViewById(R.id.tv_play).performClick();
        await(() -> actionsPosted("2") == 1 && ((PlayerView) activity.findViewById(R.id.video_play)).isPlaying());
    }

    @Test
    public void collectedClassIsUncollected() {
        PolicyPlayActivity activity = open(ENDED + ",\"price\":0,\"collected\":1");
        assertEquals("取消收藏", ((TextView) activity.findViewById(R.id.add)).getText().toString());
        activity.findViewById(R.id.add).performClick();
        await(() -> actionsPosted("7") == 1);
    }

    @Test
    public void upcomingClassCountsDownTheDaysToItsStart() {
        long start = System.currentTimeMillis() / 1000 + 86400 + 1800; // 1 day 30 min ahead
        PolicyPlayActivity activity = open("\"classroomId\":11,\"title\":\"实务课\",\"price\":0,\"startTime\":" + start + ",\"endTime\":" + (start + 3600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_gap).getVisibility());
        assertEquals("01", ((TextView) activity.findViewById(R.id.day)).getText().toString());
        assertEquals("00", ((TextView) activity.findViewById(R.id.hour)).getText().toString());
        assertEquals("29", ((TextView) activity.findViewById(R.id.minute)).getText().toString());
    }

    @Test
    public void commentOpensCommentActivityAndItsReturnReloadsComments() {
        PolicyPlayActivity activity = open(ENDED + ",\"price\":0");
        activity.findViewById(R.id.comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("0", started.intent.getStringExtra("refId"));
        assertEquals("2", started.intent.getStringExtra("objectType"));
        assertEquals("11", started.intent.getStringExtra("objectId"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        await(() -> Backend.requests("/api/comment/index").size() == 2);
    }

    @Test
    public void paidClassPlaysItsPreviewThenAsksToBuyAndReloadsWhenBought() {
        PolicyPlayActivity activity = open(ENDED + ",\"price\":20,\"enrolled\":0");
        activity.findViewById(R.id.tv_play).performClick();
        await(() -> ((PlayerView) activity.findViewById(R.id.video_play)).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BuyClassRoomActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(101, buy.requestCode);
        assertEquals(11, buy.intent.getIntExtra("classroomId", 0));
        assertEquals(20, buy.intent.getIntExtra("price", 0));

        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, new Intent().putExtra("result", "successed"));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        await(() -> Backend.requests("/api/class/show/11").size() == 2);
    }

    @Test
    public void liveClassSwitchesItsSlideWhenTheWebSocketSaysSo() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
                conn.send("{\"pptId\":2}");
            }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { started.countDown(); }
        };
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        System.setProperty("autobahn.address", "127.0.0.1:" + port);
        Backend.answer("GET", "/api/class/pptimage/11", "{\"rows\":[{\"pptId\":1,\"pptImage\":\"http://api.example/p1.png\"},{\"pptId\":2,\"pptImage\":\"http://api.example/p2.png\"}]}");
        try {
            PolicyPlayActivity activity = open("\"classroomId\":11,\"title\":\"直播课\",\"price\":0,\"startTime\":1,\"endTime\":2000000000");
            NetworkImageView slide = activity.findViewById(R.id.iv_describe);
            await(() -> "http://api.example/p2.png".equals(slide.getImageURL()));
            assertTrue(received.get(0).startsWith("{\"id\":11,"));
            assertEquals("tok", Backend.requests("/api/class/pptimage/11").get(0).param("token"));
            assertTrue(Backend.requests("/api/class/pptimage/11").get(0).secure);
        } finally {
            server.stop();
            System.clearProperty("autobahn.address");
        }
    }
}
