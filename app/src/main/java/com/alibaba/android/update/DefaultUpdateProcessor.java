/*
 * Runs an update delegate's work on a background thread through an AsyncTask. The stored context
 * goes to the delegate and to an optional callback before and after the work. A null delegate
 * makes process do nothing, and a null callback only skips the notifications.
 */
package com.alibaba.android.update;

import android.content.Context;
import android.os.AsyncTask;

import com.pnf.dex2jar0;

public class DefaultUpdateProcessor {
    private Context mContex;

    public DefaultUpdateProcessor(Context context) {
        this.mContex = context;
    }

    public void process(final IUpdateDelegate delegate, final IUpdateCallback callback) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (delegate != null) {
            // execute asynctask
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected void onPreExecute() {
                    dex2jar0.b(dex2jar0.a() ? 1 : 0);
                    if (callback != null) {
                        callback.onPreExecute(mContex);
                    }
                }

                // params is always empty here because execute() is called with no arguments. The
                // returned object is the result later passed to callback.onPostExecute.
                protected Object doInBackground(Object... params) {
                    dex2jar0.b(dex2jar0.a() ? 1 : 0);
                    return delegate.doInBackground(mContex, params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    dex2jar0.b(dex2jar0.a() ? 1 : 0);
                    if (callback != null) {
                        callback.onPostExecute(mContex, result);
                    }
                }
            }.execute();
        }

    }
}
