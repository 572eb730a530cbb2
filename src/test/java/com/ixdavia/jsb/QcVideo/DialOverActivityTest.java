package com.ixdavia.jsb.QcVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixdavia.jsb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialOverActivityTest {

    /** as DialMediator opens it when a call ends */
    private static DialOverActivity open(int sendId, String money, String account) {
        Intent intent = new Intent().putExtra("send_id", sendId).putExtra("fact_time", 5).putExtra("fact_time_second", 30)
                .putExtra("fact_money", money).putExtra("account_which", account);
        return Robolectric.buildActivity(DialOverActivity.class, intent).setup().get();
    }

    private static String text(DialOverActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeMoneyAndAccountForThePayerAndTheConsultant() {
        DialOverActivity paid = open(108, "12", "0");
        assertEquals("共计支付", text(paid, R.id.title));
        assertEquals("您共计咨询了5分钟30秒", text(paid, R.id.tv_video_time));
        assertEquals("共计费用12元", text(paid, R.id.tv_video_money_describe));
        assertEquals("12元", text(paid, R.id.tv_video_money));
        assertEquals("个人账户", text(paid, R.id.tv_video_which));
        paid.findViewById(R.id.ll_video_confirm).performClick();
        assertTrue(paid.isFinishing());

        DialOverActivity earned = open(107, "10", "1");
        assertEquals("此单收入", text(earned, R.id.title));
        assertEquals("企业账户", text(earned, R.id.tv_video_which));
    }
}
