/*
 * Codes carried in EsLivingDetectResult; tests expect ELD_EXIT on leaving and ELD_PERMISSION on
 * camera denial.
 */
package com.valmeza.livingdetection.constants;

public enum EsLivingDetectErrorCode {
    /** 程序退出/页面被置于后台 */
    ELD_EXIT,
    /** 摄像头权限被拒绝 */
    ELD_PERMISSION
}
