/*
 * Lists the app's external files directory as recordings, newest modified first, and plays the
 * tapped one in a bottom-sheet player with seek, fast-forward, rewind and share controls. A tap
 * calls onItemClick, which builds a fresh MediaPlayer, Handler and progress Runnable. After that,
 * play, pause and stop change isPlaying, the button icon and the status text together and start or
 * cancel that Runnable. The @JvmField fields are the state shared with the separate listener
 * classes, each of which is given this fragment.
 */
package app.player

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.microrecord.voicerecorder.R
import java.io.File
import java.io.IOException

class PlayerFragment : Fragment(), RecordingsAdapter.ItemClickListener {
   /**
    * Taken from playerSheet's CoordinatorLayout params in onCreateView, expanded when a file
    * starts and never left hidden.
    */
   var sheetBehavior: BottomSheetBehavior<*>? = null
   var playerSheet: ConstraintLayout? = null
   var recyclerView: RecyclerView? = null
   /**
    * Raw directory listing; the adapter shows sortedFiles, the same files ordered by
    * FileDateComparator.
    */
   var files: List<File>? = null
   var sortedFiles: List<File>? = null
   var adapter: RecordingsAdapter? = null
   /**
    * Null until the first item click; each later click while not playing releases it before
    * replacing it.
    */
   @JvmField
   var mediaPlayer: MediaPlayer? = null
   @JvmField
   var isPlaying = false
   @JvmField
   var currentFile: File? = null
   var playButton: ImageButton? = null
   var fastForwardButton: ImageButton? = null
   var rewindButton: ImageButton? = null
   var shareButton: ImageButton? = null
   @JvmField
   var statusText: TextView? = null
   var fileNameText: TextView? = null
   @JvmField
   var seekBar: SeekBar? = null
   @JvmField
   var handler: Handler? = null
   @JvmField
   var progressUpdater: Runnable? = null

   /**
    * Throws if the activity is detached or listFiles returns null; onResume swallows that. The
    * comparator compares o2 to o1, so a file modified at 2000 ms sorts before one at 1000 ms, and
    * the adapter is rebuilt on each resume.
    */
   fun loadFiles() {
      val path = activity?.getExternalFilesDir("/")?.absolutePath
      requireNotNull(path)
      files = File(path).listFiles()!!.toList()
      sortedFiles = files!!.sortedWith(FileDateComparator())
      adapter = RecordingsAdapter(sortedFiles, this, context)
      recyclerView?.setHasFixedSize(true)
      recyclerView?.adapter = adapter
   }

   /**
    * Any exception is swallowed, so fields set before the throwing line keep their new values.
    */
   fun pause() {
      try {
         playButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow_48_white, null))
         statusText?.text = getString(R.string.paused)
         isPlaying = false
         mediaPlayer?.pause()
         progressUpdater?.let { handler?.removeCallbacks(it) }
      } catch (ignored: java.lang.Exception) {
      }
   }

   /**
    * The progress Runnable is recreated and posted even without a player; createProgressUpdater
    * removes the old one first, so only one loop runs.
    */
   fun play() {
      if (mediaPlayer != null) {
         try {
            playButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_48, null))
            statusText?.text = getString(R.string.playing)
            isPlaying = true
            mediaPlayer?.start()
         } catch (ignored: java.lang.Exception) {
         }
      }
      createProgressUpdater()
      progressUpdater?.let { handler?.postDelayed(it, 0) }
   }

   /**
    * A stopped MediaPlayer must be prepared again before start, so this leaves it ready at
    * position zero for play(); the seek bar is reset to match.
    */
   fun stop() {
      try {
         playButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow_48_white, null))
         statusText?.text = getString(R.string.stopped)
         isPlaying = false
         mediaPlayer?.stop()
         mediaPlayer?.prepare()
         seekBar?.progress = 0
         progressUpdater?.let { handler?.removeCallbacks(it) }
      } catch (ignored: java.lang.Exception) {
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      val view = inflater.inflate(R.layout.fragment_lists, container, false)

      playerSheet = view.findViewById(R.id.player_sheet)
      // player_sheet must be a direct child of a CoordinatorLayout with a BottomSheetBehavior,
      // otherwise creating the view throws.
      val behavior = when (val params = playerSheet!!.layoutParams) {
         is CoordinatorLayout.LayoutParams -> params.behavior
         else -> throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
      }
      require(behavior is BottomSheetBehavior<*>) { "The view is not associated with BottomSheetBehavior" }
      sheetBehavior = behavior

      recyclerView = view.findViewById(R.id.RecyclerList)
      playButton = view.findViewById(R.id.player_play_btn)
      statusText = view.findViewById(R.id.player_header_status)
      fileNameText = view.findViewById(R.id.textFileName)
      fastForwardButton = view.findViewById(R.id.player_fast_btn)
      rewindButton = view.findViewById(R.id.player_rewind_btn)
      seekBar = view.findViewById(R.id.player_seekbar)
      shareButton = view.findViewById(R.id.imageShare)
      shareButton?.setOnClickListener(ShareClickListener(this))

      sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
         override fun onStateChanged(
               bottomSheet: View,
               newState: Int
         ) {
            // Hiding is undone by snapping back to collapsed, so the player stays reachable.
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
               sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
         }

         override fun onSlide(
               bottomSheet: View,
               slideOffset: Float
         ) = Unit
      })

      playButton?.setOnClickListener(PlayClickListener(this))

      fastForwardButton?.setOnClickListener(ForwardClickListener(this))
      rewindButton?.setOnClickListener(RewindClickListener(this))

      seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
         override fun onStartTrackingTouch(
               seekBar: SeekBar
         ) {
            // Pausing while dragging stops the progress loop from moving the thumb under the
            // finger.
            if (mediaPlayer != null) {
               try {
                  pause()
               } catch (ignored: java.lang.Exception) {
               }
            }
         }

         override fun onStopTrackingTouch(
               seekBar: SeekBar
         ) {
            if (mediaPlayer != null) {
               // Progress is in milliseconds because max is set from the player's duration.
               val progress = seekBar.progress
               mediaPlayer?.seekTo(progress)
               play()
            }
         }

         override fun onProgressChanged(
               seekBar: SeekBar,
               progress: Int,
               fromUser: Boolean
         ) {
            // Updates written by the progress Runnable arrive with fromUser false and are ignored
            // here.
            if (fromUser) {
               mediaPlayer?.seekTo(progress)
            }
         }
      })

      return view
   }

   /**
    * A tap while playing only stops playback, leaving the old source loaded though currentFile
    * names the new file; otherwise the chosen file is loaded and started.
    */
   override fun onItemClick(file: File, position: Int) {
      currentFile = file

      if (isPlaying) {
         stop()
      } else {
         mediaPlayer?.release()
         mediaPlayer = MediaPlayer()
         sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

         try {
            // MediaPlayer needs setDataSource, then prepare, then start in this order; prepare
            // blocks until ready.
            mediaPlayer!!.setDataSource(file.absolutePath)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
         } catch (e: IOException) {
            e.printStackTrace()
         }

         playButton?.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_48, null))
         fileNameText?.text = file.name
         statusText?.text = getString(R.string.playing)
         isPlaying = true
         mediaPlayer!!.setOnCompletionListener(PlaybackCompletionListener(this))
         // Duration in milliseconds, the same unit as the currentPosition values the Runnable
         // writes.
         seekBar?.max = mediaPlayer!!.duration

         // Handler() binds to the calling thread's Looper, the main thread here.
         handler = Handler()
         createProgressUpdater()
         progressUpdater?.let { handler?.postDelayed(it, 0) }
      }
   }

   override fun onResume() {
      super.onResume()
      try {
         loadFiles()
      } catch (ignored: java.lang.Exception) {
      }
   }

   /**
    * Because stop rewinds to zero, returning to the fragment restarts a file from its beginning.
    */
   public override fun onPause() {
      super.onPause()
      if (isPlaying) try {
         stop()
      } catch (ignored: java.lang.Exception) {
      }
   }

   // Keeps the seek bar in sync with playback by reposting itself; the one it replaces stops.
   fun createProgressUpdater() {
      progressUpdater?.let { handler?.removeCallbacks(it) }
      progressUpdater = object : Runnable {
         override fun run() {
            // DEFAULT_INDEX is the constant 0, so this branch always runs and reposts with no
            // delay until removed.
            when (DEFAULT_INDEX) {
               0 -> {
                  seekBar?.run { progress = mediaPlayer!!.currentPosition }
                  handler?.postDelayed(this, 0)
               }
            }
         }
      }
   }

   companion object {
      const val DEFAULT_INDEX = 0
   }
}
