/*
 * Menu tree node: id, name and icon describe one entry, and childMenus nests further MenuBean
 * nodes, so a whole menu hierarchy parses into one tree.
 */
package com.jalrobex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单项：编号（决定点击后打开的界面）、名称、图标资源。
 * 以 Gson 按字段名从菜单 JSON（res/raw/discover_menu.json）解析，并作为 Serializable 放入 Intent。
 */
public class MenuBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id has no setter, so outside of parsing it keeps its default of 0.
	 */
	private int id;
	private String menuName;
	private int menuIcResid;
	/** 点开后的下级菜单，没有时为 null */
	private List<MenuBean> childMenus;

	public int getId() {
		return id;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public int getMenuIcResid() {
		return menuIcResid;
	}

	public void setMenuIcResid(int menuIcResid) {
		this.menuIcResid = menuIcResid;
	}

	public List<MenuBean> getChildMenus() {
		return childMenus;
	}
}
