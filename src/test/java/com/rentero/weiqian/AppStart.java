/*
 * Manual launcher run under Robolectric: system properties choose what runs, and results are
 * printed, not asserted. The share branch builds the intent the host app would send, creates
 * RegisterActivity with it, then prints fileMap and the next screen started. The token branch
 * starts OcrServiceStandIn at the configured URL, begins living detection, builds the input screen
 * and prints its loaded page and the bridge config before stopping the server. Both branches run
 * when both properties are set.
 */
package com.rentero.weiqian;

import static com.valmeza.livingdetection.LivingDetectionTest.bridge;
import static com.valmeza.livingdetection.LivingDetectionTest.webView;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ifaa.esfaceauth.R;
import com.sun.net.httpserver.HttpServer;
import com.tallabex.registerschemes.FileUtils;
import com.tallabex.registerschemes.RegisterActivity;
import com.valmeza.livingdetection.EsLivingDetectionManager;
import com.valmeza.livingdetection.activity.InputUserInfoActivity;
import com.valmeza.livingdetection.bean.EsLDTInitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import ocrservice.OcrServiceStandIn;

/**
 * Starts the app as its host would: -Dshare=FILE hands FILE over as WeChat does (-Dfrom=QQ: as QQ
 * does); -Dtoken=T starts living detection with token T beside the OCR stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String share = System.getProperty("share");
        String token = System.getProperty("token");
        if (share != null) {
            File file = new File(share).getAbsoluteFile();
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if ("QQ".equals(System.getProperty("from"))) {
                // Only the file name is encoded, so a name with spaces still forms one valid path
                // segment.
                Uri uri = Uri.parse("content://com.tencent.mobileqq.fileprovider/external_files/" + Uri.encode(file.getName()));
                // Registers the file's bytes so that opening this content URI under Robolectric
                // returns them.
                shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
                intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            }
            // Only create is run; later lifecycle steps never happen here.
            Robolectric.buildActivity(RegisterActivity.class, intent).create();
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("fileMap: " + FileUtils.fileMap);
            // Prints null when RegisterActivity started no screen.
            System.out.println("started: " + (next == null ? null : next.getComponent().getClassName()));
        }
        if (token != null) {
            // Started before detection so the service URL answers if OCR is triggered.
            HttpServer server = OcrServiceStandIn.start(app.getString(R.string.ocr_service_url));
            EsLivingDetectionManager.startLivingDetect(app, token, new EsLDTInitConfig(),
                    result -> System.out.println("result: " + result.getCode() + " " + result.getMsg()));
            // Robolectric only records the start, so the screen is built from the intent
            // startLivingDetect queued.
            InputUserInfoActivity screen = Robolectric.buildActivity(InputUserInfoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            System.out.println("page: " + shadowOf(webView(screen)).getLastLoadedUrl());
            System.out.println("getConfig(): " + bridge(screen).getConfig());
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
