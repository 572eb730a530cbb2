/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the device location
 * service cannot be had here). start() reports one location to the registered listeners on the
 * main thread. The place comes from a setting, never from this code:
 *   -Dbaidu.location.city=...   (a city name as Baidu gives it, e.g. ending in 市)
 *   -Dbaidu.location.addr=...   (optional address text)
 * Without the city setting the result is TypeCriteriaException (no location could be had).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String city = System.getProperty("baidu.location.city");
        final BDLocation location = city == null || city.isEmpty()
                ? new BDLocation(BDLocation.TypeCriteriaException, null, null)
                : new BDLocation(BDLocation.TypeNetWorkLocation, city, System.getProperty("baidu.location.addr", city));
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
