package net.cylenex.android.tt2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarex.danhbai.R;

import net.cylenex.android.tt2.util.LogBridge;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * Shows teletext pages (100 to 899, each with subpages from 1) fetched from the teletext server.
 */
public class TTActivity extends Activity {
    private static final int[] MENU = {R.string.menu_refresh, R.string.menu_homepage, R.string.menu_about, R.string.menu_close};
    private SharedPreferences prefs;
    private int page;
    private int subpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        page = prefs.getInt("homepage", 100);
        findViewById(R.id.prevpagebuttonview).setOnClickListener(v -> load(page - 1, 1));
        findViewById(R.id.nextpagebuttonview).setOnClickListener(v -> load(page + 1, 1));
        findViewById(R.id.prevsubbuttonview).setOnClickListener(v -> load(page, subpage - 1));
        findViewById(R.id.nextsubbuttonview).setOnClickListener(v -> load(page, subpage + 1));
        findViewById(R.id.homebuttonview).setOnClickListener(v -> load(prefs.getInt("homepage", 100), 1));
        ((TextView) findViewById(R.id.gotopageview)).setOnEditorActionListener((v, actionId, event) -> {
            String typed = v.getText().toString();
            if (!typed.isEmpty()) {
                load(Integer.parseInt(typed), 1);
            }
            return true;
        });
        load(page, subpage);
    }

    private void load(final int newPage, final int newSubpage) {
        if (newPage < 100 || newPage > 899 || newSubpage < 1) {
            Toast.makeText(this, R.string.toast_pagenotfound, Toast.LENGTH_SHORT).show();
            return;
        }
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        final String url = prefs.getString("teletext_server", "http://127.0.0.1:8080/teletext/") + newPage + "-" + newSubpage + ".html";
        if (LogBridge.isLoggable()) {
            LogBridge.i("Loading " + url);
        }
        new Thread(() -> {
            String html = null;
            try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                html = scanner.hasNext() ? scanner.next() : "";
            } catch (IOException e) {
                if (LogBridge.isLoggable()) {
                    LogBridge.w("Page not loaded: " + e);
                }
            }
            final String text = html;
            runOnUiThread(() -> show(newPage, newSubpage, text));
        }).start();
    }

    private void show(int newPage, int newSubpage, String html) {
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        if (html == null) {
            Toast.makeText(this, R.string.toast_pagenotfound, Toast.LENGTH_SHORT).show();
            return;
        }
        page = newPage;
        subpage = newSubpage;
        ((TextView) findViewById(R.id.page)).setText(page + "/" + subpage);
        ((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU.length; i++) {
            menu.add(Menu.NONE, MENU[i], i, MENU[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.menu_refresh:
                Toast.makeText(this, R.string.toast_pagereload, Toast.LENGTH_SHORT).show();
                load(page, subpage);
                return true;
            case R.string.menu_homepage:
                prefs.edit().putInt("homepage", page).apply();
                Toast.makeText(this, R.string.toast_homepageset, Toast.LENGTH_SHORT).show();
                return true;
            case R.string.menu_about:
                new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.dialog_about_text)
                        .setPositiveButton(R.string.dialog_about_ok, null).show();
                return true;
            case R.string.menu_close:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
