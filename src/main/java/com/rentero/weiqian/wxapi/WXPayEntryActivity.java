/*
 * Adds no members of its own, so all of its behaviour comes from AbsWXPayCallbackActivity.
 */
package com.rentero.weiqian.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
