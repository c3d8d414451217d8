// Stand-in for AMap's old location SDK listener (not served here): an Android LocationListener that
// also receives the AMapLocation fixes of LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
