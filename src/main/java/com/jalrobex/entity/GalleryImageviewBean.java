/*
 * Attachment image entry. A null fjzj marks an image picked locally that has no server key yet.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 附件图片：本地文件路径，及服务器上已有附件的主键（新选的图片没有主键）
 */
public class GalleryImageviewBean implements Serializable {

	/**
	 * Fixed version number, so cards serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private String fjzj;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFjzj() {
		return fjzj;
	}

	public void setFjzj(String fjzj) {
		this.fjzj = fjzj;
	}
}
