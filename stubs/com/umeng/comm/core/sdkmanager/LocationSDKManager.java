// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.LocationSDKManager): locates through Android's
// LocationManager (the newest last known fix, else one fresh fix; no answer while there is none).
package com.umeng.comm.core.sdkmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.location.Locateable;

public class LocationSDKManager {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();
    private final Locateable current = new Locateable() {
        @Override
        public void requestLocation(Context context, final FetchListener<Location> listener) {
            listener.onStart();
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                Location best = null;
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                if (best != null) {
                    final Location found = best;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(found);
                        }
                    });
                    return;
                }
                for (String provider : lm.getProviders(true)) {
                    lm.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            listener.onComplete(location);
                        }
                    }, Looper.getMainLooper());
                    return;
                }
            } catch (SecurityException e) {
                // no location permission: no fix
            }
        }
    };

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }

    public Locateable getCurrentSDK() {
        return current;
    }
}
