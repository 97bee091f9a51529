/*
 * Checks the Record screen, which the activity opens with. A tap on the record control either only
 * requests RECORD_AUDIO, or, with the permission granted beforehand, starts a recorder and shows
 * cancel and done in place of the record control. Done releases the recorder and reports the saved
 * name. Cancel and leaving the tab delete the file. The tests create that file on disk themselves
 * under the fragment's chosen name, so that its deletion can be seen.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.microrecord.voicerecorder.MainActivity;
import com.microrecord.voicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private MainActivity activity;
    private RecordFragment fragment;

    /**
     * Permission is granted on the application shadow before the activity is built. Without it the
     * tap only requests the permission, and no recorder is created.
     */
    private void startAndTapRecord(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.findViewById(R.id.anRecord).performClick();
    }

    private File recordedFile() throws Exception {
        // Uses the same directory and the same name the fragment chose for its output.
        File file = new File(activity.getExternalFilesDir("/"), fragment.fileName);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void withoutPermissionTheTapOnlyAsksForIt() {
        startAndTapRecord(false);
        assertNull(fragment.recorder);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withPermissionTheTapRecords() throws Exception {
        startAndTapRecord(true);
        assertNotNull(fragment.recorder);
        TextView label = activity.findViewById(R.id.textFileName);
        // The label reads "Recording " followed by the file name. The name must parse as
        // year_month_day_hour_minute_second with an .mp3 suffix, and the time must be within 5 s
        // of now.
        String name = label.getText().toString().substring("Recording ".length());
        assertEquals(System.currentTimeMillis(),
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss'.mp3'", Locale.CANADA).parse(name).getTime(), 5_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageCancel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageDone).getVisibility());
        // The record control is made invisible rather than gone, while cancel and done become
        // visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.anRecord).getVisibility());
    }

    @Test
    public void doneSavesTheRecording() {
        startAndTapRecord(true);
        activity.findViewById(R.id.imageDone).performClick();
        assertNull(fragment.recorder);
        assertEquals("Saved " + fragment.fileName,
                ((TextView) activity.findViewById(R.id.textFileName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.imageCancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageDone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.anRecord).getVisibility());
    }

    @Test
    public void cancelOrLeavingTheScreenDiscardsTheRecording() throws Exception {
        startAndTapRecord(true);
        File cancelled = recordedFile();
        activity.findViewById(R.id.imageCancel).performClick();
        assertFalse(cancelled.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.imageDone).getVisibility());

        // A second tap starts a new recording, and switching to Speech removes the fragment. The
        // following idle() runs that replace before the file is checked.
        activity.findViewById(R.id.anRecord).performClick();
        File left = recordedFile();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_speech);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(left.exists());
    }
}
