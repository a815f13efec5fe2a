/*
 * Serves as a function object that returns either the default palette or the current time,
 * depending on kind.
 */
package unnamed

/** Kind 17 is the default palette of AppTheme's colour local; other kinds tell the time. */
open class Clock(@JvmField val kind: Byte) : () -> Any? {
    /**
     * Open, so subclasses can supply a different time source in milliseconds.
     */
    open fun now(): Long = System.currentTimeMillis()

    override fun invoke(): Any? = if (kind.toInt() == 17) AppTheme.lightColors else now()
}

/**
 * Has no members.
 */
class Logger
