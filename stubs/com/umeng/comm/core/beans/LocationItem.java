// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.LocationItem): a place near a position.
package com.umeng.comm.core.beans;

import android.location.Location;

public class LocationItem {
    public Location location;
    public String description;
    public String detail;
}
