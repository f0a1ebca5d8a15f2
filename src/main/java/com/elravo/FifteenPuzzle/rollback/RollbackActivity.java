package com.elravo.FifteenPuzzle.rollback;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elravo.FifteenPuzzle.utils.Project;
import com.talsarex.danhbai.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the versions kept in the data folder; the chosen one goes to the package installer.
 */
public class RollbackActivity extends ListActivity {
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = new File(Environment.getExternalStorageDirectory(), Project.DATA_FOLDER)
                .listFiles((dir, name) -> name.endsWith(".apk"));
        if (files == null || files.length == 0) {
            Toast.makeText(this, files == null ? R.string.rollback_error_project_folder
                    : R.string.rollback_error_project_folder_empty, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (getPackageManager().getPackageArchiveInfo(files[position].getPath(), 0) == null) {
            Toast.makeText(this, R.string.rollback_error_damaged_file, Toast.LENGTH_LONG).show();
        } else {
            install(this, files[position]);
        }
    }

    /** Hands an APK to the package installer. */
    public static void install(Activity activity, File apk) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
    }
}
