package com.ixdavia.jsb.OneMinuteNews;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.MyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** News detail (NewsDetailsActivity) as the home tab's news line and the news list open it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    private static final String NEWS = "{\"rows\":["
            + "{\"newsId\":3,\"title\":\"个税新政解读\",\"content\":\"专项附加扣除提高\",\"videoUrl\":\"http://media.example/news/3.mp4\",\"praise\":2,\"when\":1500000000},"
            + "{\"newsId\":4,\"title\":\"发票电子化\",\"praise\":1,\"when\":1500000000},"
            + "{\"newsId\":5,\"title\":\"出口退税提速\",\"content\":\"退税时间缩短\",\"videoUrl\":\"http://media.example/news/5.mp4\",\"praise\":4,\"when\":1500000000}]}";
    private NewsDetailsActivity detail;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/news", NEWS);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private ListView list() {
        return (ListView) detail.findViewById(R.id.list_view);
    }

    /** The index-th POST to news/action (0: the read mark sent when the news is shown). */
    private static Backend.Request action(int index) {
        await(() -> Backend.requests("/api/news/action").size() > index);
        return Backend.requests("/api/news/action").get(index);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fromTheHomeTabShowsTheLatestNewsAndSharesItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> MyConfig.NEWS != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        main.findViewById(R.id.news).performClick();
        detail = Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        await(() -> text(R.id.newstitle).equals("个税新政解读"));
        assertEquals("6", Backend.requests("/api/news").get(Backend.requests("/api/news").size() - 1).param("pageSize"));
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("1", action(0).param("action"));
        assertEquals("3", action(0).param("newsId"));

        detail.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        withText(share.getWindow().getDecorView(), "分享").performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("解税宝分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MyConfig.NEWS + "?id=3"));
    }

    @Test
    public void fromTheNewsListShowsTheChosenNewsAndPraisesAndCollectsIt() {
        OneMinuteNewsBean.RowsBean chosen = new Gson().fromJson(NEWS, OneMinuteNewsBean.class).getRows().get(2);
        Intent intent = new Intent().putExtra("newsid", chosen).putExtra("type", "NewsMediator");
        detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().visible().get();
        assertEquals("5", action(0).param("newsId"));
        await(() -> list().getAdapter() != null);
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("5", Backend.requests("/api/news").get(0).param("pageSize"));
        assertEquals("出口退税提速", text(R.id.newstitle));
        assertEquals("退税时间缩短", text(R.id.describe));
        assertEquals("http://media.example/news/5.mp4", ReflectionHelpers.getField(detail.findViewById(R.id.video), "URL"));

        Backend.answer("POST", "/api/news/action", "{\"code\":201}");
        detail.findViewById(R.id.good).performClick();
        Backend.Request good = action(1);
        assertEquals("3", good.param("action"));
        assertEquals("5", good.param("newsId"));
        assertEquals("7", good.param("userId"));
        await(() -> text(R.id.goodshow).equals("5"));
        detail.findViewById(R.id.add).performClick();
        Backend.Request add = action(2);
        assertEquals("2", add.param("action"));
        assertEquals("5", add.param("newsId"));
        assertEquals("已收藏", text(R.id.addshow));

        list().performItemClick(list().getChildAt(0), 0, 0);
        assertEquals("个税新政解读", text(R.id.newstitle));
        assertEquals("3", action(3).param("newsId"));
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.old).getVisibility());
        detail.findViewById(R.id.see_more_data).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void praiseAlreadyGivenOrRefusedIsSaid() {
        detail = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("type", "FirstMediator")).setup().get();
        await(() -> text(R.id.newstitle).equals("个税新政解读"));
        Backend.answer("POST", "/api/news/action", "{\"code\":200}");
        detail.findViewById(R.id.good).performClick();
        await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        Backend.answer("POST", "/api/news/action", "{\"code\":500}");
        detail.findViewById(R.id.good).performClick();
        await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(R.id.goodshow));
    }
}
