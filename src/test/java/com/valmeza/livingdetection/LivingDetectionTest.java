/*
 * Drives living detection under Robolectric and shares helpers with the OCR tests: start resets
 * shared state and opens the input screen, while webView and bridge reach its WebView and the
 * JavaScript interface registered as "InputUserInfo". results gathers every EsLivingDetectResult
 * the callback receives. The tests cover which page a config loads, the config JSON the bridge
 * returns, the hand-over to FaceAuthActivity, exit and permission reports, and which colour
 * strings a style accepts.
 */
package com.valmeza.livingdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ifaa.esfaceauth.R;
import com.valmeza.livingdetection.activity.FaceAuthActivity;
import com.valmeza.livingdetection.activity.InputUserInfoActivity;
import com.valmeza.livingdetection.bean.EsLDTInitConfig;
import com.valmeza.livingdetection.bean.EsLivingDetectResult;
import com.valmeza.livingdetection.bean.LivingViewStyle;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivingDetectionTest {

    /**
     * Static so other test classes can read the results after calling start; start clears it, so
     * it only holds the latest detection.
     */
    public static final List<EsLivingDetectResult> results = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts living detection with token T1 as an app would, and creates the screen it opens. */
    public static ActivityController<InputUserInfoActivity> start(EsLDTInitConfig config) {
        results.clear();
        // Clears the screen's static page so a page chosen in one test does not carry into the
        // next.
        InputUserInfoActivity.__currentPage = null;
        Application app = RuntimeEnvironment.getApplication();
        // results::add serves as the callback, so each onFinish appends one entry.
        EsLivingDetectionManager.startLivingDetect(app, "T1", config, results::add);
        // setup runs create, start and resume on the screen built from the intent
        // startLivingDetect queued.
        return Robolectric.buildActivity(InputUserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wv_input_user_info);
    }

    public static InputUserInfoActivity bridge(Activity activity) {
        // The cast shows the object registered with the WebView is the activity itself.
        return (InputUserInfoActivity) shadowOf(webView(activity)).getJavascriptInterface("InputUserInfo");
    }

    @Test
    public void startLoadsThePageForTheConfig() {
        // A default config loads the plain input page.
        assertEquals("file:///android_asset/html/input_user_info.html",
                shadowOf(webView(start(new EsLDTInitConfig()).get())).getLastLoadedUrl());

        // With both ocrFirst and withOCR set, the page for the back of the card loads instead.
        EsLDTInitConfig ocrFirst = new EsLDTInitConfig();
        ocrFirst.ocrFirst = true;
        ocrFirst.withOCR = true;
        assertEquals("file:///android_asset/html/input_user_info_back.html",
                shadowOf(webView(start(ocrFirst).get())).getLastLoadedUrl());

        assertThrows(NullPointerException.class,
                () -> EsLivingDetectionManager.startLivingDetect(app, null, new EsLDTInitConfig(), results::add));
    }

    @Test
    public void bridgeGivesConfigAndToken() throws Exception {
        // The int constructor sets the living type, here 3, which getConfig reports as livingType.
        EsLDTInitConfig config = new EsLDTInitConfig(3);
        config.withOCR = true;
        InputUserInfoActivity bridge = bridge(start(config).get());

        JSONObject json = new JSONObject(bridge.getConfig());
        assertEquals("T1", json.getString("token"));
        // titleLanguage is the only language CN, and keyType below matches EsCryptKeyType.DEFAULT.
        assertEquals("CN", json.getString("titleLanguage"));
        assertEquals(3, json.getInt("livingType"));
        assertEquals("DEFAULT", json.getString("keyType"));
        assertTrue(json.getBoolean("withOCR"));
        // The token handed to startLivingDetect comes back unchanged through the bridge.
        assertEquals("T1", bridge.getCurrentToken());
    }

    @Test
    public void rpvAuthnHandsOverToFaceAuth() {
        // The shared style is set before FaceAuthActivity is created, so its label uses these
        // colours.
        LivingViewStyle.Instance().setBackGroundColor("#1781b5").setTextColor("#ffffff");
        ActivityController<InputUserInfoActivity> input = start(new EsLDTInitConfig(2));

        // RPVAuthn starts FaceAuthActivity and finishes the input screen.
        bridge(input.get()).RPVAuthn();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(input.get().isFinishing());
        // Destroying the screen that handed over must report nothing: results stays empty.
        input.pause().stop().destroy();
        assertEquals(0, results.size());

        ActivityController<FaceAuthActivity> face = Robolectric.buildActivity(FaceAuthActivity.class, next).setup();
        ViewGroup content = face.get().findViewById(android.R.id.content);
        TextView text = (TextView) content.getChildAt(0);
        // The face screen's first content child shows the living type from the config, 2 here.
        assertEquals("livingType 2", text.getText().toString());
        assertEquals(Color.parseColor("#1781b5"), ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // Sending the face screen to the background is what reports ELD_EXIT.
        face.pause().stop();
        assertEquals(EsLivingDetectErrorCode.ELD_EXIT, results.get(0).getCode());
    }

    @Test
    public void leavingReportsExitOnceAndACameraDenialFinishes() {
        ActivityController<InputUserInfoActivity> input = start(new EsLDTInitConfig());
        // Going to the background reports ELD_EXIT exactly once.
        input.pause().stop();
        assertEquals(1, results.size());
        assertEquals(EsLivingDetectErrorCode.ELD_EXIT, results.get(0).getCode());

        // A camera denial on the input screen finishes it.
        input.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(input.get().isFinishing());
    }

    @Test
    public void styleTakesOnlySixDigitColours() {
        LivingViewStyle style = new LivingViewStyle().setTextColor("#1781b5");
        // Each invalid value is ignored and the previous colour stays: a colour name, eight-digit
        // ARGB, a leading space and the three-digit short form.
        for (String illegal : new String[]{"red", "#801781b5", " #1781b5", "#abc"}) {
            assertEquals(Color.parseColor("#1781b5"), style.setTextColor(illegal).getTextColor());
        }
    }
}
