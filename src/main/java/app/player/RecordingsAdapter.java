/*
 * Feeds a RecyclerView with one row per recording file, showing its name, a relative age such as
 * "5 minutes ago", and edit and delete buttons. onCreateViewHolder inflates a row and sets the
 * shared formatter. onBindViewHolder computes the age from the file's lastModified time and
 * attaches a RenameClickListener and a DeleteClickListener bound to that position. Tapping the row
 * itself goes through RecordingViewHolder to the ItemClickListener, which receives the file and
 * its adapter position. The list, context and listener are public fields that those listeners read
 * directly.
 */
package app.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.microrecord.voicerecorder.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordingsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference; the row listeners use their positions to index into this same list.
     */
    public List<File> recordings;
    public ItemClickListener listener;

    @Override
    public int getItemCount() {
        return this.recordings.size();
    }

    public RecordingsAdapter(List<File> recordings, ItemClickListener listener, Context context) {
        this.recordings = recordings;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_item, parent, false);
        // formatter is set only here and onBindViewHolder reads it, so this must have run before it.
        formatter = new TimeAgoFormatter(this.context);

        return new RecordingViewHolder(view);
    }

    public TimeAgoFormatter formatter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordingViewHolder holder = (RecordingViewHolder) viewHolder;
        // The title is the full file name, extension included.
        holder.titleView.setText(this.recordings.get(position).getName());
        TextView dateView = holder.dateView;
        TimeAgoFormatter timeFormatter = this.formatter;
        long lastModified = this.recordings.get(position).lastModified();
        String timeAgo = "";
        Date now = new Date();
        // diff is now minus the modification time in milliseconds, and each unit below truncates.
        // For example, 3,725,000 ms gives 3725 s, 62 min, 1 h and 0 days, so the one-hour branch
        // is taken.
        long diff = now.getTime() - lastModified;
        long toSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        long toMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long toHours = TimeUnit.MILLISECONDS.toHours(diff);
        long toDays = TimeUnit.MILLISECONDS.toDays(diff);
        // Anything under 60 s shows the just-now text. This includes a negative diff from a file
        // dated in the future.
        if (toSeconds < 60) {
             timeAgo = timeFormatter.context.getResources().getString(R.string.justnow);
        } else {
            StringBuilder builder;
            if (toMinutes == 1) {
                builder = new StringBuilder();
                builder.append(toMinutes);
                builder.append(timeFormatter.separator);
                builder.append(timeFormatter.context.getResources().getString(R.string.minuteago));
                timeAgo = builder.toString();
            } else if (toMinutes > 1 && toMinutes < 60) {
                timeAgo = timeFormatter.context.getResources().getString(R.string.minutesago);
                timeAgo = toMinutes + timeFormatter.separator + timeAgo;
            } else if (toHours == 1) {
                builder = new StringBuilder();
                builder.append(toHours);
                builder.append(timeFormatter.separator);
                builder.append(timeFormatter.context.getResources().getString(R.string.hourago));
                timeAgo = builder.toString();
            } else if (toHours > 1 && toHours < 24) {
                builder = new StringBuilder();
                builder.append(toHours);
                builder.append(' ');
                builder.append(timeFormatter.context.getResources().getString(R.string.hoursago));
                timeAgo = builder.toString();
            } else if (toDays == 1) {
                // Exactly one day shows only the separator and the day-ago text, with no number.
                timeAgo = timeFormatter.separator + timeFormatter.context.getResources().getString(R.string.dayago);
            } else {
                builder = new StringBuilder();
                builder.append(toDays);
                builder.append(timeFormatter.separator);
                builder.append(timeFormatter.context.getResources().getString(R.string.daysago));
                timeAgo = builder.toString();
            }
        }

        dateView.setText(timeAgo);
        ImageButton button = holder.editButton;
        // Both listeners capture the position at bind time and later use it to index recordings.
        button.setOnClickListener(new RenameClickListener(this, position));
        button = holder.deleteButton;
        button.setOnClickListener(new DeleteClickListener(this, position));
    }



    /**
     * Holds one row's views, looked up once when the row is inflated, and takes clicks on the
     * whole row in onClick.
     */
    public class RecordingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageButton deleteButton;
        public ImageButton editButton;
        public TextView titleView;
        public TextView dateView;

        public RecordingViewHolder(View v) {
            super(v);
            ImageView imageView = v.findViewById(R.id.list_Image_View);
            titleView = v.findViewById(R.id.list_title);
            dateView = v.findViewById(R.id.list_date);
            editButton = v.findViewById(R.id.img_edit);
            deleteButton = v.findViewById(R.id.img_delete);
            v.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // Unlike the row buttons, the position here is read at click time.
            listener.onItemClick(recordings.get(this.getAdapterPosition()), this.getAdapterPosition());
        }
        }

    /**
     * Receives the tapped file together with its position in the list.
     */
    public interface ItemClickListener {
        void onItemClick(File file, int position);
    }
}
