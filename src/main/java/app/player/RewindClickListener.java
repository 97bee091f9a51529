/*
 * Jumps playback back five seconds in the PlayerFragment's MediaPlayer, but only while it is
 * playing and past the 5000 ms mark; otherwise the click does nothing. Exceptions from the player
 * calls are swallowed.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

public final class RewindClickListener implements View.OnClickListener {
    public final PlayerFragment fragment;


    public RewindClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View it) {
        try {
            Integer pos = this.fragment.mediaPlayer != null ? this.fragment.mediaPlayer.getCurrentPosition() : null;
            MediaPlayer player = this.fragment.mediaPlayer;
            // A missing position counts as 0, which never passes the > 5000 test.
            byte fallback = 0;
            boolean playing;
            if (player != null && player.isPlaying()) {
                playing = true;
            } else {
                playing = false;
            }

            // Only rewinds while playing and more than five seconds in
            if (playing && (pos != null ? pos : fallback) > 5000) {
                Integer target;
                MediaPlayer seekPlayer;
                if (pos != null) {
                    // For example, at 12,000 ms the seek goes to 7,000 ms. At 5,000 ms or less
                    // nothing happens, so the target is never negative.
                    target = pos - 5000;
                } else {
                    target = null;
                }

                if (target != null) {
                    int position = target.intValue();
                    seekPlayer = this.fragment.mediaPlayer;
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(position);
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
