package com.elravo.FifteenPuzzle.stats;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.talsarex.danhbai.R;

public class StatsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        ((ListView) findViewById(R.id.list_view)).setAdapter(new SimpleCursorAdapter(this,
                R.layout.list_view_adapter_stats, new StatsDatabase(this).results(),
                new String[]{"username", "steps", "time", "date"},
                new int[]{R.id.username, R.id.steps, R.id.time, R.id.date}, 0));
    }
}
