/*
 * Mutable holder for the server's latest release: download location, release notes and version,
 * all strings that start null.
 */
package com.jalrobex.entity;

/**
 * 服务器上的最新版本信息
 */
public class VersionEntity {

	/** 安装包下载地址 */
	private String apkUrl;
	/** 更新说明 */
	private String description;
	/** 版本号（数字形式，如 "1.2"） */
	private String version;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The version is kept as text such as "1.2". Compare it numerically, not as a string, since
	 * "1.10" sorts before "1.9" as text.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
