/*
 * Tests how RegisterActivity handles a share (ACTION_SEND) intent and an ACTION_VIEW of a QQ
 * content URI: each case checks what lands in FileUtils.fileMap, whether HostEntryActivity is
 * started and whether the screen finishes. Because fileMap is static and shared, each assertion
 * reads whatever the latest receive wrote.
 */
package com.tallabex.registerschemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.dcloud.HostEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * First proves the manifest routes this intent to RegisterActivity, then runs only create.
     */
    private RegisterActivity receive(Intent intent) {
        assertEquals(RegisterActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(RegisterActivity.class, intent).create().get();
    }

    /**
     * Takes one recorded start off the queue, so consecutive calls check consecutive launches.
     */
    private void assertAppStarted() {
        assertEquals(HostEntryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatShareGivesTheFileAndStartsTheApp() throws Exception {
        File file = new File(app.getFilesDir(), "contract.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        RegisterActivity activity = receive(intent);

        assertEquals(file.getPath(), FileUtils.fileMap.get("filePath"));
        assertEquals("contract.pdf", FileUtils.fileMap.get("fileName"));
        assertEquals("", FileUtils.fileMap.get("error"));
        assertAppStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqOpenRenamesOverAnOldFileAndKeepsOneAlreadyNamed() throws Exception {
        // The last path segment of the content URI supplies the file name, report.txt.
        Uri uri = Uri.parse("content://com.tencent.mobileqq.fileprovider/external_files/report.txt");
        shadowOf(app.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("QQ bytes".getBytes(StandardCharsets.UTF_8)));
        // A file of that name is already in the cache dir before the open.
        File old = new File(app.getCacheDir(), "report.txt");
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        receive(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain"));

        // The content is copied to cache/report.txt, replacing the old bytes rather than adding a
        // second, renamed file.
        assertEquals(old.getPath(), FileUtils.fileMap.get("filePath"));
        assertEquals("QQ bytes", new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));
        // Counting regular files proves exactly one copy exists in the cache dir.
        assertEquals(1, app.getCacheDir().list((dir, name) -> !new File(dir, name).isDirectory()).length);
        assertAppStarted();

        File kept = new File(app.getFilesDir(), "kept.txt");
        Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        receive(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(kept), "text/plain"));
        assertEquals(kept.getPath(), FileUtils.fileMap.get("filePath"));
        assertTrue(kept.exists());
    }

    @Test
    public void missingFileAndMissingUri() {
        // Points at a file that is never written.
        Uri gone = Uri.fromFile(new File(app.getFilesDir(), "gone.doc"));
        receive(new Intent(Intent.ACTION_SEND).setType("application/msword").putExtra(Intent.EXTRA_STREAM, gone));
        // A missing file is reported under the "not" key and no filePath is stored, yet the app
        // still starts.
        assertEquals("文件不存在", FileUtils.fileMap.get("not"));
        assertFalse(FileUtils.fileMap.containsKey("filePath"));
        assertAppStarted();

        // An intent with no stream extra at all.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent(Intent.ACTION_SEND)).create().get();
        // The stored message is the JVM's NullPointerException text, showing toString was called
        // on a null Uri.
        assertTrue(FileUtils.fileMap.get("error").startsWith("Cannot invoke \"android.net.Uri.toString()\""));
        // In this case the screen stays open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
