package com.elravo.FifteenPuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.elravo.FifteenPuzzle.stats.StatsDatabase;
import com.talsarex.danhbai.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The fifteen puzzle: N x N numbered tiles and one gap (0); a tile beside the gap moves into it.
 */
public class GameActivity extends Activity {
    private final Handler handler = new Handler();
    private int size;
    private int[] tiles;
    private int steps;
    private long startTime;
    private GridLayout gameView;

    private final Runnable clock = new Runnable() {
        public void run() {
            showProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameView = findViewById(R.id.game_view);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String length = prefs.getString("puzzle_length", "4");
        size = length.matches("\\d{1,2}") ? Math.max(2, Integer.parseInt(length)) : 4;
        gameView.setColumnCount(size);
        tiles = new int[size * size];
        do {
            shuffle();
        } while (isSolved());
        for (int i = 0; i < tiles.length; i++) {
            final int index = i;
            Button tile = new Button(this);
            tile.setOnClickListener(v -> move(index));
            gameView.addView(tile);
        }
        showTiles();
        startTime = SystemClock.elapsedRealtime();
        clock.run();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(clock);
        super.onDestroy();
    }

    /** Makes random moves from the solved board, so that the board stays solvable. */
    private void shuffle() {
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = (i + 1) % tiles.length;
        }
        Random random = new Random();
        int gap = tiles.length - 1;
        for (int n = 0; n < tiles.length * 20; n++) {
            int next = random.nextInt(tiles.length);
            if (isBeside(next, gap)) {
                tiles[gap] = tiles[next];
                tiles[next] = 0;
                gap = next;
            }
        }
    }

    private boolean isBeside(int a, int b) {
        return Math.abs(a / size - b / size) + Math.abs(a % size - b % size) == 1;
    }

    private boolean isSolved() {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != (i + 1) % tiles.length) {
                return false;
            }
        }
        return true;
    }

    private void move(int index) {
        int gap = 0;
        while (tiles[gap] != 0) {
            gap++;
        }
        if (isSolved() || !isBeside(index, gap)) {
            return;
        }
        tiles[gap] = tiles[index];
        tiles[index] = 0;
        steps++;
        showTiles();
        showProgress();
        if (isSolved()) {
            handler.removeCallbacks(clock);
            String time = formatTime();
            String nickname = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("nickname", getString(R.string.settings_nickname_default));
            new StatsDatabase(this).add(nickname, steps, time, DateFormat.getDateTimeInstance().format(new Date()));
            new AlertDialog.Builder(this).setTitle(R.string.game_congraz_title)
                    .setMessage(getString(R.string.game_congraz_message, steps, time)).show();
        }
    }

    private void showTiles() {
        for (int i = 0; i < tiles.length; i++) {
            Button tile = (Button) gameView.getChildAt(i);
            tile.setText(tiles[i] == 0 ? "" : String.valueOf(tiles[i]));
            tile.setVisibility(tiles[i] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private String formatTime() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private void showProgress() {
        setTitle(getString(R.string.game_steps, steps) + "   " + getString(R.string.game_time, formatTime()));
    }
}
