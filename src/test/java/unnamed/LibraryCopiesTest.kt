/*
 * Checks plain-JVM helpers modelled on standard-library behaviour. These cover indent and margin
 * trimming, array range copies, fills and searches, single and toListOf, a growable byte-array
 * codec, equality of ShadowStyle and OffsetEffect, padding modifiers, a brush draw action and
 * bit-index collection from an IdSet. Most checks compare whole results, so each expected value
 * shows the exact output for its input, including error messages.
 */
package unnamed

import java.lang.reflect.Proxy
import kotlinx.serialization.encoding.CompositeDecoder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {
    /**
     * The smallest indent among non-blank lines is removed from every line, keeping deeper indents
     * relative to it. Blank first and last lines are dropped.
     */
    @Test fun trimIndentLines() {
        assertEquals("a\n  b", StringIndentsKt.trimIndentLines("  a\n    b"))
        assertEquals("x", StringIndentsKt.trimIndentLines("\n  x\n"))
        assertEquals("a\n\nb", StringIndentsKt.trimIndentLines("\n  a\n\n  b\n"))
    }

    /**
     * Whitespace up to and including the | is stripped from lines that have one. A line without |
     * keeps its indent, and blank edge lines are dropped.
     */
    @Test fun trimMarginPrefix() = assertEquals("abc\n  def", StringIndentsKt.trimMarginPrefix("\n   |abc\n  def\n"))

    /**
     * For the plain copies, the arguments after the two arrays are the destination offset, start
     * and end. Bytes 0..2 land at offset 1, and longs 1..3 land at offset 0. copyOfRangeObjects
     * rejects an end past the size with the message below.
     */
    @Test fun arrayCopies() {
        val i = IntArray(5)
        ArrayUtils.copyIntRangeDefaults(intArrayOf(1, 2, 3), i, 1, 0, 8)
        assertArrayEquals(intArrayOf(0, 1, 2, 3, 0), i)
        val b = ByteArray(3)
        ArrayUtils.copyByteRange(byteArrayOf(1, 2, 3), b, 1, 0, 2)
        assertArrayEquals(byteArrayOf(0, 1, 2), b)
        val l = LongArray(2)
        ArrayUtils.copyLongRange(longArrayOf(7, 8, 9), l, 0, 1, 3)
        assertArrayEquals(longArrayOf(8, 9), l)
        val o = arrayOfNulls<Any>(2)
        ArrayUtils.copyObjectRangeDefaults(arrayOf("a", "b", "c"), o, 9, 2, 4)
        assertArrayEquals(arrayOf("a", "b"), o)
        assertArrayEquals(arrayOf("b"), ArrayUtils.copyOfRangeObjects(arrayOf("a", "b", "c"), 1, 2))
        val e = assertThrows(IndexOutOfBoundsException::class.java) { ArrayUtils.copyOfRangeObjects(arrayOfNulls(3), 0, 5) }
        assertEquals("toIndex (5) is greater than size (3).", e.message)
    }

    /**
     * fillNulls treats its end as exclusive, so only index 1 is cleared.
     */
    @Test fun arrayFills() {
        val o = arrayOf<Any?>("a", "b", "c")
        ArrayUtils.fillNulls(o, 1, 2)
        assertArrayEquals(arrayOf("a", null, "c"), o)
        ArrayUtils.clearArray(o)
        assertArrayEquals(arrayOfNulls(3), o)
        val l = LongArray(2)
        ArrayUtils.fillLongs(l, 4)
        assertArrayEquals(longArrayOf(4, 4), l)
    }

    /**
     * indexOfObject matches null as well as values and returns -1 when nothing matches.
     */
    @Test fun arraySearches() {
        assertTrue(ArrayUtils.containsInt(intArrayOf(1, 2), 2))
        assertFalse(ArrayUtils.containsInt(intArrayOf(1), 3))
        val o = arrayOf("a", null, "b")
        assertEquals(2, ArrayUtils.indexOfObject(o, "b"))
        assertEquals(1, ArrayUtils.indexOfObject(o, null))
        assertEquals(-1, ArrayUtils.indexOfObject(o, "z"))
        assertEquals(listOf("a", "b"), ArrayUtils.filterNotNull(o))
        assertEquals(1, ArrayUtils.lastIndex(LongArray(2)))
    }

    /**
     * An empty array throws NoSuchElementException, and more than one element throws
     * IllegalArgumentException.
     */
    @Test fun single() {
        assertEquals('x', ArrayUtils.single(charArrayOf('x')))
        assertEquals("Array is empty.", assertThrows(NoSuchElementException::class.java) { ArrayUtils.single(CharArray(0)) }.message)
        assertEquals("Array has more than one element.",
            assertThrows(IllegalArgumentException::class.java) { ArrayUtils.single(charArrayOf('a', 'b')) }.message)
    }

    @Test fun toListOf() {
        assertEquals(listOf(1, 2), ArrayUtils.toListOf(arrayOf(1, 2)))
        assertEquals(listOf(7), ArrayUtils.toListOf(arrayOf(7)))
        assertEquals(emptyList<Any>(), ArrayUtils.toListOf(arrayOf()))
    }

    /**
     * toBuilder copies the two bytes into a buffer with capacity 10 and sets position to 2. The
     * proxy answers every decoder call with its second argument plus 5, so element 3 is read as 8
     * and appended.
     */
    @Test fun byteArrayCodec() {
        val b = ByteArrayCodec.Default.toBuilder(byteArrayOf(1, 2)) as ByteArrayBuilder
        assertEquals(2, b.position)
        assertEquals(10, b.bytes.size)
        val reader = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CompositeDecoder::class.java)) { _, _, a -> (a[1] as Int + 5).toByte() }
        ByteArrayCodec.Default.writeElement(reader as CompositeDecoder, 3, b)
        assertArrayEquals(byteArrayOf(1, 2, 8), b.bytes.copyOf(b.position))
        assertEquals(0, (ByteArrayCodec.Default.emptyValue() as ByteArray).size)
    }

    /**
     * Equality compares all three fields, so a change in either long breaks it. A NaN first field
     * makes two otherwise identical styles unequal.
     */
    @Test fun shadowStyle() {
        val none = ShadowStyle.NoShadow
        val same = ShadowStyle(0f, none.color, 0L)
        assertEquals(none, same)
        assertEquals(none.hashCode(), same.hashCode())
        assertNotEquals(none, ShadowStyle(0f, none.color, 1L))
        assertNotEquals(none, ShadowStyle(0f, 0L, 0L))
        assertNotEquals(ShadowStyle(Float.NaN, 0L, 0L), ShadowStyle(Float.NaN, 0L, 0L))
    }

    /**
     * Unwraps the PaddingModifier from the inner side of a Chain.
     */
    private fun size(m: Modifier) = (m as Modifier.Chain).inner as PaddingModifier
    /**
     * The delta is 0, so the four bounds must match exactly, and NaN counts as equal to NaN here.
     */
    private fun assertSize(m: PaddingModifier, vararg v: Float, enforce: Boolean = true) {
        assertArrayEquals(v, floatArrayOf(m.minWidth, m.minHeight, m.maxWidth, m.maxHeight), 0f)
        assertEquals(enforce, m.enforceIncoming)
    }

    /**
     * Each padding helper chains a PaddingModifier inside the given modifier. In the defaults
     * call, only the first value, 4, is set. The other bounds stay NaN, and enforceIncoming is
     * false. paddingStartEnd returns the PaddingModifier itself without a chain.
     */
    @Test fun shapeModifiers() {
        val m = FillMaxSize()
        assertTrue((ShapeModifiers.modifierWithDefaults(m) as Modifier.Chain).inner is FillMaxSize)
        val vertical = size(ShapeModifiers.paddingVertical(m, 8f))
        assertEquals(listOf(8f, 8f), listOf(vertical.minHeight, vertical.maxHeight))
        val topBottom = size(ShapeModifiers.paddingTopBottom(m, 2f, 6f))
        assertEquals(listOf(2f, 6f), listOf(topBottom.minHeight, topBottom.maxHeight))
        assertSize(size(ShapeModifiers.`paddingEdges$default`(m, 4f, 0f, 0f, 0f, 14)), 4f, Float.NaN, Float.NaN, Float.NaN, enforce = false)
        assertSize(size(ShapeModifiers.paddingAll(m, 3f)), 3f, 3f, 3f, 3f)
        assertSize(size(ShapeModifiers.paddingSymmetric(m, 3f, 5f)), 3f, 5f, 3f, 5f)
        val startEnd = ShapeModifiers.paddingStartEnd(16f) as PaddingModifier
        assertEquals(listOf(16f, 16f), listOf(startEnd.minWidth, startEnd.maxWidth))
        val a = ShapeModifiers.alignmentModifier(m) as Modifier.Chain
        assertSame(m, a.outer)
        assertSame(ShapeModifiers.StartMod, a.inner)
    }

    /**
     * Invoking the action draws one rectangle at top-left 1 with size 2 and full alpha, and
     * returns Unit.
     */
    @Test fun drawBrushAction() {
        val calls = mutableListOf<Any>()
        val scope = object : DrawScope {
            override fun drawRect(b: Brush, tl: Long, sz: Long, alpha: Float, s: DrawStyle?) {
                calls.add(listOf(tl, sz, alpha))
            }
        }
        assertSame(Unit, DrawBrushAction(FillBrush(), 1L, 2L, null).invoke(scope))
        assertEquals(listOf(listOf(1L, 2L, 1f)), calls)
    }

    /**
     * transform delegates to the inner effect and wraps its result together with the offset
     * widened to Long.
     */
    @Test fun offsetEffect() {
        val r = object : EffectResult {}
        val d = object : InnerEffect { override fun transform(input: EffectInput?) = r }
        val e = OffsetEffect(d, 5)
        assertEquals(e, OffsetEffect(d, 5))
        assertEquals(e.hashCode(), OffsetEffect(d, 5).hashCode())
        assertNotEquals(e, OffsetEffect(d, 6))
        val w = e.transform(object : EffectInput {}) as EffectWrapper
        assertSame(r, w.inner)
        assertEquals(5L, w.offset)
    }

    /**
     * collectBits yields every id held by the set, in ascending order.
     */
    @Test fun bitIndexFlow() = assertEquals(listOf(3L, 10L, 12L, 74L), IdSet(longArrayOf(3), 0b101, 1, 10).collectBits().toList())
}
