package app.player

import java.io.File

// Comparator of lastModified file. Sorts files by dates of when they were modified.
class FileDateComparator : Comparator<File?> {
   override fun compare(o1: File?, o2: File?): Int {
      return when {
         o2?.lastModified() == o1?.lastModified() -> 0
         o2?.lastModified() == null -> -1
         o1?.lastModified() == null -> 1
         else -> o2.lastModified().compareTo(o1.lastModified())
      }
   }
}
