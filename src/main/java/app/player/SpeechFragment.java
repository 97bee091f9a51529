/*
 * Turns speech into text using the platform's speech-recognition activity. Tapping the record
 * image launches a free-form RecognizerIntent. onActivityResult then puts the first recognized
 * result into the text field, shows the copy button and wires that button to copy the text to the
 * clipboard. The fragment's view must exist when the result comes back, because onActivityResult
 * looks up its widgets through getView().
 */
package app.player;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.microrecord.voicerecorder.R;

import java.util.List;

public class SpeechFragment extends androidx.fragment.app.Fragment {

    public static final int NO_REQUEST = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The views are looked up on every result, including cancelled or unrelated ones.
        EditText speechText = (EditText) getView().findViewById(R.id.speechText);
        Button copyButton = (Button) getView().findViewById(R.id.btnCopy);
        // 21 matches the request code passed to startActivityForResult below.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {

            // EXTRA_RESULTS holds candidate transcriptions with the most likely first, and only
            // index 0 is shown.
            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            speechText.setText(results.get(0));
            copyButton.setVisibility(View.VISIBLE);

        }
        // The copy listener is attached on every result, even an unsuccessful one, and replaces
        // any earlier listener. The button is made visible only in the success branch above.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip takes the field's current text, so edits made after recognition are
                // copied too.
                ClipData clip = ClipData.newPlainText("label", speechText.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.copyClip), Toast.LENGTH_LONG).show();
            }
        });
        // super is called last, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speech, container, false);
        ImageView speak = (ImageView) view.findViewById(R.id.imageRecord);
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-form speech recognition; the result comes back to onActivityResult with code 21.
                Intent mainIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                mainIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                mainIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "VoxPad ...");
                // Starting from the fragment rather than its activity is what routes the result to
                // this fragment's onActivityResult.
                SpeechFragment.this.startActivityForResult(mainIntent, 21);
            }
        });
        return view;
    }
}
