// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.WorkFlow: a small chain of steps run over
// one value (make()) or over each item of a list (make(items)); a branch runs one task per item on a pool of threads and merges their
// results. flow() runs the chain on the calling thread, on a new thread after runOnNewThread(), or on one serial thread after
// a delay after runOnSerialTask(delay).
package com.taobao.pha.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkFlow {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final java.util.concurrent.ScheduledExecutorService SERIAL = Executors.newSingleThreadScheduledExecutor();

    private interface Step {
        Object apply(Object value);
    }

    public static class Work<T> {
        private final List<Object> inputs;
        private final List<Step> steps = new ArrayList<>();
        private boolean onNewThread;
        private int serialDelay = -1;

        private Work(List<Object> inputs) {
            this.inputs = inputs;
        }

        /** A chain run once, with no value. */
        public static Work<Void> make() {
            return new Work<>(Collections.<Object>singletonList(null));
        }

        /** A chain run once for each item, in order. */
        public static <T> Work<T> make(Collection<T> items) {
            return new Work<>(items == null ? new ArrayList<Object>() : new ArrayList<Object>(items));
        }

        public Work<T> runOnNewThread() {
            onNewThread = true;
            return this;
        }

        /** Runs the chain on the one serial thread, after the delay (milliseconds). */
        public Work<T> runOnSerialTask(int delayMillis) {
            serialDelay = Math.max(0, delayMillis);
            return this;
        }

        /** Hands the value to the action and goes on with what it answers. */
        @SuppressWarnings("unchecked")
        public <U> Work<U> next(final Action<? super T, U> action) {
            steps.add(new Step() {
                @Override
                public Object apply(Object value) {
                    return action.call((T) value);
                }
            });
            return (Work<U>) (Work<?>) this;
        }

        /** Hands the value to the action; the value goes on unchanged. */
        public Work<T> next(final EndAction<? super T> action) {
            steps.add(new Step() {
                @Override
                @SuppressWarnings("unchecked")
                public Object apply(Object value) {
                    action.end((T) value);
                    return value;
                }
            });
            return this;
        }

        /** Runs the branch once for each of its items, all at once, and goes on with their results (in item order). */
        @SuppressWarnings("unchecked")
        public <V> Work<ParallelMerge<V>> branch(final BranchParallel<?, ? super T, V> parallel) {
            steps.add(new Step() {
                @Override
                public Object apply(Object value) {
                    return parallel.runAll();
                }
            });
            return (Work<ParallelMerge<V>>) (Work<?>) this;
        }

        public void flow() {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    for (Object input : inputs) {
                        Object value = input;
                        for (Step step : steps) {
                            value = step.apply(value);
                        }
                    }
                }
            };
            if (serialDelay >= 0) {
                SERIAL.schedule(run, serialDelay, java.util.concurrent.TimeUnit.MILLISECONDS);
            } else if (onNewThread) {
                new Thread(run, "pha-workflow").start();
            } else {
                run.run();
            }
        }
    }

    public static class Action<T, U> {
        public U call(T p0) { return null; }
    }

    /** One task for each item (T), given the flow's value type (U), each giving a result (V). */
    public static abstract class BranchParallel<T, U, V> {
        private final List<T> items;

        public BranchParallel(List<T> items) {
            this.items = items == null ? new ArrayList<T>() : items;
        }

        public abstract V branch(int index, T item);

        ParallelMerge<V> runAll() {
            List<Future<V>> futures = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                final T item = items.get(i);
                futures.add(POOL.submit(new java.util.concurrent.Callable<V>() {
                    @Override
                    public V call() {
                        return branch(index, item);
                    }
                }));
            }
            List<V> results = new ArrayList<>();
            for (Future<V> future : futures) {
                try {
                    results.add(future.get());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                } catch (ExecutionException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
            return new ParallelMerge<>(results);
        }
    }

    public static abstract class EndAction<T> {
        public abstract void end(T value);
    }

    /** The results of a branch, in item order. */
    public static class ParallelMerge<V> {
        public final List<V> results;

        ParallelMerge(List<V> results) {
            this.results = results;
        }
    }
}
