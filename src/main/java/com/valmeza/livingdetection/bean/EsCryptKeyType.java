/*
 * Names the single key type, which the bridge config reports as keyType.
 */
package com.valmeza.livingdetection.bean;

/**
 * 加密密钥类型
 */
public class EsCryptKeyType {

    public static final String DEFAULT = "DEFAULT";
}
