/*
 * Handles the done button. It restores the idle screen, finishes the current recording so its file
 * is kept, labels it as saved with the file name, and stops the timer. With no open recorder, only
 * the screen and the timer change.
 */
package app.player;

import android.media.MediaRecorder;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.microrecord.voicerecorder.R;

public final class StopRecordClickListener implements View.OnClickListener {
   public final LottieAnimationView animationView;
   public final ImageButton cancelButton;
   public final ImageButton doneButton;
   public final RecordFragment fragment;


   public StopRecordClickListener(LottieAnimationView animationView, ImageButton cancelButton, ImageButton doneButton, RecordFragment fragment) {
      this.animationView = animationView;
      this.cancelButton = cancelButton;
      this.doneButton = doneButton;
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View it) {
      // Restores the idle screen.
      ImageView animation = this.animationView;
      if (animation != null) {
         animation.setVisibility(View.VISIBLE);
      }

      this.cancelButton.setVisibility(View.GONE);
      this.doneButton.setVisibility(View.GONE);
      // recorder is null when permission was missing at start; in that case no file was written
      // and nothing is saved.
      if (this.fragment.recorder != null) {
         // If stop throws, the file holds no valid recording: it is discarded instead.
         try {
            MediaRecorder recorder = this.fragment.recorder;
            if (recorder != null) {
               // stop() finalizes the file. release() then frees the recorder, which cannot be
               // used again afterwards.
               recorder.stop();
            }

            recorder = this.fragment.recorder;
            if (recorder != null) {
               recorder.release();
            }

            // Cleared so that discardRecording and onStop skip the released recorder.
            this.fragment.recorder = null;
            TextView label = this.fragment.fileNameView;
            if (label != null) {
               // Shows the saved text followed by the timestamped name set in startRecording.
               label.setText(this.fragment.getResources().getText(R.string.saved) + " " + this.fragment.fileName);
            }
         } catch (Exception e) {
            // If the exception came before the field was cleared, discardRecording still finds the
            // recorder, so it resets and releases it and deletes the file.
            this.fragment.discardRecording();
         }
      }

      // The timer stops whether or not saving succeeded.
      Chronometer timer = this.fragment.timer;
      if (timer != null) {
         timer.stop();
      }

   }
}
