/*
 * Runs when the MediaPlayer reaches the end of the file. If the fragment still counts itself as
 * playing, it stops playback, shows the finished string in the status text and sets the seek bar
 * back to zero.
 */
package app.player;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.microrecord.voicerecorder.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
   public final PlayerFragment fragment;


   public PlaybackCompletionListener(PlayerFragment fragment) {
      this.fragment = fragment;
   }


   @Override
   public final void onCompletion(MediaPlayer mp) {
      // If the fragment is not flagged as playing when completion fires, the UI is left unchanged.
      if (this.fragment.isPlaying) {
         this.fragment.stop();
         TextView status = this.fragment.statusText;
         if (status != null) {
            status.setText(this.fragment.getString(R.string.finished));
         }

         SeekBar bar = this.fragment.seekBar;
         if (bar != null) {
            bar.setProgress(0);
         }
      }

   }
}
