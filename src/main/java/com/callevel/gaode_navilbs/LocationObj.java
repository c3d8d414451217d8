/*
 * The location result handed to LocationUtils.Callback, holding whichever fields the chosen source
 * supplied. Locationfrom carries the name of a LocationUtils.LocationFrom constant. Unlike the
 * all-String GDLocationObj, coordinates and accuracy here are numeric.
 */
package com.callevel.gaode_navilbs;

public class LocationObj {

    private String LocationProvince;
    private String LocationCity;
    private String LocationDes;
    private String LocationCountry;
    /**
     * getLocationFromResult sets this to "GD", "SINA" or "TAOBAO"; it stays null when the IP
     * result text is not valid JSON.
     */
    private String Locationfrom;
    private String LocationPOI;

	public String getLocationPOI() {
		return LocationPOI;
	}

	public void setLocationPOI(String locationPOI) {
		LocationPOI = locationPOI;
	}

	public double getLocationlng() {
		return Locationlng;
	}

	public void setLocationlng(double locationlng) {
		Locationlng = locationlng;
	}

	public double getLocationLat() {
		return LocationLat;
	}

	public void setLocationLat(double locationLat) {
		LocationLat = locationLat;
	}

	public float getLocationAccurancy() {
		return LocationAccurancy;
	}

	public void setLocationAccurancy(float locationAccurancy) {
		LocationAccurancy = locationAccurancy;
	}

	/**
	 * Only the GD path sets these fields, so IP-based results leave them at 0.0.
	 */
	private double Locationlng,LocationLat;
    private float LocationAccurancy;

    public String getLocationfrom() {
        return Locationfrom;
    }

    public void setLocationfrom(String locationfrom) {
        Locationfrom = locationfrom;
    }

    public String getLocationDes() {
        return LocationDes;
    }

    public void setLocationDes(String locationDes) {
        LocationDes = locationDes;
    }

    public void setLocationCountry(String locationCountry) {
        LocationCountry = locationCountry;
    }

    public String getLocationProvince() {
        return LocationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        LocationProvince = locationProvince;
    }

    public void setLocationCity(String locationCity) {
        LocationCity = locationCity;
    }
}
