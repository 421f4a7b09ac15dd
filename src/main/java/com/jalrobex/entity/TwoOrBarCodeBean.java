/*
 * Scan result that can travel as a Serializable. result holds the decoded text and barcodeFormat
 * names the code type.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * 二维码/条形码扫描结果
 */
public class TwoOrBarCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 码的内容 */
	private String result;
	/** 码制名称，如 "QR_CODE"、"CODE_128"；未知时为空串 */
	private String barcodeFormat = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getBarcodeFormat() {
		return barcodeFormat;
	}

	public void setBarcodeFormat(String barcodeFormat) {
		// A null argument becomes "", so the empty-string convention for an unknown format, set by
		// the field initializer, still holds.
		this.barcodeFormat = barcodeFormat == null ? "" : barcodeFormat;
	}
}
