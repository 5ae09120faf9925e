package tasks;

import android.os.AsyncTask;
import android.os.Process;

/**
 * AsyncTask with every hook family the app's tasks override: the AsyncTask names, and
 * runInBackground with beforeRun/afterRun, beforeExecute/afterExecute, onStart/onFinish or
 * beforeStart/onFinished, all no-ops unless overridden. start and executeTask run on the shared
 * thread pool, so a task that waits in its loop does not hold up the others.
 */
public class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final int priority;

    public BackgroundTask() {
        this(Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * The thread priority the background part runs with (Process.THREAD_PRIORITY_*).
     */
    public BackgroundTask(int priority) {
        this.priority = priority;
    }

    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final void executeTask(Params... params) {
        start(params);
    }

    @Override
    protected void onPreExecute() {
        beforeRun();
        beforeExecute();
        beforeStart();
        onStart();
    }

    @Override
    protected Result doInBackground(Params... params) {
        Process.setThreadPriority(priority);
        return runInBackground(params);
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        onProgress(values);
    }

    @Override
    protected void onPostExecute(Result result) {
        afterRun(result);
        afterExecute(result);
        onFinished(result);
        onFinish(result);
    }

    protected Result runInBackground(Params... params) {
        return null;
    }

    protected void onProgress(Progress... values) {
    }

    protected void beforeRun() {
    }

    protected void afterRun(Result result) {
    }

    protected void beforeExecute() {
    }

    protected void afterExecute(Result result) {
    }

    protected void beforeStart() {
    }

    protected void onStart() {
    }

    protected void onFinished(Result result) {
    }

    protected void onFinish(Result result) {
    }
}
