/*
 * Creates pool threads that all carry the same fixed name, with no numbering.
 */
package app.process;

import java.util.concurrent.ThreadFactory;

public final class NormalThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "process-interaction-normal");

    }
}
