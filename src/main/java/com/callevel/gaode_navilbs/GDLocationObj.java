/*
 * A serializable holder for one AMap location fix, filled field by field in
 * GdLocationUtils.onLocationChanged and read back by LocationUtils.getLocationFromResult. Every
 * value is kept as a String, including coordinates and accuracy. The numeric ones come from
 * String.valueOf on the AMap values, and LocationUtils parses them back into numbers.
 */
package com.callevel.gaode_navilbs;

import java.io.Serializable;

/**
 * @description 对于高德定位返回结果做一层封装
 */
public class GDLocationObj implements Serializable{// 经度、纬度、精确度、定位方法、描述、国家
	/**
	 * All fields start null and stay null unless their setter is called.
	 */
	private String Locationlng, LocationLat, LocationAccurancy, LocationMethod,
			LocationDes, LocationCountry, LocationProvince, LocationCity,
			LocationCounty, LocationRoad, LocationPOI,LocationCityCode,LocationAreaCode;

	/**
	 * LocationUtils passes this value to Double.valueOf, so for a GD result it must hold numeric
	 * text.
	 */
	public String getLocationlng() {
		return Locationlng;
	}

	public void setLocationlng(String mLocationlng) {
		Locationlng = mLocationlng;
	}

	public String getLocationLat() {
		return LocationLat;
	}

	public void setLocationLat(String mLocationLat) {
		LocationLat = mLocationLat;
	}

	/**
	 * LocationUtils parses this value with Float.parseFloat; for example, "35.0" becomes 35.0f.
	 */
	public String getLocationAccurancy() {
		return LocationAccurancy;
	}

	public void setLocationAccurancy(String mLocationAccurancy) {
		LocationAccurancy = mLocationAccurancy;
	}

	/**
	 * LocationMethod, County, Road, CityCode and AreaCode have setters only and cannot be read
	 * back.
	 */
	public void setLocationMethod(String mLocationMethod) {
		LocationMethod = mLocationMethod;
	}

	public String getLocationDes() {
		return LocationDes;
	}

	public void setLocationDes(String mLocationDes) {
		LocationDes = mLocationDes;
	}

	public String getLocationCountry() {
		return LocationCountry;
	}

	public void setLocationCountry(String mLocationCountry) {
		LocationCountry = mLocationCountry;
	}

	/**
	 * When AMap reports no province, GdLocationUtils stores the four-letter text "null" here
	 * instead of a null reference.
	 */
	public String getLocationProvince() {
		return LocationProvince;
	}

	public void setLocationProvince(String mLocationProvince) {
		LocationProvince = mLocationProvince;
	}

	public String getLocationCity() {
		return LocationCity;
	}

	public void setLocationCity(String mLocationCity) {
		LocationCity = mLocationCity;
	}

	public void setLocationCounty(String mLocationCounty) {
		LocationCounty = mLocationCounty;
	}

	public void setLocationRoad(String mLocationRoad) {
		LocationRoad = mLocationRoad;
	}

	public String getLocationPOI() {
		return LocationPOI;
	}

	public void setLocationPOI(String mLocationPOI) {
		LocationPOI = mLocationPOI;
	}

	public void setLocationCityCode(String mLocationCityCode) {
		LocationCityCode = mLocationCityCode;
	}

	public void setLocationAreaCode(String mLocationAreaCode) {
		LocationAreaCode = mLocationAreaCode;
	}

}
