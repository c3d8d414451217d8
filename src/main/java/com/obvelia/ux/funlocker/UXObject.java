/*
 * Describes one UX resource, given either as a byte buffer or as a file path. The constructor used
 * decides which of getUx_buffer and getUx_Path returns a value, and the other stays null. The
 * encoding is always ENC_TPAD, since neither constructor takes one and no setter exists. Width,
 * height and the 3D and transparency flags are 0 until their setters are called.
 */
package com.obvelia.ux.funlocker;

public class UXObject {
	private String ux_Path;
	private EncType enc_type;
	private	byte[] ux_buffer;
	private int ux_width;
	private	int ux_height;
	private int support3D;
	private int supportTransparent;
	
	/**
	 * The array is stored as given, so later changes to it by the caller show through
	 * getUx_buffer.
	 */
	public UXObject(byte[] buffer){
		ux_buffer = buffer;
		enc_type = EncType.ENC_TPAD;
		
	}
	
	public UXObject(String ux_path){
		ux_Path = ux_path;
		enc_type = EncType.ENC_TPAD;
	}
	
	public byte[] getUx_buffer() {
		return ux_buffer;
	}
	
	public int getUx_width() {
		return ux_width;
	}
	
	public int getUx_height() {
		return ux_height;
	}

	public EncType getEnc_type() {
		return enc_type;
	}

	public int getSupport3D() {
		return support3D;
	}

	public int getSupportTransparent() {
		return supportTransparent;
	}

	public String getUx_Path() {
		return ux_Path;
	}

	public void setUx_width(int ux_width) {
		this.ux_width = ux_width;
	}

	public void setUx_height(int ux_height) {
		this.ux_height = ux_height;
	}
	
	public void setSupport3D(int isSupport) {
		support3D = isSupport;
	}

	public void setSupportTransparent(int supportTransparent) {
		this.supportTransparent = supportTransparent;
	}
	
	
}
