package com.ixdavia.jsb.Notice.Publish;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.utils.LocationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Publishing a notice (PublishActivity, opened with no extras by the notice list) and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private PublishActivity publish;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1,\"proName\":\"张三\",\"proTelephone\":\"13800000000\"}");
        publish = Robolectric.buildActivity(PublishActivity.class).setup().visible().get();
    }

    private void type(int id, String text) {
        ((EditText) publish.findViewById(id)).setText(text);
    }

    private void pickDate(int year, int month, int day) {
        publish.findViewById(R.id.time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PublishResultActivity result() {
        await(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent next = shadowOf(publish).getNextStartedActivity();
        return Robolectric.buildActivity(PublishResultActivity.class, next).setup().get();
    }

    @Test
    public void theFormIsPostedAndTheResultShown() {
        assertEquals("张三", ((TextView) publish.findViewById(R.id.poeple)).getText().toString());
        assertEquals("13800000000", ((TextView) publish.findViewById(R.id.phone)).getText().toString());
        type(R.id.titile, "年度审计");
        type(R.id.money, "500");
        type(R.id.email, "a@b.cn");
        type(R.id.condition, "有资质");
        type(R.id.content, "审计服务");
        pickDate(2030, 0, 15);
        assertEquals("2030-01-15", ((TextView) publish.findViewById(R.id.time)).getText().toString());
        Backend.answer("POST", "/api/bid", "{\"id\":12}");
        LocationUtils.putInt(publish, "locationcityid", 3205); // 苏州, as the city picker stores it
        LocationUtils.putInt(publish, "keyprovinceid", 32);
        publish.findViewById(R.id.back_watch_button).performClick();

        PublishResultActivity done = result();
        assertEquals("发布成功", ((TextView) done.findViewById(R.id.tv_result)).getText().toString());
        Backend.Request sent = Backend.requests("/api/bid").get(0);
        assertEquals("年度审计", sent.param("title"));
        assertEquals("张三", sent.param("contact"));
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("a@b.cn", sent.param("email"));
        assertEquals("500", sent.param("bidPrice"));
        assertEquals("有资质", sent.param("bidCondition"));
        assertEquals("审计服务", sent.param("bidContent"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("3205", sent.param("cityId"));
        assertEquals("32", sent.param("provinceId"));
        long expired = Long.parseLong(sent.param("expiredTime")) * 1000L;
        assertEquals("2030-01-15", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expired)));
        done.findViewById(R.id.ll_continue).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void emptyFieldsAndABadEmailAreRefusedAndAFailedPostShowsFailure() {
        type(R.id.poeple, "");
        type(R.id.phone, "");
        String[] refusals = {"标题不能为空", "截止时间不能为空", "联系人不能为空", "联系方式不能为空", "竞标价格不能为空", "请输入正确的邮箱信息"};
        Runnable[] fills = {
            () -> type(R.id.titile, "年度审计"), () -> pickDate(2030, 0, 15), () -> type(R.id.poeple, "张三"),
            () -> type(R.id.phone, "13800000000"), () -> { type(R.id.money, "500"); type(R.id.email, "a@"); }, () -> type(R.id.email, "")};
        for (int i = 0; i < refusals.length; i++) {
            publish.findViewById(R.id.back_watch_button).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        assertTrue(Backend.requests("/api/bid").isEmpty());

        publish.findViewById(R.id.back_watch_button).performClick();
        assertEquals("发布失败", ((TextView) result().findViewById(R.id.tv_result)).getText().toString());
    }
}
