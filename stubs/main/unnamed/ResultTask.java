// Stand-in for the androidx observer that ties a ResultHandle to its activity.
package unnamed;

public final class ResultTask {
    public final ResultHandle handle;
    public final BaseActivity activity;

    public ResultTask(ResultHandle handle, BaseActivity activity) {
        this.handle = handle;
        this.activity = activity;
    }
}
