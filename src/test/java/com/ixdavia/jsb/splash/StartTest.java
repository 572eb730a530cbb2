package com.ixdavia.jsb.splash;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The start, as Android runs it: GalmevelApplication, SplashActivity (the launcher), after 3 s
 * MainActivity with its four tabs, against the backend stand-in serving stubs/backend/data.
 * Prints each tab's visible text and writes a PNG of each tab to target/screens/; the screen is tall
 * enough for the whole Mine tab (its entries do not scroll).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartTest {

    private static final int[] TABS = {R.id.rb_first, R.id.rb_consult, R.id.rb_classrom, R.id.rb_my};

    @Test
    public void splashLeadsToTheFourTabs() throws Exception {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View root = main.getWindow().getDecorView();
        String[] served = {"增值税小规模纳税人减免政策延续", "李税务师", "个人所得税专项附加扣除实务", "请登录"};
        new File("target/screens").mkdirs();
        for (int tab = 0; tab < TABS.length; tab++) {
            main.findViewById(TABS[tab]).performClick();
            String[] text = new String[1];
            int shown = tab;
            await(() -> (text[0] = visibleText(root, new StringBuilder()).toString()).contains(served[shown]));
            System.out.println("== tab " + tab + ":\n" + text[0]);
            if (tab == 0) {
                assertTrue(text[0], text[0].contains("搜索\n邀请\n")); // the title bar's image buttons carry their words
            }
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/screens/tab" + tab + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void leavingTheSplashBeforeItsThreeSecondsOpensNothing() throws Exception {
        Backend.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private static StringBuilder visibleText(View view, StringBuilder into) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
