package io.dcloud.feature.payment.weixin;

import android.app.Activity;

/**
 * Stand-in for the host framework's WeChat Pay receiver; the framework is not rebuilt here.
 */
public class AbsWXPayCallbackActivity extends Activity {
}
