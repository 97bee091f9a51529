/*
 * Shows one screen at a time in the container and swaps it whenever a bottom navigation item is
 * chosen. A fresh start opens the Record screen. On recreation, the fragment manager brings back
 * the last screen. refreshRecordings lets other code ask the Recordings screen to reload without
 * holding a reference to it, and it does nothing while another screen is shown.
 */
package com.microrecord.voicerecorder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.player.PlayerFragment;
import app.player.RecordFragment;
import app.player.SpeechFragment;

/**
 * The app's start: a bottom navigation switches the Record, Recordings and Speech screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            // Any item other than record or recordings, nav_speech included, opens the Speech
            // screen. Returning true marks the tapped item as selected.
            show(id == R.id.nav_record ? new RecordFragment()
                    : id == R.id.nav_recordings ? new PlayerFragment() : new SpeechFragment());
            return true;
        });
        // On recreation the fragment manager restores the shown fragment itself, so showing Record
        // here as well would replace it.
        if (savedInstanceState == null) {
            show(new RecordFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Reloads the list of the Recordings screen when it is the one shown. */
    public void refreshRecordings() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof PlayerFragment) {
            ((PlayerFragment) shown).loadFiles();
        }
    }
}
