/*
 * Plain holder for the three strings read by XMLAnalysis; only current_id has a getter, and the
 * two flags can be set but not read back here.
 */
package com.obvelia.lock.plugs.unlocker.ux.decode;

public class XMLCurrent {
	private String current_id;// 保存当前锁屏的id

	public String getCurrent_id() {
		return current_id;
	}

	public void setCurrent_id(String current_id) {
		this.current_id = current_id;
	}

	public void setInstall_flag(String install_flag) {
		this.install_flag = install_flag;
	}

	public void setPreset_flag(String preset_flag) {
		this.preset_flag = preset_flag;
	}

	private String install_flag;// 是否已经安装了此内容
	private String preset_flag;// true为预下载内容 false为正常安装的
}
