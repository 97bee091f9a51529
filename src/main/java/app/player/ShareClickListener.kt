package app.player

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import java.io.File

internal class ShareClickListener(private val fragment: PlayerFragment) : View.OnClickListener {
   override fun onClick(view: View) {
      val rootPath = view.context.getExternalFilesDir("/")?.absolutePath
      val intent = Intent(Intent.ACTION_SEND)
      // The shared file is whichever name the player label currently shows, resolved under the
      // app's external files directory.
      val shareFileName = "$rootPath/${fragment.fileNameText?.text as String}"
      // Nothing is shared when that directory does not exist.
      if (File(rootPath!!).exists()) {
         intent.type = "*/*"
         val uri = Uri.parse(shareFileName)
         intent.putExtra(Intent.EXTRA_STREAM, uri)
         Log.d("FileLocation", "onClick: $shareFileName")
         fragment.startActivity(Intent.createChooser(intent, "Share File"))
      }
   }
}
