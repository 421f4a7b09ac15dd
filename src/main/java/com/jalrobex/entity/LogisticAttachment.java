package com.jalrobex.entity;

/**
 * 后勤报修附件：与 Attachment 同样的字段，以 Gson 按字段名发出
 */
public class LogisticAttachment extends Attachment {
}
