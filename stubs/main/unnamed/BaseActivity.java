// Stand-in for androidx ComponentActivity: its dispatcher keeps the result tasks handed to it.
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    public final Dispatcher dispatcher = new Dispatcher();

    public static final class Dispatcher {
        public final List<ResultTask> tasks = new ArrayList<>();

        public void dispatch(ResultTask task) {
            tasks.add(task);
        }
    }
}
