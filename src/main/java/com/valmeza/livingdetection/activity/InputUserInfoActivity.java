/*
 * Shows an asset HTML page in a WebView, lets that page drive ID-card OCR through a JavaScript
 * bridge, and then hands off to FaceAuthActivity for the liveness check. startFaceAuthActivity
 * must run first, because it fills the static token and callback that onCreate, the bridge methods
 * and the OCR callback all read. The page calls toOCR to start recognition, and ocrCallback stores
 * the outcome. The page then reads that outcome back through getOCRResult, getOCRImg and
 * getIsError, and calls RPVAuthn to move on. The callFinish flag separates a deliberate leave from
 * one that onStop must report to the callback as ELD_EXIT.
 */
package com.valmeza.livingdetection.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.livingdetection.EsLivingDetectionManager;
import com.valmeza.livingdetection.bean.EsLivingDetectResult;
import com.valmeza.livingdetection.biz.EsLivingDetectCallback;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;
import com.valmeza.livingdetection.util.AppExecutors;
import com.valmeza.livingdetection.util.MyLog;
import com.valmeza.ocr.lib.OCRManager;
import com.valmeza.ocr.lib.activity.OCRCameraActivity;
import com.valmeza.ocr.lib.callback.OCRCallback;
import com.valmeza.ocr.lib.constants.OCRErrorCode;
import com.valmeza.ocr.lib.constants.OcrResult;
import com.ifaa.esfaceauth.R;

import java.nio.charset.StandardCharsets;

public class InputUserInfoActivity extends Activity {

    /**
     * Request code passed to requestPermissions in toOCR and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    /**
     * Static, so the chosen page outlives a single instance. It is nulled in onDestroy and
     * RPVAuthn, which makes the next onCreate pick a start page again.
     */
    public static String __currentPage = null;
    private static Context mContext;
    /**
     * Set to true just before a deliberate leave, so the following onStop skips the ELD_EXIT
     * report. onStop clears it, so only that one stop is skipped.
     */
    public boolean callFinish = false;
    private static boolean CameraIsPermission;
    private WebView mWebView;
    private static String mToken = null;
    private static EsLivingDetectCallback esLivingDetectCallback;
    private String mError;
    private boolean isError = false;

    /**
     * Must be called before the activity starts, since the token and callback it stores in static
     * fields are what onCreate and the bridge use. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the screen.
     */
    public static void startFaceAuthActivity(Context context, String token, EsLivingDetectCallback callback) {
        Intent intent = new Intent(context, InputUserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mToken = new String(token.getBytes(StandardCharsets.UTF_8));
        esLivingDetectCallback = callback;
        context.startActivity(intent);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start page is chosen only when none is pending. Example: ocrFirst=true and
        // withOCR=true give the back-side page, while any other combination gives
        // input_user_info.html.
        if(__currentPage == null) {
            if (EsLivingDetectionManager.g_config.ocrFirst && EsLivingDetectionManager.g_config.withOCR) {
                __currentPage = "file:///android_asset/html/input_user_info_back.html";
            } else {
                __currentPage = "file:///android_asset/html/input_user_info.html";
            }
        }
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_input_user_info);
        initWebView();

        if (mError != null) {
            showToast(mError);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, for example from the OCR camera, so an error left by
        // ocrCallback is toasted then.
        showError();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop not preceded by callFinish=true, such as the app going to the background,
        // reports ELD_EXIT to the caller's callback.
        if (callFinish) {
            callFinish = false;
            return;
        }
        EsLivingDetectResult exitResult = new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_EXIT, "程序退出/页面被置于后台 （页面不可见）", "");
        if (esLivingDetectCallback != null) {
            esLivingDetectCallback.onFinish(exitResult);
        } else {
            MyLog.error("onStop esLivingDetectCallback 已经被释放");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, not only when finishing, while the context and callback are
        // kept across a recreation.
        __currentPage = null;
        // The caller's context and callback are let go once the flow has left this screen.
        if (isFinishing()) {
            mContext = null;
            esLivingDetectCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.valmeza.ocr.lib.utils.MyLog.debug("InputUserInfoActivity.onRequestPermissionsResult");
        // Only a camera denial closes the screen; a denial of any other permission in
        // OCRCameraActivity.permissions is ignored here.
        switch(requestCode) {
            case MY_PERMISSIONS_REQUEST:
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if(grantResult == PackageManager.PERMISSION_DENIED && permission.equals(Manifest.permission.CAMERA)) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initWebView() {
        MyLog.debug("__currentPage : " + __currentPage);
        // The guard means the view is set up and the page loaded at most once per instance.
        if(mWebView == null) {

            mWebView = findViewById(R.id.wv_input_user_info);
            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.loadUrl(__currentPage);
            mWebView.setWebChromeClient(new WebChromeClient());
            // Exposes every @JavascriptInterface method of this activity to the page as the object
            // InputUserInfo.
            mWebView.addJavascriptInterface(InputUserInfoActivity.this, "InputUserInfo");

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,String url) {
                    // Asset pages stay in this WebView, and any other non-null URL is handed to an
                    // outside app through ACTION_VIEW, with a failure only logged. Returning true
                    // for every URL means the WebView never navigates on its own.
                    if (isAssetPage(url)) {
                        view.loadUrl(url);
                    } else if (url != null) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            MyLog.error("无法打开链接 : " + url);
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }

    }

    private static boolean isAssetPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }


    @JavascriptInterface
    public void RPVAuthn() {
        // Passes the same callback on. callFinish is set so the stop caused by finish() does not
        // also report ELD_EXIT.
        FaceAuthActivity.startFaceAuthActivity(EsLivingDetectionManager.context, EsLivingDetectionManager.sg_currentLivingType, esLivingDetectCallback);
        callFinish = true;
        __currentPage = null;
        finish();
    }



    @JavascriptInterface
    public void showError() {
        // Bridge calls arrive on a WebView background thread, so the toast and the clearing of
        // mError are posted to the main thread.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mError == "用户取消") {
                    mError = null;
                }
                // An error is shown once and then cleared, so a later onResume does not repeat it.
                if (mError != null) {
                    showToast(mError);
                    mError = null;
                }
            }
        });
    }

    /**
     * Set by ocrCallback.onSuccess and reset to null at the start of each toOCR, so the getters
     * return null until a new result arrives.
     */
    private OcrResult ocrResult;
    @JavascriptInterface
    public String getOCRResult() {
        String result = null;


        if(ocrResult != null) {
            result =ocrResult.getData();
        }

        return result;
    }

    @JavascriptInterface
    public String getOCRImg() {
        String result = null;


        if(ocrResult != null) {
            // Prefixed as a data URL so the page can use the string directly as an image source.
            result = "data:image/png;base64," + ocrResult.getImage();
        }

        return result;
    }


    @JavascriptInterface
    public void toOCR(int kind) {
        try {
            ocrResult = null;
            OCRManager ocrManager = new OCRManager(
                    InputUserInfoActivity.this.getApplicationContext());

            // 权限被永久拒绝时无法再申请，直接结束。从未申请过时理由也为false，故先申请一次
            if(getPreferences(MODE_PRIVATE).getBoolean("cameraAsked", false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(InputUserInfoActivity.this
                    ,Manifest.permission.CAMERA)
                    && ContextCompat.checkSelfPermission(InputUserInfoActivity.this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                EsLivingDetectResult errorResult = new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_PERMISSION, "申请摄像头权限被拒绝，请在设置中手动添加相机权限", "");
                if (esLivingDetectCallback != null) {
                    esLivingDetectCallback.onFinish(errorResult);
                } else {
                    MyLog.error("onRequestPermissionResult esLivingDetectCallback 已经被释放");
                }
                finish();
                return;
            }
            // Recorded before the request, so a later call can tell "never asked" from
            // "permanently denied". requestPermissions does not block, so processOcr starts
            // without waiting for the answer.
            getPreferences(MODE_PRIVATE).edit().putBoolean("cameraAsked", true).apply();
            ActivityCompat.requestPermissions(InputUserInfoActivity.this, OCRCameraActivity.permissions, MY_PERMISSIONS_REQUEST);
            ocrManager.processOcr(kind, mToken, 0, ocrCallback);
            if (kind == 0) {
                __currentPage = "file:///android_asset/html/input_user_info_back.html";
            } else if (kind == 1) {
                __currentPage = "file:///android_asset/html/input_user_info_front.html";
            } else {
                showToast("不支持OCR类型 " + kind);
            }
            // The OCR screen will stop this one, and the flag keeps that stop from being reported
            // as an exit.
            callFinish = true;
        } catch (Exception e) {
            showToast(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Success keeps the result for the page getters. Failure sets both mError, which showError
     * toasts, and isError, which getIsError hands out once.
     */
    final OCRCallback ocrCallback = new OCRCallback() {
        @Override
        public void onSuccess(OcrResult result) {
            ocrResult = result;
        }

        @Override
        public void onError(OcrResult result) {
            mError = "识别失败，请重新识别";
            isError = true;

            // A camera-permission failure ends the flow with ELD_PERMISSION; any other failure
            // only shows the retry message.
            if(result.getCode().equals(OCRErrorCode.CAMERA_PERMISSION_EXCEPTION.getValue())) {
                EsLivingDetectResult errorResult = new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_PERMISSION, "申请摄像头权限被拒绝", "");
                if (esLivingDetectCallback != null) {
                    esLivingDetectCallback.onFinish(errorResult);
                } else {
                    MyLog.error("onRequestPermissionResult esLivingDetectCallback 已经被释放");
                }
                // The result is given; the stop that follows, if any, must not report ELD_EXIT too.
                callFinish = true;
                finish();
            } else {
                showError();
            }
        }
    };

    @JavascriptInterface
    public String getConfig() {
        // The JSON also carries the manager's current token, besides the config fields.
        String jsonStr = EsLivingDetectionManager.g_config.toJsonStr();
        MyLog.info(jsonStr);
        return jsonStr;
    }

    @JavascriptInterface
    public void logout() {
        // Finishes without setting callFinish, so the following onStop reports ELD_EXIT.
        finish();
    }

    @JavascriptInterface
    public void showToast(String text) {
        Toast.makeText(this,text, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String getCurrentToken() {
        MyLog.info("current Token requested");
        return mToken;
    }

    @JavascriptInterface
    public String getIsError() {
        // One-shot read: returns a non-null marker once after each OCR error, then null until the
        // next one.
        if(isError) {
            isError = false;
            return "错误";
        }
        return null;
    }
}
