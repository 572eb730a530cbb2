package com.ixdavia.jsb.comment;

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
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    /** a reply, as PolicyPlayMediator's comment list opens it */
    private static CommentActivity open() {
        Intent intent = new Intent().putExtra("refId", "5").putExtra("objectType", "2").putExtra("objectId", "11");
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    @Test
    public void postsTheTypedComment() {
        Backend.answer("POST", "/api/comment/create", "{\"commentId\":6}");
        CommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_input)).setText("讲得好");
        activity.findViewById(R.id.back_watch_button).performClick();
        await(activity::isFinishing);
        Backend.Request sent = Backend.requests("/api/comment/create").get(0);
        assertEquals("讲得好", sent.param("content"));
        assertEquals("5", sent.param("refId"));
        assertEquals("2", sent.param("objectType"));
        assertEquals("11", sent.param("objectId"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSentAndARefusalIsShown() {
        CommentActivity activity = open();
        activity.findViewById(R.id.back_watch_button).performClick();
        assertEquals("评论不能为空噢！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(Backend.requests("/api/comment/create").isEmpty());

        ((EditText) activity.findViewById(R.id.et_input)).setText("讲得好");
        activity.findViewById(R.id.back_watch_button).performClick();
        await(activity::isFinishing);
        assertEquals("评论发表失败", ShadowToast.getTextOfLatestToast());
    }
}
