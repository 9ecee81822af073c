/*
 * Resolves a Uri to a filesystem path. A file Uri gives its path directly, a content Uri is looked
 * up through the content resolver's DATA column, and any other scheme gives null.
 */
package P3

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {

    /**
     * The file path behind a file or content uri, or null when it cannot tell.
     */
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> try {
            // Reads only the first row. A null cursor or an empty result gives null, and use
            // closes the cursor either way.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            // Any failure of the query, such as a provider refusing it or lacking the column, also
            // gives null rather than an exception.
            null
        }
        else -> null
    }
}
