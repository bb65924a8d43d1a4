/*
 * Local codes are negative strings so they share OcrResult's code field with the service's codes,
 * e.g. a cancelled photo gives "-2".
 */
package com.valmeza.ocr.lib.constants;

/**
 * Codes of the errors the app itself gives; other error codes come from the OCR service.
 */
public enum OCRErrorCode {
    CAMERA_PERMISSION_EXCEPTION("-1"),
    USER_CANCEL("-2"),
    NETWORK_EXCEPTION("-3");

    private final String value;

    OCRErrorCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
