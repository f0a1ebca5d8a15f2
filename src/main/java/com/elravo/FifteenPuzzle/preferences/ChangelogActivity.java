package com.elravo.FifteenPuzzle.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talsarex.danhbai.R;

import java.util.Scanner;

public class ChangelogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog);
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.changelog), "UTF-8").useDelimiter("\\A");
        ((TextView) findViewById(R.id.changelog)).setText(scanner.next());
        scanner.close();
    }
}
