/*
 * Shares the recording named in the player's file name label through a chooser, as a content Uri
 * the receiving app may read.
 */
package app.player

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

internal class ShareClickListener(private val fragment: PlayerFragment) : View.OnClickListener {
   override fun onClick(view: View) {
      val rootPath = view.context.getExternalFilesDir("/")?.absolutePath
      val intent = Intent(Intent.ACTION_SEND)
      // The path comes from the label, so it names the file last loaded into the player; sharing
      // proceeds only when the external files directory exists.
      val shareFileName = "$rootPath/${fragment.fileNameText?.text as String}"
      if (rootPath != null && File(rootPath).exists()) {
         intent.type = "*/*"
         // A content Uri from the manifest's FileProvider, readable by the app that receives it.
         val uri = FileProvider.getUriForFile(view.context, "com.microrecord.voicerecorder.fileprovider", File(shareFileName))
         intent.putExtra(Intent.EXTRA_STREAM, uri)
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
         Log.d("FileLocation", "onClick: $shareFileName")
         fragment.startActivity(Intent.createChooser(intent, "Share File"))
      }
   }
}
