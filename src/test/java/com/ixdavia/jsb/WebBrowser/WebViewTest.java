package com.ixdavia.jsb.WebBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdavia.jsb.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebViewActivity as a home banner with advType 2 opens it (FirstMediator: extras "WebViewActivity" = url, "name"). */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static final String URL = "http://api.example/h5/news?id=3";

    private WebViewActivity open() {
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        banner.putExtra("WebViewActivity", URL);
        banner.putExtra("name", "解税宝");
        return Robolectric.buildActivity(WebViewActivity.class, banner).setup().get();
    }

    @Test
    public void bannerLinkLoadsWithItsTitleAndOtherSchemesGoToTheirApp() {
        WebViewActivity web = open();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        assertEquals("解税宝", ((TextView) web.findViewById(R.id.title)).getText().toString());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent other = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:4000000000", other.getDataString());
    }

    @Test
    public void withoutNetworkTheRetryViewShowsAndReloads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity web = open();
        WebView view = web.findViewById(R.id.webview);
        View retry = web.findViewById(R.id.img_nodate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(null, shadowOf(view).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
    }
}
