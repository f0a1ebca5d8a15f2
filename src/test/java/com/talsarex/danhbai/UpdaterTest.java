/*
 * Robolectric tests of the update screens: the changelog, AutoUpdater, which checks the HttpServer
 * from Host.serve for a newer version and downloads its APK, and RollbackActivity, which lists the
 * APKs kept in the data folder and starts an install of the one chosen. Failure cases check the
 * messages for a server that is down and for a kept-versions folder that is missing or empty. The
 * folder field points at the directory that both the download and the rollback list use.
 */
package com.talsarex.danhbai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.FifteenPuzzle.preferences.ChangelogActivity;
import com.elravo.FifteenPuzzle.rollback.RollbackActivity;
import com.elravo.FifteenPuzzle.updater.AutoUpdater;
import com.elravo.FifteenPuzzle.utils.Project;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), Project.DATA_FOLDER);

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsChangelog() {
        // The changelog must begin with the line for version 1.0.
        assertTrue(text(Robolectric.buildActivity(ChangelogActivity.class).setup().get(), R.id.changelog).startsWith("1.0\n"));
    }

    @Test
    public void downloadsUpdateThenRollsBackToIt() throws Exception {
        HttpServer server = Host.serve(RuntimeEnvironment.getApplication());
        AutoUpdater updater = Robolectric.buildActivity(AutoUpdater.class).setup().get();
        // The version line changes only after the server answers, and the changelog then holds the
        // newer release's notes.
        Host.await(() -> text(updater, R.id.version).equals("Version 1.1"));
        assertTrue(text(updater, R.id.changelog).contains("Teletext pages load faster"));
        // Menu item 0 starts the download, and the test waits until the screen starts another
        // activity before it stops the server.
        shadowOf(updater).clickMenuItem(0);
        Host.await(() -> shadowOf(updater).peekNextStartedActivity() != null);
        server.stop(0);
        File apk = new File(folder, "FifteenPuzzle-1.1.apk");
        // The saved file must have exactly the byte count of target/danhbai.apk.
        assertEquals(Files.size(new File("target/danhbai.apk").toPath()), apk.length());
        // The started intent carries the APK MIME type, which marks it as an install request.
        assertEquals("application/vnd.android.package-archive", shadowOf(updater).getNextStartedActivity().getType());

        // Three bytes that do not form an APK, so the rollback screen has a file it must reject.
        Files.write(new File(folder, "broken.apk").toPath(), new byte[]{1, 2, 3});
        RollbackActivity rollback = Robolectric.buildActivity(RollbackActivity.class).setup().get();
        ListView list = rollback.getListView();
        // The test relies on this order: the downloaded APK at position 0 and broken.apk at
        // position 1.
        assertEquals("broken.apk", list.getAdapter().getItem(1));
        // A null view is passed, and the position and id are both 1.
        list.performItemClick(null, 1, 1);
        assertEquals("This file is not a readable APK.", ShadowToast.getTextOfLatestToast());
        // Picking the good APK must start ACTION_VIEW on the downloaded file's path.
        list.performItemClick(null, 0, 0);
        Intent install = shadowOf(rollback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void reportsServerDown() throws Exception {
        HttpServer server = Host.serve(RuntimeEnvironment.getApplication());
        // The server is stopped before the screen opens, so its request is bound to fail.
        server.stop(0);
        AutoUpdater updater = Robolectric.buildActivity(AutoUpdater.class).setup().get();
        Host.await(() -> text(updater, R.id.version).equals("No connection to the update server."));
    }

    @Test
    public void reportsMissingOrEmptyFolder() {
        // This needs the folder to be absent at first; the screen then finishes at once with a
        // toast, and after mkdirs an empty folder gives a second message.
        assertTrue(Robolectric.buildActivity(RollbackActivity.class).setup().get().isFinishing());
        assertEquals("No folder of kept versions.", ShadowToast.getTextOfLatestToast());
        folder.mkdirs();
        assertTrue(Robolectric.buildActivity(RollbackActivity.class).setup().get().isFinishing());
        assertEquals("No versions are kept.", ShadowToast.getTextOfLatestToast());
    }
}
