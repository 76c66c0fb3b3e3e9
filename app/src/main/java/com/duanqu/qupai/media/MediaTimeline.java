/*
 * Keeps a pausable millisecond clock and runs Runnables at given clock times on its own
 * HandlerThread. Callers request IDLE, EXECUTING or PAUSED under the object lock, and the handler
 * thread applies the change, so the pause bookkeeping and the held-task list change only on that
 * thread. A task that comes due while paused, past the pause point, is held and re-posted with a
 * new delay on resume. release quits the looper and joins the thread, so it has to be the last
 * call.
 */
package com.duanqu.qupai.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.duanqu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MediaTimeline implements MediaElement {

    private static final String
            TAG = "MediaTimeline";
    private static final int
            WHAT_STATE_CHANGE_REQUEST = 0x01,
            WHAT_RELEASE = 0x03,
            WHAT_EXECUTE = 0x04;

    /**
     * The thread must be started before getLooper, which waits for its looper; all messages then
     * run on that thread.
     */
    public MediaTimeline() {
        _Thread.start();
        _Handler = new Handler(_Thread.getLooper(), _Callback);
    }

    @Override
    public int prepare(MediaSession session) {
        return 0;
    }

    public synchronized void pause() {
        _RequestedState = State.PAUSED;
        requestStateChange_l();
    }
    public synchronized void resume() {
        _RequestedState = State.EXECUTING;
        requestStateChange_l();
    }

    /**
     * With on_ims the timeline goes from IDLE to PAUSED, which still runs onStart and onResume, so
     * the clock starts at zero and held tasks are re-posted; otherwise it starts executing.
     */
    @Override
    public synchronized boolean start(MediaSession session, boolean on_ims) {
        _StartTimestamp = SystemClock.uptimeMillis();
        _RequestedState = on_ims ? State.PAUSED : State.EXECUTING;
        requestStateChange_l();
        return true;
    }

    @Override
    public void flush(MediaSession session) {
    }

    @Override
    public synchronized void stop(MediaSession session) {
        _RequestedState = State.IDLE;
        requestStateChange_l();
    }

    @Override
    public void release() {
        _Handler.sendEmptyMessage(WHAT_RELEASE);
        ThreadUtil.joinNoIntr(_Thread);
    }

    @Override
    public void onMessage(int what, int arg1) {
        switch (what) {
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }
    public void ajustTimestamp(int ts) {

    }

    /**
     * Milliseconds since _StartTimestamp on the uptime clock. It keeps counting while paused, and
     * onResume shifts the origin so counting resumes from the paused value. Started at uptime 1000
     * and read at 4000, it gives 3000.
     */
    public int getTimestamp() {
        return (int)(SystemClock.uptimeMillis() - _StartTimestamp);
    }

    private void onStart() {
        _PauseTimestamp = 0;
    }

    /**
     * Paused at 3000 and resumed at uptime 9000, the origin becomes 6000 and the clock reads 3000
     * again. Each held task gets a delay of its time minus now, so a task for 5000 waits 2000 ms;
     * Handler treats a negative delay as zero.
     */
    private void onResume() {
        _StartTimestamp = SystemClock.uptimeMillis();
        _StartTimestamp -= _PauseTimestamp;

        for (Task task : _ScheduledTaskList) {
            int now = getTimestamp();
            Message msg = _Handler.obtainMessage(WHAT_EXECUTE, task);
            _Handler.sendMessageDelayed(msg, task.getTimestamp() - now);
        }
        _ScheduledTaskList.clear();
    }

    private void onPause() {
        _PauseTimestamp = getTimestamp();
    }

    private void onStop() {
    }

    /**
     * Rejects null. The delay is computed once against uptime, so a later pause does not hold the
     * message back; onExecute decides what to do when it arrives. get and compareTo on the
     * returned future throw UnsupportedOperationException.
     */
    public ScheduledFuture<?> schedule(Runnable task, int ts) {

        if (null == task) {
            throw new IllegalArgumentException();
        }

        Task future = new Task();
        future.setTask(task);
        future.setTimestamp(ts);

        Message msg = _Handler.obtainMessage(WHAT_EXECUTE, future);

        _Handler.sendMessageDelayed(msg, ts - getTimestamp());

        return future;
    }

    public ScheduledFuture<?> scheduleDelayed(Runnable task, int delayed) {
        return schedule(task, getTimestamp() + delayed);
    }

    /**
     * When paused, a task timed after the pause point is kept for onResume; otherwise it runs now
     * on the handler thread.
     */
    private void onExecute(Task task) {
        if (_CurrentState == State.PAUSED && task.getTimestamp() > _PauseTimestamp) {
            _ScheduledTaskList.add(task);
        } else {
            task.execute();
        }
    }

    private enum State {
        IDLE,
        EXECUTING,
        PAUSED
    }

    /**
     * The hooks run outside the lock. From IDLE to EXECUTING the cases fall through, so onStart
     * clears the pause time and onResume then sets the clock to zero; from PAUSED only onResume
     * runs.
     */
    private void onStateChangeRequest() {

        final State request;
        synchronized (this) {
            request = _RequestedState;
        }

        switch (request) {
        case EXECUTING:
            switch (_CurrentState) {
            case IDLE:
                onStart();
            case PAUSED:
                onResume();
            default:
                break;
            } // switch current state
            break;
        case PAUSED:
            switch (_CurrentState) {
            case EXECUTING:
                onPause();
                break;
            case IDLE:
                onStart();
                onResume();
                break;
            default:
                break;
            } // switch current state
            break;
        case IDLE:
            switch (_CurrentState) {
            case PAUSED:
                onStop();
                break;
            case EXECUTING:
                onPause();
                onStop();
                break;
            default:
                break;
            } // switch current state
            break;
        default:
        } // switch request state

        synchronized (this) {
            _CurrentState = _RequestedState;
        }
    }

    /**
     * The caller holds the lock. Nothing is posted when the request matches the current state or a
     * request is still queued, because the handler reads the latest request when it runs. Posting
     * at the front of the queue puts the change ahead of queued tasks.
     */
    private void requestStateChange_l() {

        if (_RequestedState == _CurrentState) {
            return;
        }

        if (_Handler.hasMessages(WHAT_STATE_CHANGE_REQUEST)) {
            return;
        }
        final Message msg = _Handler.obtainMessage(WHAT_STATE_CHANGE_REQUEST);

        _Handler.sendMessageAtFrontOfQueue(msg);
    }

    private int _ID;
    private final Handler _Handler;
    private final HandlerThread _Thread = new HandlerThread(TAG);
    private long _StartTimestamp;
    private int _PauseTimestamp;
    private State _RequestedState = State.IDLE;
    private State _CurrentState = State.IDLE;

    private final Handler.Callback _Callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_STATE_CHANGE_REQUEST:
                onStateChangeRequest();
                break;
            case WHAT_RELEASE:
                _Handler.getLooper().quit();
                break;
            case WHAT_EXECUTE:
                onExecute((Task)msg.obj);
                break;
            }
            return false;
        } // handle message
    }; // callback

    private ArrayList<Task> _ScheduledTaskList = new ArrayList<>();

    /**
     * Returned by schedule. It starts SCHEDULED, and cancel moves it to CANCELLED; after that its
     * execute message still arrives but skips the Runnable.
     */
    private static class Task implements ScheduledFuture<Void> {
        public void setTimestamp(int ts) {
            _Timestamp = ts;
        }

        public int getTimestamp() {
            return _Timestamp;
        }

        public void setTask(Runnable task) {
            _Task = task;
        }

        public void execute() {
            synchronized (this) {
                if (_State == State.SCHEDULED) {
                    _State = State.EXECUTING;
                }
            }

            if (_State == State.EXECUTING) {
                _Task.run();

                _State = State.COMPLETED;
            }
        }

        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            if (mayInterruptIfRunning) {
                throw new IllegalArgumentException();
            }
            boolean result = true;
            switch (_State) {
            case SCHEDULED:
                _State = State.CANCELLED;
                break;
            case CANCELLED:
                break;
            case EXECUTING:
            case COMPLETED:
                result = false;
                break;
            default:
                throw new IllegalStateException("invalid state: " + _State);
            } // switch state
            return result;
        }

        @Override
        public Void get()
                throws InterruptedException, ExecutionException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Void get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(_Timestamp, TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed another) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isCancelled() {
            return _State == State.CANCELLED;
        }

        @Override
        public boolean isDone() {
            return _State == State.COMPLETED;
        }

        private enum State {
            SCHEDULED,
            EXECUTING,
            COMPLETED,
            CANCELLED,
        } // State

        private State _State = State.SCHEDULED;
        private Runnable _Task;
        private int _Timestamp;
    } // TASK

}
