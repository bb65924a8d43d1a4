/*
 * Holds an IDFront, which fromJsonStr fills through fastjson from the JSON front property.
 */
package com.valmeza.ocr.lib.entity;

import com.alibaba.fastjson.JSONObject;

public class OCRData {

	private IDFront front;

	public static OCRData fromJsonStr(String json) {
		return JSONObject.parseObject(json, OCRData.class);
	}

	public IDFront getFront() {
		return front;
	}

	public void setFront(IDFront front) {
		this.front = front;
	}
	
}
