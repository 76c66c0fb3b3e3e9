package jsworker;

import com.alibaba.wireless.engine.script.V8Worker;

/** Runs one script on the worker thread, with line offset 0 and no script name. */
public final class PostScriptTask implements Runnable {
    private final V8Worker worker;
    private final String script;

    public PostScriptTask(V8Worker worker, String script) {
        this.worker = worker;
        this.script = script;
    }

    @Override
    public void run() {
        worker.executeScript(0, script, null);
    }
}
