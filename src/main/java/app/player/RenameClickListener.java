/*
 * Renames a recording through a dialog. On click it builds an AlertDialog titled with the current
 * file name, with an EditText for the new name, a cancel button and a change button. The change
 * handler renames the file in the app's external files directory when the target name is free,
 * then asks the hosting MainActivity to reload the list. The old name is read from the adapter's
 * list when the dialog opens, using the position captured at bind time.
 */
package app.player;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.microrecord.voicerecorder.MainActivity;
import com.microrecord.voicerecorder.R;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {
    public final RecordingsAdapter adapter;
    public final int position;

    public RenameClickListener(RecordingsAdapter recordingsAdapter, int position) {
        this.adapter = recordingsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String filename = this.adapter.recordings.get(this.position).getName();
        EditText editText;
        RenameDialogBuilder builder = new RenameDialogBuilder(this.adapter.context, filename);
        Bundle argBundle = new Bundle();
        argBundle.putString("filename", filename);

        // title and message
        builder.setTitle(filename);
        builder.setMessage(builder.getContext().getText(R.string.addName));
        editText = new EditText(this.adapter.context);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // custom view
        builder.setView(editText);

        // negative button
        builder.setNegativeButton(this.adapter.context.getResources().getText(R.string.cancelFilenameBtn),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling dismisses the dialog and leaves the file untouched.
                dialog.cancel();
            }
        });

        // positive button
        builder.setPositiveButton(this.adapter.context.getResources().getText(R.string.changeFilenameBtn),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the same directory lookup used when recording and deleting, so the old
                // file is found by its name alone.
                String path = RenameClickListener.this.adapter.context.getExternalFilesDir("/").getAbsolutePath();
                // ".mp3" is always appended: "memo" becomes "memo.mp3", "memo.mp3" becomes
                // "memo.mp3.mp3", and empty input gives ".mp3". Another recording's name is refused.
                File target = new File(path, editText.getText() +".mp3");
                if (!target.exists()) {
                    // The refresh below runs whether the rename succeeded, failed or was skipped.
                    new File(path, filename).renameTo(target);
                }
                Context host = RenameClickListener.this.adapter.context;
                if (host instanceof MainActivity) {
                    ((MainActivity)host).refreshRecordings();
                }
            }
        });
        // The positive handler captures filename and editText, so it renames the file whose name
        // was read when this dialog opened.
        builder.create().show();
    }
}
