package com.ixdavia.jsb.Personal.MessageCenter;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The replies a message asks for: refusing a consult request, answering company join requests. */
@RunWith(RobolectricTestRunner.class)
public class MessageRepliesTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
    }

    @Test
    public void refusingPostsTheReplyAndCloses() {
        Backend.answer("POST", "/api/msg/2/refuseconsult", "{\"code\":200}");
        RefuseActivity activity = Robolectric.buildActivity(RefuseActivity.class, new Intent().putExtra("userid", 2))
                .setup().get();
        activity.findViewById(R.id.ll_send).performClick();
        await(activity::isFinishing);
        Backend.Request sent = Backend.requests("/api/msg/2/refuseconsult").get(0);
        assertEquals("对不起，你咨询的问题，不是我擅长的类型，请咨询其他咨询师", sent.param("reply"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        RefuseActivity failing = Robolectric.buildActivity(RefuseActivity.class, new Intent().putExtra("userid", 3))
                .setup().get();
        failing.findViewById(R.id.ll_send).performClick(); // the stand-in has no answer: 404
        await(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isFinishing());
    }

    @Test
    public void joinRequestsAreAgreedOrRefused() {
        Backend.answer("GET", "/api/msg/requester", "{\"rows\":[{\"msgId\":41,\"msgTitle\":\"加入公司申请\",\"message\":\"张三申请加入\","
                + "\"sendTime\":1700000000},{\"msgId\":42,\"msgTitle\":\"加入公司申请\",\"sendTime\":1700000000}]}");
        Backend.answer("POST", "/api/msg/41/enrollresult", "{\"code\":200}");
        Backend.answer("POST", "/api/msg/42/enrollresult", "{\"code\":200}");
        JoinCompanyActivity activity = Robolectric.buildActivity(JoinCompanyActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 2);
        assertEquals("张三申请加入", ((TextView) list.getChildAt(0).findViewById(R.id.tv_describe)).getText().toString());

        TextView agree = list.getChildAt(0).findViewById(R.id.bt_agree);
        agree.performClick();
        assertEquals("已同意", agree.getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.bt_refuse).getVisibility());
        list.getChildAt(1).findViewById(R.id.bt_refuse).performClick();
        await(() -> Backend.requests("/api/msg/42/enrollresult").size() == 1 && "处理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Backend.requests("/api/msg/41/enrollresult").get(0).param("agree"));
        assertEquals("0", Backend.requests("/api/msg/42/enrollresult").get(0).param("agree"));
        assertEquals("tok", Backend.requests("/api/msg/requester").get(0).param("token"));
        assertTrue(Backend.requests("/api/msg/requester").get(0).secure);
    }
}
