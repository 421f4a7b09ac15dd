package com.jalrobex.entity;

/**
 * 门禁申请bean
 *
 */
public class MJSQSQBBean {
}
