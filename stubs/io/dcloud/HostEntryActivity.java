package io.dcloud;

import android.app.Activity;

/**
 * Stand-in for the host framework's main screen, the app's launcher; the framework is not rebuilt
 * here.
 */
public class HostEntryActivity extends Activity {
}
