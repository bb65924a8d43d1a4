/*
 * Receives one OCR result: onSuccess when the code is "0", onError otherwise.
 */
package com.valmeza.ocr.lib.callback;

import com.valmeza.ocr.lib.constants.OcrResult;

/**
 * Told on the main thread how one OCR ended.
 */
public interface OCRCallback {

    void onSuccess(OcrResult result);

    void onError(OcrResult result);
}
