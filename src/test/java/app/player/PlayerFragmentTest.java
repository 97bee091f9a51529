/*
 * Drives the Recordings screen under Robolectric. Each test creates empty files in the app's
 * external files directory, registers a 20,000 ms media length for each path with
 * ShadowMediaPlayer, and switches the activity to the Recordings tab. It then taps list rows and
 * the player sheet's controls. Playback progress is driven by a main-thread task that reposts
 * itself, so tests move the shadow clock on and run a fixed number of queued tasks instead of
 * idling. The tests cover list order and age labels, play, pause and stop, seeking, sharing,
 * renaming and deleting.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.microrecord.voicerecorder.MainActivity;
import com.microrecord.voicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * The tall screen gives the list room to lay out every row the tests use, so row() can find a
 * holder for each position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PlayerFragmentTest {
    /**
     * Ages are in milliseconds and are subtracted from the current time to set file modification
     * times.
     */
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private MainActivity activity;
    private PlayerFragment fragment;
    private RecyclerView list;

    /**
     * Gives the shadow player a 20,000 ms duration for this exact path, which is why each test's
     * seek bar max and end-of-playback timing depend on it.
     */
    private File recording(String name, long age) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("/").getAbsolutePath(), name);
        // createNewFile returns false for an existing name, so a name can be used only once per
        // test.
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(20_000, 0));
        return file;
    }

    private void openRecordings() {
        // setup() takes the activity through create, start and resume, so the Record screen is
        // shown first. The idle() that follows runs the replace committed by the navigation
        // listener.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_recordings);
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after idling, because until the transaction runs the container still holds the
        // Record screen.
        fragment = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        list = activity.findViewById(R.id.RecyclerList);
    }

    /** Lists one recording and taps its row. */
    private File playMemo() throws IOException {
        File file = recording("memo.mp3", MINUTE);
        openRecordings();
        row(0).performClick();
        return file;
    }

    /**
     * Throws a NullPointerException when the position has no laid-out holder.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs ten queued main-thread tasks one by one: the progress updater reposts itself, so idle()
     * never ends. The clock may move on by a few frames, so positions are checked within 0.5 s.
     */
    private static void runTasks() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private String status() {
        return text(activity.findViewById(R.id.player_sheet), R.id.player_header_status);
    }

    @Test
    public void listsNewestFirstWithHowLongAgo() throws IOException {
        // Each age falls inside a band and is rounded down to whole units. For example, 90,000 ms
        // is 1.5 minutes and shows as 1 minute ago. 5 minutes 30 seconds shows as 5 minutes ago,
        // and 61 minutes shows as 1 hour ago.
        String[][] rows = {{"a.mp3", "just now"}, {"b.mp3", "1 minute ago"}, {"c.mp3", "5 minutes ago"},
                {"d.mp3", "1 hour ago"}, {"e.mp3", "3 hours ago"}, {"f.mp3", " 1 day ago"}, {"g.mp3", "3 days ago"}};
        long[] ages = {10_000, 90_000, 5 * MINUTE + 30_000, 61 * MINUTE, 3 * HOUR + MINUTE, DAY + HOUR, 3 * DAY + HOUR};
        // The files are created oldest first but must be listed newest first, so the order has to
        // come from modification times rather than creation order.
        for (int i = rows.length - 1; i >= 0; i--) {
            recording(rows[i][0], ages[i]);
        }
        openRecordings();
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(i), R.id.list_title));
            assertEquals(rows[i][1], text(row(i), R.id.list_date));
        }
    }

    @Test
    public void aTappedRowPlaysToTheEndAndLeavingTheScreenStopsIt() throws IOException {
        playMemo();
        SeekBar bar = activity.findViewById(R.id.player_seekbar);
        assertEquals("Playing", status());
        assertEquals("memo.mp3", text(activity.findViewById(R.id.player_sheet), R.id.textFileName));
        assertEquals(20_000, bar.getMax());
        assertTrue(fragment.mediaPlayer.isPlaying());

        // Moving the clock past the 20 s length lets the shadow player reach its end, and runTasks
        // then delivers the completion and the updater's next tick.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        runTasks();
        assertEquals("Finished", status());
        // On completion the seek bar goes back to the start.
        assertEquals(0, bar.getProgress());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(activity.findViewById(R.id.player_sheet)).getState());

        // A new tap on the row releases the finished player and builds a new one, and a released
        // shadow player is in the END state.
        MediaPlayer finished = fragment.mediaPlayer;
        row(0).performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_speech);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.mediaPlayer.isPlaying());
    }

    @Test
    public void thePlayButtonPausesAndResumesAndATapOnARowStopsIt() throws IOException {
        playMemo();
        View play = activity.findViewById(R.id.player_play_btn);
        play.performClick();
        assertEquals("Paused", status());
        assertFalse(fragment.mediaPlayer.isPlaying());
        play.performClick();
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertEquals("Playing", status());

        row(0).performClick();
        assertEquals("Stopped", status());
        // This runs at most 100 tasks. If the updater kept reposting after the stop, the queue
        // would never drain, the loop would end by count, and the next assertion would fail.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the progress updater still polls", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void forwardAndRewindMoveFiveSeconds() throws IOException {
        playMemo();
        View forward = activity.findViewById(R.id.player_fast_btn);
        View rewind = activity.findViewById(R.id.player_rewind_btn);
        // Rewinding at position 0 stays at 0 rather than going negative.
        rewind.performClick();
        runTasks();
        assertEquals(0, fragment.mediaPlayer.getCurrentPosition(), 500);
        forward.performClick();
        runTasks();
        forward.performClick();
        runTasks();
        // Two forward taps from about 0 give 10,000 ms, and one rewind then gives 5,000. The 500
        // ms tolerance covers the clock moving during runTasks.
        assertEquals(10_000, fragment.mediaPlayer.getCurrentPosition(), 500);
        rewind.performClick();
        runTasks();
        assertEquals(5_000, fragment.mediaPlayer.getCurrentPosition(), 500);
    }

    @Test
    public void draggingTheSeekBarSeeks() throws IOException {
        playMemo();
        SeekBar bar = activity.findViewById(R.id.player_seekbar);
        long now = SystemClock.uptimeMillis();
        // Dragging from the left edge to half the width sets about half of the 20,000 ms max, so
        // 10,000 ± 1,000 is expected.
        float middle = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, middle, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 1, 0));
        assertEquals(10_000, bar.getProgress(), 1_000);
        int released = bar.getProgress();
        runTasks();
        // Once the queued tasks run, the player sits at the released progress and keeps playing.
        assertEquals(released, fragment.mediaPlayer.getCurrentPosition(), 500);
        assertEquals("Playing", status());
    }

    @Test
    public void shareSendsTheShownFile() throws IOException {
        File file = playMemo();
        // The chooser wraps an ACTION_SEND whose stream is a content URI with read permission
        // granted. Opening that URI through the resolver checks that it points to a readable file.
        activity.findViewById(R.id.imageShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(activity.getContentResolver().openInputStream(stream));
    }

    /**
     * Taps row 0's edit icon and types a name into the first child of the dialog's custom view.
     * The caller decides which button to press.
     */
    private AlertDialog renameFirstRow(String name) {
        row(0).findViewById(R.id.img_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        return dialog;
    }

    @Test
    public void renameChangesTheFileAndReloadsTheListAndCancelOrATakenNameKeepsIt() throws IOException {
        File old = recording("memo.mp3", MINUTE);
        openRecordings();
        renameFirstRow("lecture").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed name has no extension, and the file comes back with .mp3 appended.
        File renamed = new File(old.getParentFile(), "lecture.mp3");
        assertFalse(old.exists());
        assertTrue(renamed.exists());
        assertEquals("lecture.mp3", text(row(0), R.id.list_title));

        AlertDialog dialog = renameFirstRow("other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(renamed.exists());
        // Cancel neither renames nor adds a file, so only lecture.mp3 remains.
        assertEquals(1, old.getParentFile().list().length);

        // The list is not reloaded here, so row 0 is still lecture.mp3. Renaming it to talk
        // clashes with an existing file, and both files must stay in place.
        File other = recording("talk.mp3", HOUR);
        renameFirstRow("talk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(renamed.exists());
        assertTrue(other.exists());
    }

    @Test
    public void deleteRemovesTheFileAndReloadsTheList() throws IOException {
        recording("new.mp3", MINUTE);
        File older = recording("old.mp3", HOUR);
        openRecordings();
        // Row 1 is old.mp3 because rows are sorted newest first.
        row(1).findViewById(R.id.img_delete).performClick();
        // The toast appears as soon as the icon is tapped, but the list reloads only after the
        // idle() below.
        assertEquals("Deleted sucessfully", ShadowToast.getTextOfLatestToast());
        assertFalse(older.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("new.mp3", text(row(0), R.id.list_title));
    }
}
