package com.ixdavia.jsb.Address;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.utils.LocationUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static final String[] CITIES = {"上海", "北京", "安庆", "保定", "包头", "蚌埠", "宝鸡", "滨州", "本溪", "白山", "白城", "百色", "北海"};

    private AddressActivity picker;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < CITIES.length; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"peName\":\"").append(CITIES[i]).append("\",\"peId\":").append(i + 1)
                    .append(",\"pePid\":").append(i + 100).append('}');
        }
        Backend.answer("GET", "/api/login/city", "{\"rows\":[" + rows + "]}");
        // TjAddressActivity suozd: extra user, request 12
        picker = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("user", "user")).setup().visible().get();
        list = picker.findViewById(R.id.listview);
        await(() -> list.getChildCount() > 0);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void pickACity() {
        assertEquals("tok", Backend.requests("/api/login/city").get(0).param("token"));
        View second = list.getChildAt(1);
        assertEquals("北京", text(second, R.id.name));
        second.findViewById(R.id.check).performClick();

        assertEquals("北京", LocationUtils.getString(picker, "locationcity", null));
        assertEquals(2, LocationUtils.getInt(picker, "locationcityid", 0));
        assertEquals(101, LocationUtils.getInt(picker, "keyprovinceid", 0));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("北京", sent.get(sent.size() - 1).getStringExtra("locationcity"));
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(12, shadow.getResultCode());
        assertEquals("北京", shadow.getResultIntent().getStringExtra("address"));
        assertEquals(2, shadow.getResultIntent().getIntExtra("cityId", 0));
        assertEquals(101, shadow.getResultIntent().getIntExtra("proId", 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void indexLettersSearchAndAllChina() {
        // sorted by the pinyin's first letter, each letter shown once above its cities
        assertEquals("A", text(list.getChildAt(0), R.id.first_word));
        assertEquals("安庆", text(list.getChildAt(0), R.id.name));
        assertEquals("B", text(list.getChildAt(1), R.id.first_word));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.first_word).getVisibility());

        View bar = picker.findViewById(R.id.quickIndexBar);
        float cell = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, cell * 2.5f, 0)); // "B"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", ((TextView) picker.findViewById(R.id.currentWord)).getText().toString());
        assertEquals(1, list.getFirstVisiblePosition());

        ((EditText) picker.findViewById(R.id.et_name)).setText("上海");
        picker.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CITIES.length - 1, list.getLastVisiblePosition());

        picker.findViewById(R.id.china).performClick();
        assertEquals("全国", LocationUtils.getString(picker, "locationcity", null));
        assertEquals("全国", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("cityId", -1));
    }
}
