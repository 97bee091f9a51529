/*
 * Toggles playback on the PlayerFragment. A playing player is paused; otherwise playback starts
 * through play(), and the fragment's progress updater is created and posted to its handler with no
 * delay. Starting needs either an existing player or a selected currentFile, and with neither the
 * click does nothing.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

public final class PlayClickListener implements View.OnClickListener {
   public final PlayerFragment fragment;


   public PlayClickListener(PlayerFragment fragment) {
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View it) {
      MediaPlayer player = this.fragment.mediaPlayer;
      // isPlaying() is called only after the null check, so a missing player falls through to the
      // start branches.
      if (player != null && player.isPlaying()) {
         this.fragment.pause();
      } else {
         player = this.fragment.mediaPlayer;
         boolean paused;
         // Reaching here means the player is null or not playing, so paused is true exactly when a
         // player exists.
         if (player != null && !player.isPlaying()) {
            paused = true;
         } else {
            paused = false;
         }

         if (paused) {
            player = this.fragment.mediaPlayer;
            if (player != null) {
               this.fragment.play();
            }

            // createProgressUpdater runs before the null checks so that progressUpdater is set
            // when it is posted. If the updater or the handler is still null, nothing is posted.
            this.fragment.createProgressUpdater();
            if (this.fragment.progressUpdater != null && this.fragment.handler != null) {
               Handler handler = this.fragment.handler;
               if (handler != null) {
                  handler.postDelayed(this.fragment.progressUpdater, 0L);
               }
            }

         } else if (this.fragment.currentFile != null) {
            this.fragment.play();
            this.fragment.createProgressUpdater();
            if (this.fragment.progressUpdater != null && this.fragment.handler != null) {
               Handler handler = this.fragment.handler;
               if (handler != null) {
                  handler.postDelayed(this.fragment.progressUpdater, 0L);
               }
            }

         }
      }
   }
}
