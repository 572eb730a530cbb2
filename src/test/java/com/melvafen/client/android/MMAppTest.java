package com.melvafen.client.android;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The delivery server is the stand-in: the caller gives its address (127.0.0.1), as the app would give the server's. */
@RunWith(RobolectricTestRunner.class)
public class MMAppTest {

    private static final String ADS = "<ads><match><flightId>f1</flightId><adId>a7</adId>"
            + "<creativeUrl>http%3A%2F%2Fapi.example%2Fads%2Fbanner.wbmp</creativeUrl><eventName>click</eventName>"
            + "<interactionUrl>http://api.example/promo</interactionUrl><param name=\"guid\">g1</param></match></ads>";

    @Test
    public void adIsFetchedParsedShownAndItsClickReported() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/XmlChannel/dynamic_parameters.txt", "channel=news\n");
        Backend.answer("GET", "/XmlChannel/AdRequest", ADS);
        // a 16x2 WBMP: an image whose bytes are all ASCII, so the stand-in can answer it as text
        Backend.answer("GET", "/ads/banner.wbmp", "\0\0\u0010\u0002\0\0\0\0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);

        MMApp app = new MMApp("127.0.0.1", activity);
        MMPage page = app.createPage("com.ixdavia.jsb.Home", "TOP_BANNER", new FrameLayout.LayoutParams(320, 50));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.5);
        fix.setLongitude(116.25);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        await(() -> "news".equals(app.getServerParameters().get("channel")));
        page.showFirstPlaceHolderAd(activity, layout);

        MMPlaceHolderView view = (MMPlaceHolderView) layout.getChildAt(0);
        View button = view.getChildAt(1);
        await(() -> button.getVisibility() == View.VISIBLE);
        ImageView shown = (ImageView) ((MMAdViewFlipper) view.getChildAt(0)).getCurrentView();
        assertEquals(16, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        Backend.Request request = Backend.requests("/XmlChannel/AdRequest").get(0);
        assertEquals("TOP_BANNER", request.param("placeHolderName"));
        assertEquals("com.ixdavia.jsb.Home", request.param("contextFullName"));
        assertEquals("320x50", request.param("adContainerResolution"));
        assertEquals("39.5,116.25", request.param("geo"));
        assertEquals("news", request.param("channel"));

        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://api.example/promo", opened.getDataString());
        await(() -> Backend.requests("/XmlChannel/EventRequest").size() == 1);
        Backend.Request event = Backend.requests("/XmlChannel/EventRequest").get(0);
        assertEquals("a7", event.param("adId"));
        assertEquals("g1", event.param("refAdrGuid"));
        assertEquals("click", event.param("eventName"));
    }
}
