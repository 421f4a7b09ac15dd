/*
 * Mutable summary of one image folder, filled field by field through setters. Until they are set,
 * imageCounts is 0 and the folder name and cover path are null, so code building a folder list
 * should set all three.
 */
package com.jalrobex.entity;

/**
 * 相册（文件夹）信息：名称、图片数量、封面图片路径
 */
public class ImageBean {

	/** 文件夹名称 */
	private String folderName;
	/** 图片数量 */
	private int imageCounts;
	/** 封面图片路径 */
	private String topImagePath;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
