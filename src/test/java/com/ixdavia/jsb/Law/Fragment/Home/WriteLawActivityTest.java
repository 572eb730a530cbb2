package com.ixdavia.jsb.Law.Fragment.Home;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WriteLawActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    /** as HomeMediator's "want" opens it */
    private static WriteLawActivity open() {
        return Robolectric.buildActivity(WriteLawActivity.class, new Intent().putExtra("itemId", 21)).setup().get();
    }

    @Test
    public void postsTheExplanation() {
        Backend.answer("POST", "/api/regulation/add-explain", "{}");
        WriteLawActivity activity = open();
        ((EditText) activity.findViewById(R.id.write)).setText("我的解读");
        activity.findViewById(R.id.back_watch_button).performClick();
        await(activity::isFinishing);
        Backend.Request sent = Backend.requests("/api/regulation/add-explain").get(0);
        assertEquals("我的解读", sent.param("content"));
        assertEquals("21", sent.param("rId"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("发布成功，等待审核，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsNotSentAndADraftIsRestored() {
        WriteLawActivity empty = open();
        empty.findViewById(R.id.back_watch_button).performClick();
        assertEquals("解读内容不能为空呦！", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/regulation/add-explain").isEmpty());

        RuntimeEnvironment.getApplication().getSharedPreferences("WriteLawMediator", Context.MODE_PRIVATE)
                .edit().putString("WriteLawMediator", "草稿").commit();
        assertEquals("草稿", ((EditText) open().findViewById(R.id.write)).getText().toString());
    }
}
