/*
 * Callback the caller passes to startLivingDetect to receive the final result.
 */
package com.valmeza.livingdetection.biz;

import com.valmeza.livingdetection.bean.EsLivingDetectResult;

/**
 * Told once how living detection ended.
 */
public interface EsLivingDetectCallback {

    void onFinish(EsLivingDetectResult result);
}
