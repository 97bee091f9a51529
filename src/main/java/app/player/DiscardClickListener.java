/*
 * Handles the cancel button during a recording. It returns the screen to idle, with the animation
 * shown and cancel and done hidden, has the fragment drop the recording, and stops the timer.
 * StartRecordClickListener also calls it directly when starting a recording fails.
 */
package app.player;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public final class DiscardClickListener implements View.OnClickListener {
   public final LottieAnimationView animationView;
   public final ImageButton cancelButton;
   public final ImageButton doneButton;
   public final RecordFragment fragment;


   public DiscardClickListener(LottieAnimationView animationView, ImageButton cancelButton, ImageButton doneButton, RecordFragment fragment) {
      this.animationView = animationView;
      this.cancelButton = cancelButton;
      this.doneButton = doneButton;
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View it) {
      ImageView animation = this.animationView;
      // The animation view is null-checked, but the two buttons are used without a check.
      if (animation != null) {
         animation.setVisibility(View.VISIBLE);
      }

      this.cancelButton.setVisibility(View.GONE);
      this.doneButton.setVisibility(View.GONE);
      // Releases the recorder and deletes the unfinished file.
      this.fragment.discardRecording();
      // The timer is stopped after the recording is discarded, so its display freezes at the
      // elapsed time.
      Chronometer timer = this.fragment.timer;
      if (timer != null) {
         timer.stop();
      }

   }
}
