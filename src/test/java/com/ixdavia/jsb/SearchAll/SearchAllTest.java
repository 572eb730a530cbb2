package com.ixdavia.jsb.SearchAll;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Search (SearchAllActivity, opened by the home tab's search icon with no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchAllTest {

    private SearchAllActivity search;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/search/hot", "{\"rows\":[{\"topicName\":\"增值税\"},{\"topicName\":\"个税\"}]}");
        search = Robolectric.buildActivity(SearchAllActivity.class).setup().visible().get();
    }

    private void assertResultsFor(String query) {
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(query, next.getStringExtra("content"));
        assertEquals("all", next.getStringExtra("type"));
    }

    @Test
    public void hotTopicOpensItsResults() {
        GridView grid = (GridView) search.findViewById(R.id.gridview);
        await(() -> grid.getChildCount() == 2);
        assertEquals("个税", ((TextView) grid.getChildAt(1).findViewById(R.id.content)).getText().toString());
        assertEquals("tok", Backend.requests("/api/search/hot").get(0).param("token"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertResultsFor("个税");
    }

    @Test
    public void typedQueryOpensResultsAndAnEmptyOneIsRefused() {
        EditText find = (EditText) search.findViewById(R.id.find);
        Button cancel = (Button) search.findViewById(R.id.cancel);
        find.setText("发票");
        assertEquals("确定", cancel.getText().toString());
        cancel.performClick();
        assertResultsFor("发票");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertResultsFor("发票");

        find.setText("");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("内容不可以为空呦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(search.isFinishing());
    }
}
