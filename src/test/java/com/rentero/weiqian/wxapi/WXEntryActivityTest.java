/*
 * Checks that both WeChat entry activities resolve under their exact class names in the package,
 * are exported and can be created and set up.
 */
package com.rentero.weiqian.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatReachesItsReceiversByExactName() throws Exception {
        for (String name : new String[]{"com.rentero.weiqian.wxapi.WXEntryActivity", "com.rentero.weiqian.wxapi.WXPayEntryActivity"}) {
            Intent intent = new Intent().setComponent(new ComponentName("com.rentero.weiqian", name));
            // Resolution goes through the manifest, so this fails if an entry is missing or
            // registered under another name.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertEquals(name, info.name);
            // Another app can only start the activity if it is exported.
            assertTrue(info.exported);
            // Loads the class by the resolved name, so the class must really exist under that
            // name.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            // The running activity must report the same name the outside caller asked for.
            assertEquals(name, activity.getComponentName().getClassName());
        }
    }
}
