/*
 * Composes the app theme and the tool-call rows through a test Composer that records the locals it
 * provides and the output it emits. applyColorTheme chooses a palette, builds a ColorScheme whose
 * role slots are filled from that palette, and provides both as locals to the content lambda. It
 * pops those locals afterwards and stores its block so that it can be replayed. ToolCallRow emits
 * a header before the first call and then a number, a name and a status for each call. Strings are
 * resolved through the Composer's resolver.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeRowsTest {
    @Test fun appThemePicksPaletteAndScheme() {
        // The resolver returns empty strings, which is enough for the theme test.
        val n = Composer { "" }
        val seen = mutableListOf<Any?>()
        // Records the palette and the scheme that are visible to content during composition.
        val content = ComposableLambdaKt.rememberComposableLambda(0, { c: Any?, _: Any? ->
            seen += (c as Composer).consume(AppTheme.LocalAppColors)
            seen += c.consume(ColorScheme.LocalColorScheme)
        }, n)
        // Sets uiMode only when one is given; otherwise an earlier configuration stays in place.
        // It returns the scheme the content saw.
        fun theme(uiMode: Int?, dark: Boolean, changed: Int): ColorScheme {
            if (uiMode != null) n.locals[AndroidCompositionLocals_androidKt.LocalConfiguration] = Configuration().apply { this.uiMode = uiMode }
            seen.clear()
            AppTheme.applyColorTheme(dark, content, n, changed)
            return seen[1] as ColorScheme
        }
        val light = AppTheme.lightColors
        // With changed 0, the palette follows the configuration and ignores the flag. Here there
        // is no configuration, so the result is light even though true is passed.
        val ls = theme(null, true, 0)
        assertSame(light, seen[0])
        // Some palette colours fill several roles: light primary appears at roles 0 and 19.
        assertEquals(listOf(light.primary, light.onPrimary, light.secondary, light.background, light.primary, light.error, light.outlineVariant),
            listOf(ls.roles[0], ls.roles[1], ls.roles[5], ls.roles[13], ls.roles[19], ls.roles[22], ls.roles[27]))
        // Provided locals are removed and the depth returns to 0 once composition finishes.
        assertFalse(n.locals.containsKey(AppTheme.LocalAppColors))
        assertEquals(0, n.depth)
        val dark = AppTheme.darkColors
        val ds = theme(0x21, false, 0)
        assertSame(dark, seen[0])
        // Dark role 2 is a fixed RGB colour instead of a palette field.
        assertEquals(listOf(dark.primary, dark.onPrimary, ColorUtils.rgb(79, 55, 139), dark.onBackground, dark.error),
            listOf(ds.roles[0], ds.roles[6], ds.roles[2], ds.roles[16], ds.roles[22]))
        // uiMode 0x11 with changed 0 gives light, and 0x21 gives dark.
        theme(0x11, false, 0)
        assertSame(light, seen[0])
        // With changed 1, the flag decides, so true picks dark.
        theme(0x11, true, 1)
        assertSame(dark, seen[0])
        theme(0x21, false, 0)
        n.locals[AndroidCompositionLocals_androidKt.LocalConfiguration] = Configuration().apply { uiMode = 0x11 }
        seen.clear()
        // Replaying the stored block after switching the configuration still yields dark, the
        // choice from the run that stored it.
        n.last.block.invoke(n, 0)
        assertSame(dark, seen[0])
    }

    /**
     * Index 0 is preceded by the "Actions" header and its spacers. Every call emits its number, a
     * 12-wide spacer, a display name and a status. A known tool id gets a readable name, and an
     * unknown one becomes "App action". An index past the list throws.
     */
    @Test fun toolCallRows() {
        val app = RuntimeEnvironment.getApplication()
        // Strings come from the application's resources, so real labels appear in the output.
        val n = Composer(app::getString)
        val calls = listOf(ToolCall("1", "send_email", ToolStatus.DONE), ToolCall("2", "weird", ToolStatus.NOT_DONE),
            ToolCall("3", "team_status", ToolStatus.SIMULATED))
        val row = ToolCallRow(calls, Theme(7L, 9L))
        for (i in calls.indices) row.invoke(object : LazyItemScope {}, i, n, 0)
        assertEquals(listOf("spacer height 24.0", "text Actions 12.0", "spacer height 8.0",
            "text  1 13.0", "spacer width 12.0", "text Send email 14.0", "text Done 11.0",
            "text  2 13.0", "spacer width 12.0", "text App action 14.0", "text Not done 11.0",
            "text  3 13.0", "spacer width 12.0", "text Team status 14.0", "text Simulated 11.0"),
            n.out.map { "${it.kind} ${it.text} ${it.size}" })
        // The number text uses the theme's first colour and the name uses its second.
        assertEquals(listOf(7L, 9L), listOf(n.out[3].color, n.out[5].color))
        // The status modifier differs between Done and Not done, but Not done and Simulated share
        // it.
        assertNotEquals(n.out[6].modifier, n.out[10].modifier)
        assertEquals(n.out[14].modifier, n.out[10].modifier)
        assertEquals(0, n.depth)
        assertThrows(IndexOutOfBoundsException::class.java) { row.invoke(object : LazyItemScope {}, 3, n, 0) }
    }
}
