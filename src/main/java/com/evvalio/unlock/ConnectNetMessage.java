/*
 * A plain bean that carries device and install details, which ConnectNetTask copies into its POST
 * parameters. ConnectNetTask gets a filled instance from RecordLog.getAllMessageConnectNet() and
 * reads it through the getters. The class checks nothing, so any field never set stays null
 * (downMethod stays 0) and goes out that way.
 */
package com.evvalio.unlock;

public class ConnectNetMessage {

	private String Version;// this is app versionName
	/**
	 * Starts at 0 until setDownloadMethod is called, while every String field starts at null.
	 */
	private int downMethod;
	/**
	 * ConnectNetTask posts this value as the "r" parameter.
	 */
	private String desty;
	private String imei;
	private String mac;
	private String imsi;
	private String vistorStoreSource;
	/**
	 * Read and written through getStoreType and setStoreType, whose names differ from this field's
	 * name.
	 */
	private String storyType;
	private String lan;
	private String fmPkgName;
	private String networkType;// net:wifi 2G 3G
	private String mobileType;// 运营商 op
	private String autoSwitch;// as
	private String SafetySwitch;
	private String ClientType;
	private String model;//机型
	private String isnew;//是否为新用户
	private String gender;//性别

	/**
	 * Leaves every field at its default value; callers fill the fields through the setters.
	 */
	public ConnectNetMessage() {
		super();
	}
	
	public String getFmPkgName() {
		return fmPkgName;
	}

	public String getVersion() {
		return Version;
	}

	public String getDesty() {
		return desty;
	}

	public String getImei() {
		return imei;
	}
	
	public String getMac() {
		return mac;
	}

	public String getImsi() {
		return imsi;
	}
	
	public String getStoreType(){
		return storyType;
	}
	
	public String getLanguage() {
		return lan;
	}

	public int getDownloadMethod() {
		return downMethod;
	}

	public String getVistorStoreSource() {
		return vistorStoreSource;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getMobileType() {
		return mobileType;
	}

	public String getAutoSwitch() {
		return autoSwitch;
	}

	public String getSafetySwitch() {
		return SafetySwitch;
	}

	public String getClientType() {
		return ClientType;
	}

	public String getPhoneModel() {
		return model;
	}

	public String getIsNew() {
		return isnew;
	}

	public String getGender() {
		return gender;
	}

	public void setFmPkgName(String fmPkgName) {
		this.fmPkgName = fmPkgName;
	}

	/**
	 * Stored in the capitalised field Version, which getVersion returns and ConnectNetTask posts
	 * as "v".
	 */
	public void setVersion(String Version) {
		this.Version = Version;
	}

	public void setDesty(String desty) {
		this.desty = desty;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setStoreType(String storyType){
		this.storyType = storyType;
	}
	
	public void setLanguage(String lan) {
		this.lan = lan;
	}

	public void setDownloadMethod(int downMethod) {
		this.downMethod = downMethod;
	}

	public void setVistorStoreSource(String vistorStoreSource) {
		this.vistorStoreSource = vistorStoreSource;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setAutoSwitch(String autoSwitch) {
		this.autoSwitch = autoSwitch;
	}

	public void setSafetySwitch(String SafetySwitch) {
		this.SafetySwitch = SafetySwitch;
	}

	public void setClientType(String ClientType) {
		this.ClientType = ClientType;
	}

	public void setPhoneModel(String model) {
		this.model = model;
	}

	public void setIsNew(String isnew) {
		this.isnew = isnew;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
