package com.ixdavia.jsb.Consult.ConsultQuestion;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultQuestionActivityTest {

    private static final String QUESTION = "/api/counselor/question";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    /** as ConsultStart's anonymous start opens it */
    private ConsultQuestionActivity open() {
        Intent intent = new Intent().putExtra("professionId", "21").putExtra("type_name", "false_name")
                .putExtra("free_id", 3).putExtra("free_account", 1);
        return Robolectric.buildActivity(ConsultQuestionActivity.class, intent).setup().get();
    }

    @Test
    public void postsTheQuestionWithAnonCouponAndAccount() {
        Backend.answer("POST", QUESTION, "{\"code\":200}");
        ConsultQuestionActivity page = open();
        ((EditText) page.findViewById(R.id.write)).setText("小规模纳税人如何开票？");
        page.findViewById(R.id.back_watch_button).performClick();
        await(page::isFinishing);
        assertEquals("提交成功，请等待咨询师答复", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = Backend.requests(QUESTION).get(0);
        assertEquals("tok", sent.param("token"));
        assertEquals("21", sent.param("cId"));
        assertEquals("7", sent.param("uId"));
        assertEquals("小规模纳税人如何开票？", sent.param("question"));
        assertEquals("1", sent.param("anon"));
        assertEquals("3", sent.param("couId"));
        assertEquals("1", sent.param("account"));
    }

    @Test
    public void anEmptyQuestionIsNotSentAndAFailureStays() {
        ConsultQuestionActivity page = open();
        page.findViewById(R.id.back_watch_button).performClick();
        assertEquals("发送内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests(QUESTION).isEmpty());

        ((EditText) page.findViewById(R.id.write)).setText("问题");
        page.findViewById(R.id.back_watch_button).performClick();
        await(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
