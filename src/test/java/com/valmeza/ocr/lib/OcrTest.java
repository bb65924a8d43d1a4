/*
 * Tests the OCR path from the living-detection screen: toOCR picks a page and opens
 * OCRCameraActivity, the camera result is posted to OcrServiceStandIn, and the answer returns
 * through the screen's callback to the bridge. Also covers a camera denial at either screen, the
 * request envelope built by EsandCloudOcrRequest and reading the card front with OCRData. start,
 * bridge and results come from LivingDetectionTest, so its static state is shared here.
 */
package com.valmeza.ocr.lib;

import static com.valmeza.livingdetection.LivingDetectionTest.bridge;
import static com.valmeza.livingdetection.LivingDetectionTest.results;
import static com.valmeza.livingdetection.LivingDetectionTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.ifaa.esfaceauth.R;
import com.valmeza.livingdetection.activity.InputUserInfoActivity;
import com.valmeza.livingdetection.bean.EsLDTInitConfig;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;
import com.valmeza.ocr.lib.activity.OCRCameraActivity;
import com.valmeza.ocr.lib.callback.OCRCallback;
import com.valmeza.ocr.lib.constants.EsandCloudOcrRequest;
import com.valmeza.ocr.lib.constants.OcrResult;
import com.valmeza.ocr.lib.entity.IDFront;
import com.valmeza.ocr.lib.entity.OCRData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ocrservice.OcrServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toOcrSendsThePhotoAndTheRefusalComesBack() throws Exception {
        // OcrServiceStandIn listens at the configured service URL, so OCRCameraActivity posts to
        // it; the finally block stops it even when an assertion fails.
        HttpServer server = OcrServiceStandIn.start(app.getString(R.string.ocr_service_url));
        try {
            // Granted up front so neither toOCR nor the camera screen asks for permission.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            InputUserInfoActivity bridge = bridge(start(new EsLDTInitConfig()).get());
            // Kind 0 switches the current page to the back side and starts the camera screen with
            // kind 0.
            bridge.toOCR(0);
            assertEquals("file:///android_asset/html/input_user_info_back.html", InputUserInfoActivity.__currentPage);
            Intent ocr = shadowOf(app).getNextStartedActivity();
            assertEquals(0, ocr.getIntExtra(OCRCameraActivity.EXTRA_KIND, -1));

            // Wraps the screen's own callback so the test can capture the error while the screen
            // still reacts to it.
            OCRCallback screen = OCRCameraActivity.callback;
            OcrResult[] refusal = new OcrResult[1];
            OCRCameraActivity.callback = new OCRCallback() {
                public void onSuccess(OcrResult result) {
                    screen.onSuccess(result);
                }

                public void onError(OcrResult result) {
                    refusal[0] = result;
                    screen.onError(result);
                }
            };
            // setup runs onCreate, which, with permission held, asks for ACTION_IMAGE_CAPTURE at
            // once.
            OCRCameraActivity camera = Robolectric.buildActivity(OCRCameraActivity.class, ocr).setup().get();
            Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // Returns a 4x4 bitmap as the camera thumbnail, which starts the post on a worker
            // thread.
            shadowOf(camera).receiveResult(capture, OCRCameraActivity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            // Polls up to 500 times 20 ms, about 10 seconds, idling the main looper each time so
            // answer's UI-thread task can run and finish the activity.
            for (int i = 0; i < 500 && !camera.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // bizContent is a string inside the request JSON, so it is parsed twice.
            JSONObject bizContent = JSONObject.parseObject(
                    JSONObject.parseObject(OcrServiceStandIn.lastRequest).getString("bizContent"));
            assertEquals("T1", bizContent.getString("token"));
            assertFalse(bizContent.getString("image").isEmpty());
            // The service's 401 code arrives through onError unchanged.
            assertEquals("401", refusal[0].getCode());
            // The error flag is returned once and then cleared, as the following null shows.
            assertEquals("错误", bridge.getIsError());
            assertNull(bridge.getIsError());
            assertEquals("识别失败，请重新识别", ShadowToast.getTextOfLatestToast());
            // A failed answer leaves no OCR result on the bridge.
            assertNull(bridge.getOCRResult());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void otherSidesAndASuccessfulAnswer() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        InputUserInfoActivity bridge = bridge(start(new EsLDTInitConfig()).get());
        // Kind 1 picks the front-side page.
        bridge.toOCR(1);
        assertEquals("file:///android_asset/html/input_user_info_front.html", InputUserInfoActivity.__currentPage);
        // An unsupported kind only shows a toast.
        bridge.toOCR(5);
        assertEquals("不支持OCR类型 5", ShadowToast.getTextOfLatestToast());

        // Calls the screen's callback directly with a success; data comes back as given, and the
        // image as a PNG data URI.
        OCRCameraActivity.callback.onSuccess(new OcrResult("0", "ok", "{\"front\":{}}", "aW1n"));
        assertEquals("{\"front\":{}}", bridge.getOCRResult());
        assertEquals("data:image/png;base64,aW1n", bridge.getOCRImg());
    }

    @Test
    public void aRefusedCameraEndsTheDetection() {
        // With the camera denied, the first toOCR only requests the permission and keeps the
        // screen open.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        InputUserInfoActivity input = bridge(start(new EsLDTInitConfig()).get());
        input.toOCR(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(input).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(input.isFinishing());
        // Drops queued starts so the null check below sees only what the second screen starts.
        shadowOf(app).clearNextStartedActivities();
        // A second start with the permission still denied ends detection with ELD_PERMISSION and
        // finishes, opening no camera.
        input = bridge(start(new EsLDTInitConfig()).get());
        input.toOCR(0);
        assertEquals(EsLivingDetectErrorCode.ELD_PERMISSION, results.get(0).getCode());
        assertTrue(input.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<InputUserInfoActivity> covered = start(new EsLDTInitConfig());
        input = covered.get();
        input.toOCR(0);
        // Revoked after the camera screen was queued, so its own onCreate has to request the
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        OCRCameraActivity camera = Robolectric.buildActivity(OCRCameraActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The input screen goes to the background under the camera screen; results still ends with
        // a single entry.
        covered.pause().stop();
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // The denial goes through answer, which posts to the main looper, hence the idle before
        // checking.
        camera.onRequestPermissionsResult(1, OCRCameraActivity.permissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(EsLivingDetectErrorCode.ELD_PERMISSION, results.get(0).getCode());
        // One camera denial finishes both the input screen and the camera screen.
        assertTrue(input.isFinishing());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void requestJson() {
        // Wraps a small bizContent to check the envelope around it.
        JSONObject json = JSONObject.parseObject(new EsandCloudOcrRequest("{\"kind\":0}").toJson());
        assertEquals("ocr/verification", json.getString("act"));
        assertEquals("YOUR_APP_CODE", json.getString("appCode"));
        // bizContent is carried as the exact string given.
        assertEquals("{\"kind\":0}", json.getString("bizContent"));
        assertTrue(json.getString("bizNo").matches("[0-9a-f]{32}"));
        assertTrue(json.getString("timestamp").matches("\\d{17}"));
        // No ocrType key is sent; the kind travels inside bizContent.
        assertFalse(json.containsKey("ocrType"));
    }

    @Test
    public void ocrDataReadsTheFront() {
        // Front fields map by name, and an unknown key such as x is ignored.
        IDFront front = OCRData.fromJsonStr("{\"front\":{\"name\":\"张三\",\"sex\":\"男\",\"nation\":\"汉\","
                + "\"birth\":\"19900101\",\"address\":\"北京\",\"idNumber\":\"110101199001011234\"},\"x\":1}").getFront();
        assertEquals("张三", front.getName());
        assertEquals("男", front.getSex());
        assertEquals("汉", front.getNation());
        assertEquals("19900101", front.getBirth());
        assertEquals("北京", front.getAddress());
        assertEquals("110101199001011234", front.getIdNumber());
    }
}
