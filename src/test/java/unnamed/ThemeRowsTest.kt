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
        val n = n20 { "" }
        val seen = mutableListOf<Any?>()
        val content = j4.X(0, { c: Any?, _: Any? ->
            seen += (c as n20).j(AppTheme.typeScale)
            seen += c.j(ui.local)
        }, n)
        fun theme(uiMode: Int?, dark: Boolean, changed: Int): ui {
            if (uiMode != null) n.locals[AndroidCompositionLocals_androidKt.a] = Configuration().apply { this.uiMode = uiMode }
            seen.clear()
            AppTheme.applyColorTheme(dark, content, n, changed)
            return seen[1] as ui
        }
        val light = AppTheme.lightColors
        val ls = theme(null, true, 0)
        assertSame(light, seen[0])
        assertEquals(listOf(light.primary, light.onPrimary, light.secondary, light.background, light.primary, light.error, light.outlineVariant),
            listOf(ls.c[0], ls.c[1], ls.c[5], ls.c[13], ls.c[19], ls.c[22], ls.c[27]))
        assertFalse(n.locals.containsKey(AppTheme.typeScale))
        assertEquals(0, n.depth)
        val dark = AppTheme.darkColors
        val ds = theme(0x21, false, 0)
        assertSame(dark, seen[0])
        assertEquals(listOf(dark.primary, dark.onPrimary, ta0.f(79, 55, 139), dark.onBackground, dark.error),
            listOf(ds.c[0], ds.c[6], ds.c[2], ds.c[16], ds.c[22]))
        theme(0x11, false, 0)
        assertSame(light, seen[0])
        theme(0x11, true, 1)
        assertSame(dark, seen[0])
        theme(0x21, false, 0)
        n.locals[AndroidCompositionLocals_androidKt.a] = Configuration().apply { uiMode = 0x11 }
        seen.clear()
        n.last.d.invoke(n, 0)
        assertSame(dark, seen[0])
    }

    @Test fun toolCallRows() {
        val app = RuntimeEnvironment.getApplication()
        val n = n20(app::getString)
        val calls = listOf(ToolCall("1", "send_email", ToolStatus.DONE), ToolCall("2", "weird", ToolStatus.NOT_DONE),
            ToolCall("3", "team_status", ToolStatus.SIMULATED))
        val row = ToolCallRow(calls, Theme(7L, 9L))
        for (i in calls.indices) row.invoke(object : tf0 {}, i, n, 0)
        assertEquals(listOf("spacer height 24.0", "text Actions 12.0", "spacer height 8.0",
            "text  1 13.0", "spacer width 12.0", "text Send email 14.0", "text Done 11.0",
            "text  2 13.0", "spacer width 12.0", "text App action 14.0", "text Not done 11.0",
            "text  3 13.0", "spacer width 12.0", "text Team status 14.0", "text Simulated 11.0"),
            n.out.map { "${it.kind} ${it.text} ${it.size}" })
        assertEquals(listOf(7L, 9L), listOf(n.out[3].color, n.out[5].color))
        assertNotEquals(n.out[6].modifier, n.out[10].modifier)
        assertEquals(n.out[14].modifier, n.out[10].modifier)
        assertEquals(0, n.depth)
        assertThrows(IndexOutOfBoundsException::class.java) { row.invoke(object : tf0 {}, 3, n, 0) }
    }
}
