package com.elravo.FifteenPuzzle.updater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.FifteenPuzzle.rollback.RollbackActivity;
import com.elravo.FifteenPuzzle.utils.Project;
import com.talsarex.danhbai.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

/**
 * Fetches the newest version from the update server, shows its changelog and downloads it for the installer.
 */
public class AutoUpdater extends Activity {
    private String server;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_updater);
        server = PreferenceManager.getDefaultSharedPreferences(this).getString("update_server", "http://127.0.0.1:8080/update/");
        new Thread(this::fetch).start();
    }

    private void fetch() {
        final String newest;
        try {
            newest = read("version").trim();
        } catch (IOException e) {
            runOnUiThread(() -> ((TextView) findViewById(R.id.version)).setText(R.string.auto_updater_downloading_error_connection));
            return;
        }
        String changelog;
        try {
            changelog = read("changelog");
        } catch (IOException e) {
            changelog = getString(R.string.auto_updater_changelog_failed);
        }
        final String text = changelog;
        runOnUiThread(() -> {
            version = newest;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.auto_updater_changelog, newest));
            ((TextView) findViewById(R.id.changelog)).setText(text);
            invalidateOptionsMenu();
        });
    }

    private InputStream open(String name) throws IOException {
        return new URL(server + name).openStream();
    }

    private String read(String name) throws IOException {
        try (Scanner scanner = new Scanner(open(name), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (version != null) {
            menu.add(R.string.action_bar_download_new_version).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.auto_updater_downloading_dialog));
        final String name = "FifteenPuzzle-" + version + ".apk";
        final File file = new File(Environment.getExternalStorageDirectory(), Project.DATA_FOLDER + name);
        new Thread(() -> {
            try (InputStream in = open(name)) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                runOnUiThread(() -> {
                    dialog.dismiss();
                    RollbackActivity.install(this, file);
                });
            } catch (IOException e) {
                file.delete();
                runOnUiThread(() -> {
                    dialog.dismiss();
                    Toast.makeText(this, R.string.auto_updater_downloading_error_connection, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
        return true;
    }
}
