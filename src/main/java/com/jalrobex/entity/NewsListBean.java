/*
 * News record written through setters. author, content and time have no getters here, so only the
 * title can be read back from this class.
 */
package com.jalrobex.entity;

/**
 * 校园新闻：作者、内容、标题、时间
 */
public class NewsListBean {

	private String author;
	private String content;
	private String title;
	private String time;

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
