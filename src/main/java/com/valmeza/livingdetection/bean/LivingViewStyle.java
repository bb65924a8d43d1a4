/*
 * Holds the colors, progress-ring width and exit icon for the liveness screen, with defaults set
 * when an object is built. Every setter returns this, so calls can be chained. Each color setter
 * applies its input only when it is exactly "#" plus six hex digits; any other string leaves the
 * old value in place. Instance() hands out one lazily created shared object, though the public
 * constructor also allows separate ones.
 */
package com.valmeza.livingdetection.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.util.regex.Pattern;

public class LivingViewStyle {
    /**
     * Accepts '#' followed by exactly six hex digits, e.g. "#1781b5". Short forms such as "#abc",
     * alpha forms such as "#801781b5" and color names do not match.
     */
    private final static String COLOR_REG = "^#([0-9a-fA-F]{6})$";

    /**
     * 自定义样式
     */
    private static LivingViewStyle instance;
    //数据数据定义并设置默认值
    int progressStaGradient = Color.parseColor("#1781b5");
    /**
     * Each field is parsed from its hex default when an instance is constructed, so a new object
     * always starts from these colors.
     */
    int progressEndGradient = Color.parseColor("#66a9c9");
    int progressBgColor = Color.parseColor("#DDDDDD");
    int backGroundColor = Color.parseColor("#FFFFFF");
    int textColor = Color.parseColor("#222222");
    int progressColor = Color.parseColor("#0000FF");
    int statusBarColor = Color.parseColor("#ffffff");  //状态栏颜色

    //步骤在下面的点的颜色和分割线颜色
    int visitedStepBorderDotColor = Color.parseColor("#3CB371");  //访问过的步骤的未选中点的边框色
    int visitedStepFillDotColor = Color.parseColor("#3CB371");    //访问过的步骤的未选中点的填充色
    int nextStepBorderDotColor = Color.parseColor("#eeeeee");       //未访问过的步骤的未选中点的边框色
    int nextStepFillDotColor = Color.parseColor("#dddddd");         //未访问过的步骤的未选中点的填充色
    int visitedStepSeparatorColor = Color.parseColor("#eeeeee");  //访问过的分割线填充颜色
    int nextStepSeparatorColor = Color.parseColor("#eeeeee");  //未访问过的分割线填充颜色

    /**
     * Stored as given; setCircleBackWidth applies no range check.
     */
    int circleBackWidth = 5;  //进度条宽度

    //退出按钮样式
    Bitmap exitIcon = null;
    /**
     * -1 means no resource id has been set. The id and the exitIcon bitmap are separate fields,
     * and setting one does not clear the other.
     */
    int exitIconId = -1;

    public LivingViewStyle(){}

    //支持每项的样式自定义
    public static LivingViewStyle Instance(){
        // Created on the first call and returned on every later call. A new LivingViewStyle() is
        // separate from this shared object.
        if (instance == null){
            instance = new LivingViewStyle();
        }
        return instance;
    }

    /**
     * An illegal input such as "#abc" or "blue" is ignored, and this is still returned so a chain
     * goes on. "#66a9c9" is applied.
     */
    public LivingViewStyle setProgressEndGradient(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.progressEndGradient = Color.parseColor(colorHex);
        }
        return this;

    }

    public LivingViewStyle setProgressStaGradient(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.progressStaGradient = Color.parseColor(colorHex);
        }
        return this;
    }


    public LivingViewStyle setProgressBgColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.progressBgColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setBackGroundColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.backGroundColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setTextColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.textColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setProgressColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.progressColor = Color.parseColor(colorHex);
        }
        return this;
    }

    /**
     * Decodes the Base64 text to bytes and then to a bitmap, with no format check. Base64.decode
     * throws IllegalArgumentException on malformed input. If the bytes are not an image,
     * decodeByteArray returns null, which replaces any earlier icon.
     */
    public LivingViewStyle setExitIcon(String base64) {
        byte [] bitmapArray;
        //解析传过来的文件变成字节流
        bitmapArray = Base64.decode(base64,Base64.DEFAULT);
        //将字节流变成bitmap位图
        this.exitIcon = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return this;
    }

    public LivingViewStyle setNextStepBorderDotColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.nextStepBorderDotColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setVisitedStepFillDotColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.visitedStepFillDotColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setVisitedStepBorderDotColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.visitedStepBorderDotColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setNextStepFillDotColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.nextStepFillDotColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setVisitedStepSeparatorColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.visitedStepSeparatorColor = Color.parseColor(colorHex);
        }
        return this;
    }

    public LivingViewStyle setNextStepSeparatorColor(String colorHex) {
        if (checkColorLegal(colorHex)) {
            this.nextStepSeparatorColor = Color.parseColor(colorHex);
        }
        return this;
    }

    //检测颜色是否合法
    private boolean checkColorLegal(String colorHex) {
        // Pattern.matches compiles COLOR_REG on each call and throws NullPointerException for a
        // null colorHex.
        if (Pattern.matches(COLOR_REG, colorHex)) {
            return true;
        }
        return false;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public int getCircleBackWidth() {
        return circleBackWidth;
    }

    public Bitmap getExitIcon() {
        return exitIcon;
    }

    /**
     * Returns -1 until setExitIcon(int) has been called.
     */
    public int getExitIconID() {
        return exitIconId;
    }

    public int getNextStepBorderDotColor() {
        return nextStepBorderDotColor;
    }

    public int getNextStepFillDotColor() {
        return nextStepFillDotColor;
    }

    public int getNextStepSeparatorColor() {
        return nextStepSeparatorColor;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressEndGradient() {
        return progressEndGradient;
    }

    public int getProgressStaGradient() {
        return progressStaGradient;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getVisitedStepBorderDotColor() {
        return visitedStepBorderDotColor;
    }

    public int getVisitedStepFillDotColor() {
        return visitedStepFillDotColor;
    }

    public int getVisitedStepSeparatorColor() {
        return visitedStepSeparatorColor;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public LivingViewStyle setCircleBackWidth(int circleBackWidth) {
        this.circleBackWidth = circleBackWidth;
        return this;
    }

    public LivingViewStyle setExitIcon(int id) {
        this.exitIconId = id;
        return this;
    }
}
