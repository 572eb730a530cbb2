package com.ixdavia.jsb.QcVideo;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.Personal.MessageCenter.InfoDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Recharge.RachargeActivity;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;
import com.selnofen.networkutils.MyVolley;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import shadows.ShadowQCSDK;

@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {

    private static final String COST = "/api/counselor/cost";

    private final List<String> answered = new CopyOnWriteArrayList<>();
    private MainActivity main;
    private ActivityController<DialActivity> controller;
    private DialActivity dial;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", COST, "{\"proMoney\":\"100.00\"}");
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1,\"proNumber\":\"13800000007\",\"proName\":\"张三\",\"proCompanyId\":\"3\"}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MainActivity.isLogin);
        MyVolley.getRequestQueue().addRequestFinishedListener(request -> answered.add(request.getUrl()));
    }

    /** as InfoDetailMediator.videoConsultPhone starts it: the user calls consultant 21 about consult 55 */
    private Intent outgoing(String minutes) {
        return new Intent(main, DialActivity.class).putExtra("send_id", 108).putExtra("send_type", "105")
                .putExtra("consultId", 55).putExtra("ctUid", "7").putExtra("ctCid", "21")
                .putExtra("send_name", "张三").putExtra("send_icon", "http://api.example/img/u7.png")
                .putExtra("true_name_type", "100").putExtra("video_type", "103").putExtra("send_time", minutes)
                .putExtra("tdFree", "1").putExtra("conId", 0).putExtra("conid_money", 0)
                .putExtra("start_money", 10).putExtra("step_money", 2).putExtra("extra_money", 40)
                .putExtra("account_which", "0").putExtra("receive_name", "李税务师")
                .putExtra("receive_icon", "http://api.example/img/counselor21.png").putExtra("send_number", "13900000021")
                .putExtra("send_consult_count", "30").putExtra("send_flower_count", "8");
    }

    /** the DialActivity that MainActivity starts on the service's event 18 */
    private Intent startedByMain() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (!DialActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DialActivity.class, intent).setup();
        dial = controller.get();
    }

    private String text(int id) {
        return ((TextView) dial.findViewById(id)).getText().toString();
    }

    private void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** lets the call run until its clock shows that time */
    private void callTime(String time) {
        for (int i = 0; i < 400 && !time.equals(text(R.id.language_time)); i++) {
            seconds(1);
        }
        assertEquals(time, text(R.id.language_time));
    }

    private void awaitAnswered(String path, int count) {
        await(() -> answered.stream().filter(url -> url.contains(path)).count() == count);
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) dial.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void outgoingCallRingsThenPaysPerMinuteAndHangUpPostsTheRecordAndOpensTheBill() {
        open(outgoing("20"));
        assertEquals("李税务师", text(R.id.name));
        assertEquals("正在呼叫李税务师", text(R.id.question));
        assertTrue(vibrating());

        ShadowQCSDK.peerAnswers(103);
        awaitAnswered(COST, 1);
        assertFalse(vibrating());
        assertEquals(View.VISIBLE, dial.findViewById(R.id.rl_language_state).getVisibility());
        Backend.Request cost = Backend.requests(COST).get(0);
        assertEquals("10", cost.param("cost"));
        assertEquals("7", cost.param("userId"));
        assertEquals("0", cost.param("couId"));
        assertEquals("tok", cost.param("token"));

        callTime("00:05:30");
        awaitAnswered(COST, 2);
        assertEquals("2", Backend.requests(COST).get(1).param("cost"));

        dial.findViewById(R.id.language_over).performClick();
        Intent bill = shadowOf(dial).getNextStartedActivity();
        assertEquals(DialOverActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(108, bill.getIntExtra("send_id", 0));
        assertEquals(5, bill.getIntExtra("fact_time", -1));
        assertEquals("12", bill.getStringExtra("fact_money"));
        assertEquals("0", bill.getStringExtra("account_which"));
        await(() -> Backend.requests("/api/counselor/up-consult").size() == 1);
        Backend.Request record = Backend.requests("/api/counselor/up-consult").get(0);
        assertEquals("55", record.param("consultId"));
        assertEquals("21", record.param("ctCid"));
        assertEquals("12", record.param("ctCost"));
        assertEquals("331", record.param("ctDuration")); // consultMoney's seconds talked, as the status's duration
        assertTrue(record.param("status"), record.param("status").contains("\"status\":3"));

        Dialog flowers = ShadowDialog.getLatestDialog();
        flowers.findViewById(R.id.tv_comment_2).performClick();
        flowers.findViewById(R.id.tv_do_flower).performClick();
        await(() -> Backend.requests("/api/msg/send-flower").size() == 1 && Backend.requests("/api/counselor/com").size() == 1);
        Backend.Request comment = Backend.requests("/api/counselor/com").get(0);
        assertEquals("21", comment.param("pId"));
        assertEquals("7", comment.param("uId"));
        assertEquals("1", comment.param("isFlo"));
        assertEquals("耐心细致", comment.param("comment"));
        assertEquals("21", Backend.requests("/api/msg/send-flower").get(0).param("acceptId"));
        seconds(1);
        assertTrue(dial.isFinishing());
    }

    /** the Mine tab's message icon logs the call service in again (PersonalMediator, with its placeholder) */
    @Test
    public void afterTheMineTabsMessageIconACallFromAConsultMessageRingsThePeer() {
        main.findViewById(R.id.rb_my).performClick();
        main.findViewById(R.id.ib_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.answer("GET", "/api/counselor/consult", "{\"status\":[],\"ctId\":55,\"ctUid\":7,\"ctCid\":21,\"userPrice\":\"100.0\","
                + "\"conName\":\"李税务师\",\"number\":\"13900000021\",\"conPrice\":{\"startPrice\":\"10.00\",\"stepPrice\":\"2.00\"}}");
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, new Intent().putExtra("title", "咨询")
                .putExtra("type", "consult").putExtra("msgId", 501).putExtra("id", 0)).setup().get();
        await(() -> detail.findViewById(R.id.rl_other_consult).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.other_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShadowToast.getTextOfLatestToast(), DialActivity.class.getName(), call.getComponent().getClassName());
        open(call);
        assertEquals("正在呼叫李税务师", text(R.id.question));
        ShadowQCSDK.peerAnswers(103);
        awaitAnswered(COST, 1);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.rl_language_state).getVisibility());
    }

    @Test
    public void incomingVideoCallFromMainActivityIsAnsweredByTheConsultantWhoGetsTheIncomeBill() {
        ShadowQCSDK.incomingCall("13800000009", "王五", "http://api.example/img/u9.png", false,
                100, 104, 20, 30, 8, 108, 56, 9, 7, 0, 1, 0, 10, 2, 40, 0);
        Intent incoming = startedByMain();
        assertEquals("106", incoming.getStringExtra("send_type"));
        open(incoming);
        assertEquals("王五", text(R.id.name));
        assertEquals("王五邀请您进入咨询室", text(R.id.question));
        assertEquals(View.VISIBLE, dial.findViewById(R.id.phone_accept_show).getVisibility());
        assertTrue(vibrating());

        dial.findViewById(R.id.phone_accept).performClick();
        assertFalse(vibrating());
        assertEquals(View.VISIBLE, dial.findViewById(R.id.rl_phone_view).getVisibility());
        seconds(3);
        assertEquals("00:00:03", text(R.id.time));
        dial.findViewById(R.id.video_over).performClick();
        Intent bill = shadowOf(dial).getNextStartedActivity();
        assertEquals(107, bill.getIntExtra("send_id", 0));
        assertEquals("10", bill.getStringExtra("fact_money"));
        assertTrue(dial.isFinishing());
        assertTrue(Backend.requests(COST).isEmpty());
    }

    @Test
    public void theCalledSideCanRefuseAndARefusedCallIsRecordedAndCloses() {
        ShadowQCSDK.incomingCall("13800000009", "王五", "", true, 101, 103, 20, 30, 8, 107, 0, 7, 9, 0, 1, 0, 10, 2, 40, 0);
        open(startedByMain());
        assertEquals(View.VISIBLE, dial.findViewById(R.id.accept_show).getVisibility());
        dial.findViewById(R.id.refuse).performClick();
        assertTrue(dial.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(vibrating());

        open(outgoing("20"));
        ShadowQCSDK.peerRefuses();
        await(() -> Backend.requests("/api/counselor/up-consult").size() == 1);
        Backend.Request record = Backend.requests("/api/counselor/up-consult").get(0);
        assertEquals("55", record.param("consultId"));
        assertTrue(record.param("status"), record.param("status").contains("\"status\":2"));
        seconds(1);
        assertTrue(dial.isFinishing());
    }

    @Test
    public void companyAccountPaysAndLowBalancePromptsRechargeWhichExtendsTheCallUntilTheServerBalanceRunsOut() {
        Backend.answer("POST", COST, "{\"proMoney\":\"1.00\"}");
        open(outgoing("3").putExtra("account_which", "1"));
        ShadowQCSDK.peerAnswers(103);
        awaitAnswered(COST, 1);
        assertEquals("3", Backend.requests(COST).get(0).param("companyId"));
        seconds(1);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.language_money_show).getVisibility());
        dial.findViewById(R.id.language_money_charge).performClick();
        Intent recharge = shadowOf(dial).getNextStartedActivity();
        assertEquals(RachargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(2, recharge.getIntExtra("type", 0));

        dial.sendBroadcast(new Intent("DialMediator").putExtra("addmoney", 20));
        callTime("00:03:20");
        assertEquals(null, shadowOf(dial).getNextStartedActivity());
        seconds(110);
        Intent bill = shadowOf(dial).getNextStartedActivity();
        assertEquals(DialOverActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(5, bill.getIntExtra("fact_time", 0));
    }
}
