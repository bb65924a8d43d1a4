/*
 * Starts living detection: stores the caller's context and token in static fields, copies the
 * caller's config into the one shared g_config, records its living type and opens the input screen
 * with the token and callback. Screens read these statics later, so a second start overwrites
 * whatever the first left behind.
 */
package com.valmeza.livingdetection;

import android.content.Context;

import com.valmeza.livingdetection.activity.InputUserInfoActivity;
import com.valmeza.livingdetection.bean.EsLDTInitConfig;
import com.valmeza.livingdetection.biz.EsLivingDetectCallback;

/**
 * Entry of living detection. The screens read the config, context, token and living type kept
 * here.
 */
public class EsLivingDetectionManager {

    public static EsLDTInitConfig g_config = new EsLDTInitConfig();
    public static Context context;
    public static int sg_currentLivingType;
    public static String _token;

    /**
     * Keeps context and token, copies config in place and opens the input page. A null token
     * throws.
     */
    public static void startLivingDetect(Context context, String token, EsLDTInitConfig config, EsLivingDetectCallback callback) {
        EsLivingDetectionManager.context = context;
        _token = token;
        g_config.updateValues(config);
        // Read only after updateValues, so the living type comes from the caller's config and not
        // the previous one.
        sg_currentLivingType = g_config.getLivingType();
        InputUserInfoActivity.startFaceAuthActivity(context, token, callback);
    }
}
