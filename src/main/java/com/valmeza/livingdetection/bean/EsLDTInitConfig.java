package com.valmeza.livingdetection.bean;

import com.valmeza.livingdetection.EsLivingDetectionManager;
import com.valmeza.livingdetection.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up options for living detection. The input page reads ocrFirst together with withOCR to
 * choose its first page.
 */
public class EsLDTInitConfig {

    /**
     * 界面标题语言
     */
    EsTitleLanguage titleLanguage = EsTitleLanguage.CN;
    /**
     * 当前活体动作序列
     */
    int livingType;

    /**
     * 加密密钥类型 {@link com.valmeza.livingdetection.bean.EsCryptKeyType}
     */
    String keyType = EsCryptKeyType.DEFAULT;

    /**
     * 自己是否处理每个活体动作拍下的图片
     */
    boolean takePhotoEveryType = false;

    /**
     * 轮询模式
     */
    public int mode = 0;

    /**
     * 是否返回b和p图
     */
    public boolean withOCR = false;
    /*
     * 是否进入栏目选择界面
     */
    public boolean navigate = false;

    /**
     * 是否OCR先录完两张图传给后台，然后再认证活体
     */
    public boolean ocrFirst = false;
    /**
     * 进行人脸识别时的图片是否优先使用OCR身份证人面照
     */
    public boolean ocrIncFront = false;

    /**
     * Defaults: CN title, default key type, livingType 0, all flags false, mode 0.
     */
    public EsLDTInitConfig() {
    }

    public EsLDTInitConfig(int livingType) {
        this.livingType = livingType;
    }

    public EsLDTInitConfig(EsTitleLanguage titleLanguage, int livingType) {
        this.titleLanguage = titleLanguage;
        this.livingType = livingType;
    }

    public EsLDTInitConfig(EsTitleLanguage titleLanguage, String keyType, int livingType) {
        this.titleLanguage = titleLanguage;
        this.keyType = keyType;
        this.livingType = livingType;
    }

    /**
     * Copies every field into this object in place, so code that holds this instance sees the new
     * values. config must be non-null.
     */
    public void updateValues(EsLDTInitConfig config) {
        this.titleLanguage = config.getTitleLanguage();
        this.keyType = config.getKeyType();
        this.livingType = config.getLivingType();
        this.takePhotoEveryType = config.isTakePhotoEveryType();
        this.mode = config.mode;
        this.withOCR = config.withOCR;
        this.navigate = config.navigate;
        this.ocrFirst = config.ocrFirst;
        this.ocrIncFront = config.ocrIncFront;
    }

    /**
     * JSON handed to the web page. The token comes from the manager, and navigate is not included.
     * titleLanguage is written through its toString(). If a put fails, the keys added before it
     * are kept and the string is still returned.
     */
    public String toJsonStr() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", EsLivingDetectionManager._token);
            jsonObject.put("titleLanguage", titleLanguage);
            jsonObject.put("livingType", livingType);
            jsonObject.put("keyType", keyType);
            jsonObject.put("takePhotoEveryType", takePhotoEveryType);
            jsonObject.put("mode", mode);
            jsonObject.put("withOCR", withOCR);
            jsonObject.put("ocrFirst", ocrFirst);
            jsonObject.put("ocrIncFront", ocrIncFront);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        MyLog.info("配置信息 ： " + jsonStr);
        return jsonStr;
    }

    /**
     * Getter for property 'keyType'.
     *
     * @return Value for property 'keyType'.
     */
    public String getKeyType() {
        return keyType;
    }

    /**
     * Setter for property 'keyType'.
     *
     * @param keyType Value to set for property 'keyType'.
     */
    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    /**
     * Getter for property 'livingType'.
     *
     * @return Value for property 'livingType'.
     */
    public int getLivingType() {
        return livingType;
    }

    /**
     * Setter for property 'livingType'.
     *
     * @param livingType Value to set for property 'livingType'.
     */
    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    /**
     * Getter for property 'titleLanguage'.
     *
     * @return Value for property 'titleLanguage'.
     */
    public EsTitleLanguage getTitleLanguage() {
        return titleLanguage;
    }

    /**
     * Setter for property 'titleLanguage'.
     *
     * @param titleLanguage Value to set for property 'titleLanguage'.
     */
    public void setTitleLanguage(EsTitleLanguage titleLanguage) {
        this.titleLanguage = titleLanguage;
    }

    /**
     * Getter for property 'navigate'.
     *
     * @return Value for property 'navigate'.
     */
    public boolean isNavigate() {
        return navigate;
    }

    /**
     * Setter for property 'navigate'.
     *
     * @param navigate Value to set for property 'navigate'.
     */
    public void setNavigate(boolean navigate) {
        this.navigate = navigate;
    }

    /**
     * Getter for property 'takePhotoEveryType'.
     *
     * @return Value for property 'takePhotoEveryType'.
     */
    public boolean isTakePhotoEveryType() {
        return takePhotoEveryType;
    }

    /**
     * Setter for property 'takePhotoEveryType'.
     *
     * @param takePhotoEveryType Value to set for property 'takePhotoEveryType'.
     */
    public void setTakePhotoEveryType(boolean takePhotoEveryType) {
        this.takePhotoEveryType = takePhotoEveryType;
    }
}
