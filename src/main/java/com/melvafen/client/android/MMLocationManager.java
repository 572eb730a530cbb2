/*
 * Gets a single location fix from Android's LocationManager and passes it to an MMApp.
 * startDeterminingLocationBySystem registers a listener on the GPS provider when the type is geo,
 * and on the network provider otherwise. The first fix stores latitude and longitude, marks the
 * location as found, calls MMApp.locationUpdated with this manager and then unregisters.
 * isSysLocatingInProgress links start and stop, so each registration is made once and removed
 * once.
 */
package com.melvafen.client.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

class MMLocationManager {
    private LocationManager locationManager;
    /**
     * Latitude and longitude stay 0.0 until the first fix; check isLocationDeterminated before
     * using them.
     */
    private double latitude;
    private double longitude;
    private String type;
    /**
     * Always this; it lets the inner listener pass its outer manager to the callback.
     */
    private MMLocationManager instanse = null;
    private boolean locationDeterminated = false;
    private boolean isSysLocatingInProgress = false;
    private LocationUpdateHandler listener;
    MMApp locationUpdatedCallback;
    
    
    MMLocationManager (MMApp delegate,Context ctx,String locType){
        locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
        locationUpdatedCallback = delegate;
        locationDeterminated = false;
        type = locType;
        instanse = this;
    }
    
    String getType() {
        return type;
    }
    
    
    double getLatitude() {
        return latitude;
    }
    
    double getLongitude() {
        return longitude;
    }
    
    boolean isLocationDeterminated() {
        return locationDeterminated;
    }
    
    void startDeterminingLocationBySystem() {
        if (! isSysLocatingInProgress) {
            isSysLocatingInProgress = true;
            String locationType;
            try {
                listener = new LocationUpdateHandler();
                locationType = "geo".equals(type)?LocationManager.GPS_PROVIDER:LocationManager.NETWORK_PROVIDER;
                // Minimum interval of 5000 ms and minimum distance of 10 m between updates.
                // Callbacks arrive on the calling thread's Looper, which must exist.
                locationManager.requestLocationUpdates(locationType, 5000, 10, listener);
            } catch (Exception e) {
                // Clearing the flag on failure, for example a SecurityException when permission is
                // missing, lets a later call try again.
                isSysLocatingInProgress = false;
                Log.e("MMLocationManager",
                        "StartDeterminingLocationBySystem " +
                        ("geo".equals(type) ? MMConstants.GPSError :
                         MMConstants.NetworkError) + "\n" +
                         e.getMessage());
            }
        }
    }
    
    void stopDeterminingLocationBySystem() {
        try {
            // Does nothing unless a registration is active, so calling stop twice, or before
            // start, is a no-op.
            if (isSysLocatingInProgress && locationManager != null) {
                locationManager.removeUpdates(listener);
                isSysLocatingInProgress = false;
            }
        } catch (Exception e) {
            Log.e("MMLocationManager", "StopDeterminingLocationBySystem " +
            ("geo".equals(type) ? MMConstants.GPSError :
                MMConstants.NetworkError)
                + "\n" + e.getMessage());
        }
    }
    
    class LocationUpdateHandler implements LocationListener {
        
        @Override
        public void onLocationChanged (Location loc){
            double lat;
            double lng;
            lat = loc.getLatitude();
            lng = loc.getLongitude();
            latitude = lat;
            longitude = lng;
            locationDeterminated = true;
            // The callback runs before updates are removed, so during it the fix is already stored
            // and isSysLocatingInProgress is still true.
            locationUpdatedCallback.locationUpdated(instanse);
            // Removing updates right after the first fix ends the registration.
            stopDeterminingLocationBySystem();
        }
        
        /**
         * Provider and status changes are ignored, so a disabled provider leaves the request
         * registered with no fix arriving.
         */
        @Override
        public void onProviderDisabled(String provider) {
            
        }
        
        @Override
        public void onProviderEnabled(String provider) {
            
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            
        }
    }
    
    
    
}
