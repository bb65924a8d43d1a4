/*
 * Runs one OCR attempt: checks the camera permission, asks the system camera app for a thumbnail,
 * encodes it as base64 PNG and posts it, wrapped in EsandCloudOcrRequest, to the URL in the
 * ocr_service_url string. The network call runs on a new thread. Every outcome, whether denial,
 * cancel, network failure or a service answer, goes through answer, which calls the static
 * callback on the UI thread and then finishes the activity. Only code "0" is treated as success.
 */
package com.valmeza.ocr.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.ifaa.esfaceauth.R;
import com.valmeza.ocr.lib.callback.OCRCallback;
import com.valmeza.ocr.lib.constants.EsandCloudOcrRequest;
import com.valmeza.ocr.lib.constants.OCRErrorCode;
import com.valmeza.ocr.lib.constants.OcrResult;
import com.valmeza.ocr.lib.utils.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Takes a photo of one side of the ID card with the camera app, sends it to the OCR service and
 * hands the answer to the callback on the main thread, then finishes.
 */
public class OCRCameraActivity extends Activity {

    /**
     * Public so callers and tests can pass the same array to onRequestPermissionsResult.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA};
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_TOKEN = "token";
    /** The service's code for a recognised card. */
    private static final String SUCCESS = "0";
    private static final int PERMISSIONS_REQUEST = 1;
    private static final int PHOTO_REQUEST = 2;

    /**
     * Set by OCRManager before the start; static, so it is shared by every instance and outlives
     * finish.
     */
    public static OCRCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the permission already held the photo is requested at once; otherwise the outcome
        // arrives in onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestPermissions(permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, since only CAMERA is requested; an empty array counts as
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            // Denial reports code -1 and finishes without ever opening the camera.
            answer(new OcrResult(OCRErrorCode.CAMERA_PERMISSION_EXCEPTION.getValue(), "申请摄像头权限被拒绝", null, null));
        }
    }

    private void takePhoto() {
        // With no EXTRA_OUTPUT the camera app returns a small bitmap in the result's "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or a missing extra all give null, which is reported below as
        // a user cancel with code -2.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            answer(new OcrResult(OCRErrorCode.USER_CANCEL.getValue(), "用户取消", null, null));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP leaves out line breaks, so the image is a single unbroken string value in the
        // JSON.
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        JSONObject bizContent = new JSONObject();
        // A missing kind extra falls back to 0.
        bizContent.put("kind", getIntent().getIntExtra(EXTRA_KIND, 0));
        bizContent.put("token", getIntent().getStringExtra(EXTRA_TOKEN));
        bizContent.put("image", image);
        // bizContent is turned into a string first and nested as a string field, which is why
        // readers parse it twice.
        String body = new EsandCloudOcrRequest(bizContent.toJSONString()).toJson();
        String url = getString(R.string.ocr_service_url);
        // The network call runs off the main thread; the activity stays open until answer runs on
        // the UI thread.
        new Thread(() -> answer(post(url, body, image))).start();
    }

    /**
     * Returns the service's code, msg and data as strings, together with the image that was sent;
     * any exception becomes code -3.
     */
    private static OcrResult post(String url, String body, String image) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A status of 400 or above reads the error stream, so a service refusal still yields a
            // parsed body with its own code, such as 401 in the tests.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // If parsing throws, or yields null and getString then throws, the catch below
                // turns it into a network error.
                JSONObject answer = JSONObject.parseObject(ConvertUtils.inputStream2String(in, "UTF-8"));
                // The sent image is carried back so the caller can show it, for example as a data
                // URI.
                return new OcrResult(answer.getString("code"), answer.getString("msg"), answer.getString("data"), image);
            }
        } catch (Exception e) {
            MyLog.debug("OCR service not reached: " + e);
            // Connection, I/O and parse failures all end here alike.
            return new OcrResult(OCRErrorCode.NETWORK_EXCEPTION.getValue(), "网络异常", null, image);
        }
    }

    /**
     * Called from both the UI thread and the worker thread; runOnUiThread runs at once on the UI
     * thread and posts otherwise.
     */
    private void answer(OcrResult result) {
        runOnUiThread(() -> {
            // With no callback the result is dropped, but the activity still finishes.
            if (callback != null) {
                // Calling equals on the constant first means a null code counts as an error and
                // throws nothing.
                if (SUCCESS.equals(result.getCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
            // finish runs on every path, so each start of this activity ends after exactly one
            // answer.
            finish();
        });
    }
}
