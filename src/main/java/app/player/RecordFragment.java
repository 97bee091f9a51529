/*
 * Records audio from the microphone into an MPEG-4/AAC file named by timestamp, in the app's
 * external files directory. onCreateView wires three listeners onto the record animation, the
 * cancel button and the done button. They share this fragment's recorder, fileName, timer and
 * fileNameView fields. startRecording creates and starts a MediaRecorder; StopRecordClickListener
 * stops it and keeps the file, while discardRecording (also run from onStop) releases it and
 * deletes the file, and both paths set recorder back to null.
 */
package app.player;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.microrecord.voicerecorder.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RecordFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_VALUE = 0;
    public Chronometer timer;
    /**
     * The full set requested together whenever the microphone permission is missing.
     */
    public String[] permissions;
    public MediaRecorder recorder;
    public String fileName;
    /**
     * Only this microphone permission decides whether recording may start; the storage permission
     * is merely requested alongside it.
     */
    public final String permission;
    public TextView fileNameView;

    public final void startRecording() {
        // discardRecording uses the same "/" directory lookup, so the file it deletes is the one
        // written here.
        File dir = this.requireActivity().getExternalFilesDir("/");
        String path = dir.getAbsolutePath();
        // Full date and 24-hour time, e.g. 14:05:09 on 3 May 2026 gives "2026_05_03_14_05_09.mp3",
        // so a later recording never takes an earlier one's name.
        this.fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CANADA).format(new Date()) + ".mp3";
        // The setters run in the order source, output format, output file, encoder. MediaRecorder
        // needs the encoder set after the output format, and prepare() after all of them.
        this.recorder = new MediaRecorder();
        MediaRecorder current = this.recorder;
        if (current != null) {
            current.setAudioSource(MediaRecorder.AudioSource.MIC);
        }

        current = this.recorder;
        if (current != null) {
            current.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        }

        current = this.recorder;
        if (current != null) {
            current.setOutputFile(path + "/" + this.fileName);
        }

        current = this.recorder;
        if (current != null) {
            current.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }

        // fileNameView is set in onCreateView, so startRecording must run after the view exists;
        // label is used without a null check.
        String message = this.getResources().getText(R.string.recording) + " " + this.fileName;
        TextView label = this.fileNameView;
        label.setText(message);

        // A failure goes to the caller, which then discards the recording.
        try {
            MediaRecorder active = this.recorder;
            active.prepare();
            active = this.recorder;
            active.start();
        } catch (IOException e) {
            // Only IOException is wrapped here. An unchecked exception from prepare() or start()
            // passes through unchanged, and both kinds reach the caller's catch.
            throw new IllegalStateException(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // A recording still open when onStop runs is discarded, not saved.
        if (this.recorder != null) {
            this.discardRecording();
        }


    }

    /**
     * The permission fields are set here, before onCreateView calls hasRecordPermission.
     */
    public RecordFragment() {
        this.permission = "android.permission.RECORD_AUDIO";
        String[] requested = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        this.permissions = requested;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        // The boolean is ignored here; the call just asks for the permission as soon as the screen
        // opens.
        this.hasRecordPermission();
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.anRecord);
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.imageCancel);
        ImageButton doneButton = (ImageButton) view.findViewById(R.id.imageDone);
        // Cancel and done start hidden. The start listener shows them, and the discard and stop
        // listeners hide them again.
        cancelButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        this.timer = (Chronometer) view.findViewById(R.id.recordTimer);
        this.fileNameView = (TextView) view.findViewById(R.id.textFileName);
        // Only the animation view is null-checked; a missing button would throw at setVisibility.
        if (animationView != null) {
            animationView.setOnClickListener(new StartRecordClickListener(animationView, cancelButton, doneButton, this));
        }

        // All three listeners receive the same views and this fragment, so they act on shared
        // state.
        cancelButton.setOnClickListener(new DiscardClickListener(animationView, cancelButton, doneButton, this));
        doneButton.setOnClickListener(new StopRecordClickListener(animationView, cancelButton, doneButton, this));
        return view;
    }

    // Requests the recording permissions when they are not granted yet
    public final boolean hasRecordPermission() {
        boolean hasPermission = false;
        // Returns true only when the permission is already granted at call time. A fresh request
        // returns false at once, because the user's answer arrives later.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.requireContext(), this.permission) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this.requireActivity(), this.permissions, 21);
        }
        return hasPermission;

    }

    /**
     * Releases the recorder and clears it, so a later onStop skips it.
     */
    public final void discardRecording() {
        // After a normal stop this field is null, so a later discard leaves the saved file alone.
        if (this.recorder != null) {
            // Exceptions anywhere in this block are swallowed. If one comes from reset() or
            // release(), recorder stays non-null.
            try {
                MediaRecorder current = this.recorder;
                if (current != null) {
                    // reset() returns the recorder to its idle state from any state, so release()
                    // can follow without stop().
                    current.reset();
                    current.release();
                }
                // The field is cleared before the file delete, so a failure while deleting cannot
                // lead to a second release.
                this.recorder = null;

                String name = this.fileName;
                File dir = this.requireActivity().getExternalFilesDir("/");
                String path = dir.getAbsolutePath();
                File partial = new File(path, name);
                // Removes the output named by fileName, which is the partial file of the current
                // recording.
                partial.delete();
            } catch (Exception e) {
            }
        }

    }


}
