package com.jalrobex.entity;

/**
 * 通讯录联系人（邀请入群界面按列表位置记录所选联系人时使用）
 */
public class ContactBean {
}
