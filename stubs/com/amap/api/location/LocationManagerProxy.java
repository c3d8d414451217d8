// Stand-in for AMap's old location SDK LocationManagerProxy (not served here): takes fixes from
// Android's LocationManager (network provider, plus GPS when enabled) and hands them on as AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location, 0));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, forward);
        try {
            boolean requested = false;
            for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if ((gpsEnable || !p.equals(LocationManager.GPS_PROVIDER)) && manager.getAllProviders().contains(p)) {
                    manager.requestLocationUpdates(p, minTime, minDistance, forward, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) listener.onLocationChanged(toAMapLocation(new Location(provider), 1));
        } catch (SecurityException e) {
            listener.onLocationChanged(toAMapLocation(new Location(provider), 1));
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) manager.removeUpdates(forward);
    }

    public void destroy() {
        for (LocationListener forward : listeners.values()) manager.removeUpdates(forward);
        listeners.clear();
    }

    private AMapLocation toAMapLocation(Location location, int errorCode) {
        Address address = null;
        if (errorCode == 0 && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) address = found.get(0);
            } catch (Exception ignored) {
            }
        }
        return new AMapLocation(location, address, errorCode);
    }
}
