/*
 * Holds one OCR request envelope, which toJson turns into JSON through fastjson from the getters:
 * act, appCode, bizContent, bizNo, sign and timestamp. bizNo and timestamp are filled in when the
 * object is created, while sign stays null until setSign is called.
 */
package com.valmeza.ocr.lib.constants;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class EsandCloudOcrRequest {
	
	/**
	 * 32 hex characters, from a random UUID with its four dashes removed.
	 */
	private    String bizNo     = UUID.randomUUID().toString().replaceAll("-", "");
	
	private   	String act		= "ocr/verification";
	
	private  	String bizContent;
	
	private  	String appCode = "YOUR_APP_CODE";
	
	private  	String sign;
	
	/**
	 * Local time to the millisecond as 17 digits, fixed at creation rather than when toJson runs.
	 */
	private  	String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
	
	/**
	 * Has no getter, so the getter-based JSON from toJson does not include it.
	 */
	private String ocrType;
	
	public EsandCloudOcrRequest() {
		
	}

	public EsandCloudOcrRequest(String bizContent) {
		this();
		this.bizContent = bizContent;
	}
	
	public String toJson() {
        return JSONObject.toJSONString(this);
    }

	public String getAct() {
		return act;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getBizContent() {
		return bizContent;
	}

	public String getBizNo() {
		return bizNo;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setBizContent(String bizContent) {
		this.bizContent = bizContent;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
}
