package com.elravo.FifteenPuzzle.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.talsarex.danhbai.R;

/**
 * Nickname and puzzle length, kept in the default preferences that the game and the stats read.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
