// Stand-in for Jetpack Compose's ComposeView/setContent: composes content once and shows what it emitted as plain views.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import kotlin.jvm.functions.Function2;

public final class ComposeHost {
    /** Runs content(composer, 0) and lays out its texts and spacers top to bottom. */
    public static View render(Context context, Function2<Object, Object, Object> content) {
        Composer composer = new Composer(context::getString);
        composer.locals.put(AndroidCompositionLocals_androidKt.LocalConfiguration, context.getResources().getConfiguration());
        content.invoke(composer, 0);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (Composer.Emitted e : composer.out) {
            if (e.kind().equals("text")) {
                TextView text = new TextView(context);
                text.setText(e.text());
                text.setTextColor(argb(e.color()));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, e.size());
                // Only a ColorElement background takes effect, whereas Compose applies every
                // modifier on the text.
                if (e.modifier() instanceof ColorElement badge) {
                    text.setBackgroundColor(argb(badge.value));
                }
                column.addView(text);
            } else {
                int px = Math.round(e.size() * density);
                boolean width = e.text().equals("width");
                column.addView(new View(context), new LinearLayout.LayoutParams(width ? px : ViewGroup.LayoutParams.MATCH_PARENT, width ? 0 : px));
            }
        }
        return column;
    }

    public static void setContent(Activity activity, Function2<Object, Object, Object> content) {
        activity.setContentView(render(activity, content));
    }

    /** Compose's packed sRGB colour keeps ARGB in its high 32 bits. */
    static int argb(long color) {
        return (int) (color >>> 32);
    }
}
