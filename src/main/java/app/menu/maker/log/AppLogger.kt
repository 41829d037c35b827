/*
 * Sends messages to Log.d under a fixed tag, or shows them as a short Toast on the given context.
 */
package app.menu.maker.log

import android.content.Context
import android.util.Log
import android.widget.Toast

class AppLogger(private val context: Context, private val tag: String) {
    fun log(message: String) {
        Log.d(tag, message)
    }

    fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
