/*
 * Keeps one ClientHolder for the whole process and builds it only on the first read of
 * alvavan.value, passing this Application to it.
 */
package net.alvavan.app

import android.app.Application
import unnamed.ClientHolder

class AlvavanApp : Application() {
    val alvavan: Lazy<ClientHolder> = lazy { ClientHolder(this) }
}
