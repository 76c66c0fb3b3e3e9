// Stand-in for the login4android login SDK class LoginAsyncTask: only the members the app calls. It is a Runnable here, so the
// app's CoordinatorWrapper.execute(Runnable) runs it: excuteTask on that thread, then onPostExecute with its result on the same thread.
package com.taobao.login4android.thread;

public abstract class LoginAsyncTask<T, U, V> implements Runnable {
    public abstract V excuteTask(T... params);

    protected void onPostExecute(V result) {
    }

    @Override
    public void run() {
        onPostExecute(excuteTask());
    }
}
