/*
 * Checks the update flow after login. When the server's version data names a newer version, the
 * app toasts the notes, downloads the APK, starts an install intent for it through a content URI
 * and finishes; with the shipped data nothing is installed. The newer data lives in a temporary
 * copy of the data folder, and the juzhenip.api.data property points the server at it.
 */
package com.app.juzhenip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The path is relative, so it resolves only when tests run from the module folder; it is also
     * the server's default data folder.
     */
    private static final File DATA = new File("stubs/apiserver/data");

    @After
    public void restoreData() {
        // The property is JVM-wide and the server reads it on every request, so clearing it points
        // later tests back at the default data.
        System.clearProperty("juzhenip.api.data");
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Path data = Files.createTempDirectory("api-data");
        // Copying every file keeps the accounts and nodes that login needs; only
        // version.properties is replaced.
        for (File file : DATA.listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        // The server compares 1.0.3 with the app's 1.0.2 part by part, finds 3 greater than 2 and
        // answers result 1.
        Files.write(data.resolve("version.properties"),
                "android.version=1.0.3\nandroid.content=1.0.3 notes\nandroid.file=juzhenip.apk\n".getBytes("UTF-8"));
        System.setProperty("juzhenip.api.data", data.toString());

        MainActivity main = App.login();
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1.0.3 notes", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        try (InputStream apk = main.getContentResolver().openInputStream(install.getData())) {
            // The bytes read back through the content URI must equal the original APK exactly, so
            // the download was complete.
            assertArrayEquals(Files.readAllBytes(new File(DATA, "juzhenip.apk").toPath()), apk.readAllBytes());
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void currentVersionInstallsNothing() {
        MainActivity main = App.login();
        // A fixed wait replaces a condition here, because the expected outcome is that nothing is
        // started.
        App.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
