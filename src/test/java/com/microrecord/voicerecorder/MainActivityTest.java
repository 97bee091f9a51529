/*
 * Walks the bottom navigation through all three screens, starting from the Record screen the
 * activity opens with. After each switch it checks for a view unique to the expected screen. Each
 * idle() runs the replace transaction, which the listener commits without waiting.
 */
package com.microrecord.voicerecorder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnRecordAndTheNavigationSwitchesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertNotNull(activity.findViewById(R.id.anRecord));

        navigation.setSelectedItemId(R.id.nav_recordings);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.RecyclerList));
        // The Record view is absent, which shows that the new screen replaces the old one rather
        // than stacking on it.
        assertNull(activity.findViewById(R.id.anRecord));

        navigation.setSelectedItemId(R.id.nav_speech);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.imageRecord));

        navigation.setSelectedItemId(R.id.nav_record);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.anRecord));
    }
}
