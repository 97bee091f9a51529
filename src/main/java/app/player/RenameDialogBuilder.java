package app.player;

import android.content.Context;

public class RenameDialogBuilder extends androidx.appcompat.app.AlertDialog.Builder {
    /**
     * The title argument is not passed on; RenameClickListener sets the title with setTitle.
     */
    public RenameDialogBuilder(Context context, String title) {
        super(context);

    }

}
