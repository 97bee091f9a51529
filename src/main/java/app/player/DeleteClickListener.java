/*
 * Deletes one recording from the app's external files directory when its row's delete button is
 * tapped, then asks the hosting MainActivity to reload the list. The adapter creates one listener
 * per bound row and supplies the file list and context.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.microrecord.voicerecorder.MainActivity;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {
    public final RecordingsAdapter adapter;
    public final int position;

    public DeleteClickListener(RecordingsAdapter recordingsAdapter, int position) {
        this.adapter = recordingsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The toast appears before the file is touched, whatever delete() later returns.
        Toast.makeText(view.getContext(), "Deleted sucessfully", Toast.LENGTH_LONG).show();
        // position is the one captured when the row was bound, and it indexes the adapter's list
        // as it is now.
        String filename = this.adapter.recordings.get(this.position).getName();
        String path = this.adapter.context.getExternalFilesDir("/").getAbsolutePath();
        File deletedFle =new File(path, filename);
        deletedFle.delete();
        Context host = this.adapter.context;
        if (host instanceof MainActivity) {
            ((MainActivity)host).refreshRecordings();
        }
    }
}
