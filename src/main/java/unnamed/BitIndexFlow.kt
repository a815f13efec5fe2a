package unnamed

// Yields the listed ids first, then offset + bit for every bit set in the low word,
// then offset + 64 + bit for every bit set in the high word.
internal fun IdSet.collectBits(): Sequence<Long> = sequence {
    // With offset 10 and lowBits 0b101, this yields 10 and then 12, after any extra ids.
    extraIds?.let { ids ->
        for (i in ids.indices) {
            yield(ids[i])
        }
    }

    if (lowBits != 0L) {
        for (bit in 0 until 64) {
            if (lowBits and (1L shl bit) != 0L) yield(offset + bit)
        }
    }
    if (highBits != 0L) {
        for (bit in 0 until 64) {
            if (highBits and (1L shl bit) != 0L) yield(offset + bit + 64)
        }
    }
}
