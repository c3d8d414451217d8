/*
 * Serializable description of an available update, holding version, notes, download link, size and
 * channel name as strings that callers must parse or compare themselves; every field starts null.
 */
package com.evvalio.unlock.obj;

import java.io.Serializable;

public class UpdateVersionInfo  implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks reading objects serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = 4211L;
	private String version;//版本
	private String desc;//更新信息
	private String downloadLink;//更新链接
	private String size;//大小
	private String name;//渠道名称
	
	public UpdateVersionInfo() {
		
	}

	public String getVersion() {
		return version;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getSize() {
		return size;
	}
	
	public String getDownloadLink() {
		return downloadLink;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
	
	public void setSize(String size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
