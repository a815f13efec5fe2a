// Stand-in for Jetpack Compose's animator duration scale observer: each change sends Unit to the channel.
package unnamed

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.channels.SendChannel

class AnimationScaleObserver(private val changes: SendChannel<Unit>, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        changes.trySend(Unit)
    }
}
