// Stand-in for AMap's old location SDK AMapLocation (not served here): an Android Location plus the
// address parts Android's Geocoder finds for it, and an error code (0 = a fix was had).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    public static class AMapException {
        private final int errorCode;

        AMapException(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final AMapException exception;
    private final Address address;

    AMapLocation(Location location, Address address, int errorCode) {
        super(location);
        this.address = address;
        this.exception = new AMapException(errorCode);
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getRoad() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getPoiName() {
        return address == null ? null : address.getFeatureName();
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return address == null ? null : address.getPostalCode();
    }
}
