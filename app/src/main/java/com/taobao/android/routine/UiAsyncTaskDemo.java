/*
 * Shows a UiAsyncTask subclass started from an Activity that fetches a URL's content in the
 * background. The activity is passed as both source and UiPostExecutable, so onUiPostExecute
 * receives the result, and here it does nothing with it.
 */
package com.taobao.android.routine;

import android.app.Activity;

import java.io.IOException;
import java.net.URL;

public class UiAsyncTaskDemo {

    static class DemoActivity extends Activity implements UiAsyncTask.UiPostExecutable<Object> {
        @Override
        protected void onResume() {
            super.onResume();
            // A new task starts on every resume, not only on first display.
            new DemoUiAsyncTask(this, this).execute("http://...");
        }

        @Override
        public void onUiPostExecute(Object log) {
        }
    }

    static class DemoUiAsyncTask extends UiAsyncTask<String, Integer, Object> {
        public DemoUiAsyncTask(Activity source_activity, UiPostExecutable<Object> ui_post_executable) {
            super(source_activity, ui_post_executable);
        }

        @Override
        protected Object doInBackground(String... params) {
            Object result = null;
            try {
                // Only the first parameter is fetched; any further ones are ignored.
                result = new URL(params[0]).getContent();
            } catch (IOException e) {
                // failure leaves the result null
            }

            return result;
        }
    }
}
