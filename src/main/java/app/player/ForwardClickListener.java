/*
 * Skips playback five seconds ahead in the PlayerFragment's MediaPlayer. It reads the current
 * position and then seeks to that position plus 5000 ms. Any exception raised by the player calls
 * is swallowed, so a click in a bad player state does nothing.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final PlayerFragment fragment;


    public ForwardClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View it) {
        try {
            // pos is null when no player exists, and that case skips the seek.
            Integer pos = this.fragment.mediaPlayer != null ? this.fragment.mediaPlayer.getCurrentPosition() : null;
            Object state = null;
            MediaPlayer player = this.fragment.mediaPlayer;
            if (player != null) {
                // state is overwritten just below by isPlaying(), so the duration is never used by
                // the check.
                state = player.getDuration();
            }

            player = this.fragment.mediaPlayer;
            if (player != null) {
                state = player.isPlaying();
            }

            // A Boolean never equals the Integer position, so this passes whenever a player exists
            if (state == null ? pos != null : !state.equals(pos)) {
                if (pos != null) {
                    // For example, at 12,000 ms the seek target is 17,000 ms. A target past the
                    // end is passed to seekTo as it is.
                    pos = pos + 5000;
                }

                if (pos != null) {
                    int position = pos.intValue();
                    MediaPlayer seekPlayer = this.fragment.mediaPlayer;
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(position);
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
