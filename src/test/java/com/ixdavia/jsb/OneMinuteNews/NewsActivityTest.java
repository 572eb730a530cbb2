package com.ixdavia.jsb.OneMinuteNews;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.types.OneMinuteNewsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** The news list (NewsActivity), opened with no extras by the news detail's "see more". */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    private NewsActivity news;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private void open(int rows) {
        news = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        list = (ListView) news.findViewById(R.id.listview);
        await(() -> list.getChildCount() == rows + 1);
    }

    private int mark(int row) {
        return list.getChildAt(row).findViewById(R.id.old).getVisibility();
    }

    @Test
    public void pagesOnAtTheEndMarksUnreadNewsAndATapOpensItsDetail() {
        Backend.answer("GET", "/api/news", "{\"rows\":[{\"newsId\":3,\"title\":\"个税新政解读\",\"read\":9},{\"newsId\":4,\"title\":\"发票电子化\",\"isnew\":1}]}");
        open(2);
        Backend.Request first = Backend.requests("/api/news").get(0);
        assertEquals("1", first.param("page"));
        assertEquals("tok", first.param("token"));
        assertEquals("阅读9", ((TextView) list.getChildAt(0).findViewById(R.id.read)).getText().toString());
        assertEquals(View.VISIBLE, mark(0));
        assertEquals(View.INVISIBLE, mark(1));

        Backend.answer("GET", "/api/news", "{\"rows\":[{\"newsId\":4,\"title\":\"发票电子化\"},{\"newsId\":6,\"title\":\"社保新规\"}]}");
        for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
        }
        await(() -> list.getChildCount() == 4);
        assertEquals("2", Backend.requests("/api/news").get(1).param("page"));
        assertEquals("社保新规", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NewsMediator", detail.getStringExtra("type"));
        assertEquals(3, detail.<OneMinuteNewsBean.RowsBean>getParcelableExtra("newsid").getNewsId());
        await(() -> Backend.requests("/api/news/action").size() == 1);
        assertEquals("3", Backend.requests("/api/news/action").get(0).param("newsId"));
        assertEquals("1", Backend.requests("/api/news/action").get(0).param("action"));

        Backend.answer("GET", "/api/news", "{\"rows\":[{\"newsId\":3,\"title\":\"个税新政解读\"},{\"newsId\":6,\"title\":\"社保新规\"}]}");
        open(2);
        assertEquals(View.INVISIBLE, mark(0));
        assertEquals(View.VISIBLE, mark(1));
    }

    @Test
    public void noNewsShowsTheErrorAndItsButtonAsksAgain() {
        Backend.answer("GET", "/api/news", "{\"rows\":[]}");
        news = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        View error = news.findViewById(R.id.img_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        Backend.answer("GET", "/api/news", "{\"rows\":[{\"newsId\":3,\"title\":\"个税新政解读\"}]}");
        news.findViewById(R.id.bt_error).performClick();
        list = (ListView) news.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }
}
