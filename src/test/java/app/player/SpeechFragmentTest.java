/*
 * Opens the Speech screen, taps its record control, captures the recognition intent it starts for
 * a result, and feeds a chosen result back. A successful result fills the text field with the
 * first match and shows a copy button that puts the text on the clipboard. A cancelled one leaves
 * the field empty and the button hidden.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.microrecord.voicerecorder.MainActivity;
import com.microrecord.voicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeechFragmentTest {

    private MainActivity recognize(int resultCode, Intent result) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_speech);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imageRecord).performClick();
        // The screen must start speech recognition for a result, not as a plain activity, or
        // getNextStartedActivityForResult would find nothing.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        // The result goes to the activity, which routes it to the fragment that started the
        // request.
        shadowOf(activity).receiveResult(started, resultCode, result);
        return activity;
    }

    @Test
    public void recognizedTextFillsTheFieldAndCopyPutsItOnTheClipboard() {
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello there", "hello their")));
        MainActivity activity = recognize(Activity.RESULT_OK, result);
        assertEquals("hello there", ((EditText) activity.findViewById(R.id.speechText)).getText().toString());
        View copy = activity.findViewById(R.id.btnCopy);
        assertEquals(View.VISIBLE, copy.getVisibility());

        copy.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRecognitionLeavesTheFieldEmpty() {
        MainActivity activity = recognize(Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) activity.findViewById(R.id.speechText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnCopy).getVisibility());
    }
}
