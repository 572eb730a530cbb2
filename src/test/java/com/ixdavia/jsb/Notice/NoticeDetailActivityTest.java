package com.ixdavia.jsb.Notice;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.Notice.BuyNotice.BuyNoticeActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.types.NoticeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Notice detail (NoticeDetailActivity) with the list's row as its "item" extra. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    private static final String NOTICE = "{\"id\":9,\"title\":\"年度审计\",\"bidPrice\":\"500\",\"cityName\":\"杭州\",\"bidCondition\":\"有资质\","
            + "\"favorite\":3,\"type\":3,\"companyId\":31,\"issuerName\":\"张三\",\"phone\":\"057188886666\",\"email\":\"a@b.cn\",\"pay\":";
    private NoticeDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("POST", "/api/bid/action", "{\"code\":201}");
    }

    private void open(int pay) {
        Backend.answer("GET", "/api/bid/show/9", NOTICE + pay + "}");
        NoticeBean.RowsBean row = new Gson().fromJson("{\"id\":9,\"title\":\"年度审计\"}", NoticeBean.RowsBean.class);
        detail = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra("item", row)).setup().visible().get();
        await(() -> text(R.id.textview_title).equals("年度审计"));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private Backend.Request action(int index) {
        await(() -> Backend.requests("/api/bid/action").size() > index);
        return Backend.requests("/api/bid/action").get(index);
    }

    @Test
    public void unpaidOffersToBuyAndShowsTheContactsOnceBought() {
        open(0);
        assertEquals("9", Backend.requests("/api/bid/show/9").get(0).param("bidId"));
        assertEquals("7", Backend.requests("/api/bid/show/9").get(0).param("userId"));
        assertEquals("0", action(0).param("type"));
        assertEquals("9", action(0).param("bidId"));
        assertEquals("500", text(R.id.textview_money));
        assertEquals("有资质", text(R.id.advantage_decribe));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.without_money).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.already_money).getVisibility());

        detail.findViewById(R.id.without_money).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BuyNoticeActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(9, buy.intent.getIntExtra("id", 0));
        assertEquals(NoticeDetailActivity.BUY_NOTICE_DITAIL, buy.requestCode);

        Backend.answer("GET", "/api/bid/show/9", NOTICE + "1}");
        shadowOf(detail).receiveResult(buy.intent, 0, new Intent().putExtra("result", "successed"));
        await(() -> detail.findViewById(R.id.already_money).getVisibility() == View.VISIBLE);
        assertEquals("联系人：张三", text(R.id.already_money_people));
        assertEquals(View.GONE, detail.findViewById(R.id.without_money).getVisibility());
    }

    @Test
    public void paidPraisesFavouritesCallsAndOpensTheIssuer() {
        open(1);
        detail.findViewById(R.id.good).performClick();
        assertEquals("1", action(1).param("type"));
        assertEquals("9", action(1).param("bidId"));
        await(() -> text(R.id.good_describe).equals("4"));
        detail.findViewById(R.id.add_icon).performClick();
        assertEquals("2", action(2).param("type"));
        assertEquals("已收藏", text(R.id.add_describe));

        detail.findViewById(R.id.phone).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_dial).getVisibility());
        detail.findViewById(R.id.bt_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188886666", call.getData().toString());

        detail.findViewById(R.id.icon_head).performClick();
        Intent issuer = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, issuer.getIntExtra("type", 0));
        assertEquals("31", issuer.getStringExtra("professionId"));
    }

    @Test
    public void praiseAlreadyGivenOrRefusedIsSaid() {
        open(1);
        Backend.answer("POST", "/api/bid/action", "{\"code\":200}");
        detail.findViewById(R.id.good).performClick();
        await(() -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        Backend.answer("POST", "/api/bid/action", "{\"code\":500}");
        detail.findViewById(R.id.good).performClick();
        await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", text(R.id.good_describe));
    }
}
