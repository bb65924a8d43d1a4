/*
 * Immutable outcome of one OCR attempt; local failures leave data null, and denial or cancel leave
 * image null as well.
 */
package com.valmeza.ocr.lib.constants;

public class OcrResult {

	/**
	 * Either a negative local code or the service's own; only "0" takes the success path in
	 * OCRCameraActivity.
	 */
	private final String code;

	private final String msg;

	/**
	 * The service's data, a JSON string that OCRData reads.
	 */
	private final String data;

	/**
	 * The photo sent, PNG in base64.
	 */
	private final String image;

	public OcrResult(String code, String msg, String data, String image) {
		this.code = code;
		this.msg = msg;
		this.data = data;
		this.image = image;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

	public String getImage() {
		return image;
	}
}
