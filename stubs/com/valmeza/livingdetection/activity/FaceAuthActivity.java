/*
 * Stores the callback statically, launches this screen in a new task carrying the living type,
 * shows that type, and reports ELD_EXIT to the callback on every stop.
 */
package com.valmeza.livingdetection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valmeza.livingdetection.bean.EsLivingDetectResult;
import com.valmeza.livingdetection.bean.LivingViewStyle;
import com.valmeza.livingdetection.biz.EsLivingDetectCallback;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;

/**
 * Stand-in for the liveness camera screen: its camera, face detector and their cloud do not run
 * here. It shows the living type in LivingViewStyle's colours and reports ELD_EXIT when left.
 */
public class FaceAuthActivity extends Activity {

    private static EsLivingDetectCallback esLivingDetectCallback;

    public static void startFaceAuthActivity(Context context, int livingType, EsLivingDetectCallback callback) {
        esLivingDetectCallback = callback;
        Intent intent = new Intent(context, FaceAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("livingType", livingType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("livingType " + getIntent().getIntExtra("livingType", 0));
        text.setBackgroundColor(LivingViewStyle.Instance().getBackGroundColor());
        text.setTextColor(LivingViewStyle.Instance().getTextColor());
        setContentView(text);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (esLivingDetectCallback != null) {
            esLivingDetectCallback.onFinish(new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_EXIT, "程序退出/页面被置于后台 （页面不可见）", ""));
        }
    }
}
