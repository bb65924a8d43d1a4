/*
 * Lists the title languages; CN, the only value, is reported as titleLanguage.
 */
package com.valmeza.livingdetection.bean;

/**
 * 界面标题语言
 */
public enum EsTitleLanguage {
    CN
}
