package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

/**
 * Stand-in for the host framework's WeChat login receiver; the framework is not rebuilt here.
 */
public class AbsWXCallbackActivity extends Activity {
}
