// Stand-in for the vendor IM kit (not available here): contact card read by the repo-held
// gaca.VCardSqlManager; the same card as the app's own.
package com.yuntongxun.kitsdk.gaca;

public class VCard extends com.jalrobex.entity.VCard {
}
