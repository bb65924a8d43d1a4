/*
 * Starts one OCR attempt by storing the callback in OCRCameraActivity's static field and launching
 * that activity with the kind and token as extras.
 */
package com.valmeza.ocr.lib;

import android.content.Context;
import android.content.Intent;

import com.valmeza.ocr.lib.activity.OCRCameraActivity;
import com.valmeza.ocr.lib.callback.OCRCallback;

public class OCRManager {

    private final Context context;

    public OCRManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera screen for side kind of the ID card; the answer goes to callback.
     */
    public void processOcr(int kind, String token, int mode, OCRCallback callback) {
        // Stored statically before the start, so a later call replaces the callback of any attempt
        // still running.
        OCRCameraActivity.callback = callback;
        Intent intent = new Intent(context, OCRCameraActivity.class);
        // NEW_TASK lets the start succeed from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OCRCameraActivity.EXTRA_KIND, kind);
        intent.putExtra(OCRCameraActivity.EXTRA_TOKEN, token);
        context.startActivity(intent);
    }
}
