// Stand-in for the Umeng community SDK (com.umeng.comm.core.location.Locateable): a source of the device's position.
package com.umeng.comm.core.location;

import android.content.Context;
import android.location.Location;

import com.umeng.comm.core.listeners.Listeners.FetchListener;

public interface Locateable {
    void requestLocation(Context context, FetchListener<Location> listener);
}
