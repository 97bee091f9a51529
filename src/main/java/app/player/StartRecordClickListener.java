package app.player;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public final class StartRecordClickListener implements View.OnClickListener {
   public final LottieAnimationView animationView;
   public final ImageButton cancelButton;
   public final ImageButton doneButton;
   public final RecordFragment fragment;


   public StartRecordClickListener(LottieAnimationView animationView, ImageButton cancelButton, ImageButton doneButton, RecordFragment fragment) {
      this.animationView = animationView;
      this.cancelButton = cancelButton;
      this.doneButton = doneButton;
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View it) {
      ImageView animation = this.animationView;
      // INVISIBLE hides the animation but keeps its space.
      animation.setVisibility(View.INVISIBLE);

      this.cancelButton.setVisibility(View.VISIBLE);
      this.doneButton.setVisibility(View.VISIBLE);
      // If permission is missing, it is only requested and nothing records on this click, but the
      // timer below still starts. If recording fails, it is discarded and the idle screen is back.
      if (this.fragment.hasRecordPermission()) {
         try {
            this.fragment.startRecording();
         } catch (Exception e) {
            new DiscardClickListener(this.animationView, this.cancelButton, this.doneButton, this.fragment).onClick(it);
            return;
         }
      }

      Chronometer timer = this.fragment.timer;
      if (timer != null) {
         // Rebased to now, so the display starts at 00:00.
         timer.setBase(SystemClock.elapsedRealtime());
      }

      timer = this.fragment.timer;
      if (timer != null) {
         timer.start();
      }

   }
}
