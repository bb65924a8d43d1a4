/*
 * Immutable outcome of one living detection handed to EsLivingDetectCallback.onFinish: an error
 * code, a message and an optional data string.
 */
package com.valmeza.livingdetection.bean;

import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;

public class EsLivingDetectResult {

    private final EsLivingDetectErrorCode code;
    private final String msg;
    /**
     * No field is checked, so any of them may be null.
     */
    private final String data;

    public EsLivingDetectResult(EsLivingDetectErrorCode code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public EsLivingDetectErrorCode getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
