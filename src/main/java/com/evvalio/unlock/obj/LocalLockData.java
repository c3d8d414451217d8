/*
 * Plain mutable holder of four strings for one lock entry; there is no constructor with arguments,
 * so every field stays null until its setter is called.
 */
package com.evvalio.unlock.obj;

public class LocalLockData {

	private String Id;// ID

	private String IconPath;// 图标

	private String Title;// 标题

	private String type;
	
	public String getId() {
		return Id;
	}


	public String getIconPath() {
		return IconPath;
	}

	
	public String getTitle() {
		return Title;
	}

	public String getType() {
		return type;
	}
	
	public void setId(String id) {
		this.Id = id;
	}
	
	public void setIconPath(String IconPath) {
		this.IconPath = IconPath;
	}
	
	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
