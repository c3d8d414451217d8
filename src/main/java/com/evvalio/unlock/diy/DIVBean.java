/*
 * Holds the five file paths used when building and saving a custom lock-screen theme; the
 * constructor sets each one once and the getters only read them afterwards.
 */
package com.evvalio.unlock.diy;

public class DIVBean {
	//主题文件夹路径
	private String prouductDir;
	//用户照片保存地址
	private String photo_save_path;
	//锁屏预览保存地址
	private String diyPicturePath;
	//客户端预览保存地址
	private String diyPreviewPath;
	//用户制作过的图片的保存地址
	private String diy_user_image_path;
	
	
	/**
	 * Arguments come in the same order as the getters are declared; nothing is checked, so nulls
	 * pass through.
	 */
	public DIVBean(String prouductDir,String photo_save_path,String diyPicturePath,String diyPreviewPath,String diy_user_image_path){
		this.prouductDir = prouductDir;
		this.photo_save_path = photo_save_path;
		this.diyPicturePath = diyPicturePath;
		this.diyPreviewPath = diyPreviewPath;
		this.diy_user_image_path = diy_user_image_path;
	}

	/**
	 * 主题文件夹路径
	 */
	public String getProuductDir() {
		return prouductDir;
	}

	public String getPhoto_save_path() {
		return photo_save_path;
	}

	public String getDiyPicturePath() {
		return diyPicturePath;
	}

	public String getDiyPreviewPath() {
		return diyPreviewPath;
	}
	
	public String getDiy_user_image_path() {
		return diy_user_image_path;
	}

}
