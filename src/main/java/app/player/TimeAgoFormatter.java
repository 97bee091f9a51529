package app.player;

import android.content.Context;

import com.microrecord.voicerecorder.MainActivity;

 /**
  * Extends MainActivity but is built directly; only context and separator are used.
  */
 public final class TimeAgoFormatter extends MainActivity {
    public Context context;
    // Placed between the number and its time unit
    public final String separator;

    public TimeAgoFormatter(Context context) {
        super();
        this.context = context;
        // e.g. "5" + separator + unit text gives "5 minutes".
        separator = " ";


    }

}
