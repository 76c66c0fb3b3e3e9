/*
 * Wraps AsyncTask so that each lifecycle stage hands off to an optional callback object that a
 * Builder fills in. The Builder creates one task, its setters store callbacks in the task's
 * private fields, and execute runs the task on Coordinator.sThreadPoolExecutor instead of
 * AsyncTask's default executor. The background callback receives the task itself as an
 * IPublishProgress, so its showProgress calls reach onProgressUpdate on the main thread through
 * publishProgress. A missing callback is skipped, and the result is dropped when the view check
 * reports inactive.
 */
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

import com.alibaba.wireless.belrevia.Dog;

public class LoginAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IPublishProgress<Progress> {

    private IPreExecute mPreExecute;
    private IProgressUpdate<Progress> mProgressUpdate;
    private IDoInBackground<Params, Progress, Result> mDoInBackground;
    private IPostExecute<Result> mPostExecute;
    private IIsViewActive mViewActive;

    static {
        Dog.watch(275, "com.ali.user.sdk:aliusersdk");
    }

    /**
     * Private, so tasks are only created by the nested Builder.
     */
    private LoginAsyncTask(){}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mPreExecute != null) {
            mPreExecute.onPreExecute();
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (mProgressUpdate != null) {
            mProgressUpdate.onProgressUpdate(values);
        }
    }

    @Override
    public Result doInBackground(Params... params) {
        // With no background callback the task yields null, and that null still reaches
        // onPostExecute.
        if (mDoInBackground == null) {
            return null;
        }
        return mDoInBackground.doInBackground(this, params);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // A missing view check counts as active; otherwise the result is delivered only if
        // isViewActive returns true when the task completes.
        if (mPostExecute != null && (mViewActive == null || mViewActive.isViewActive())) {
            mPostExecute.onPostExecute(result);
        }
    }

    @Override
    public void showProgress(Progress... progresses) {
        // publishProgress is protected on AsyncTask; this method exposes it to the background
        // callback, which gets this task as its first argument.
        publishProgress(progresses);
    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> newBuilder() {
        return new Builder<Params, Progress, Result>();
    }

    public static class Builder<Params, Progress, Result> {
        /**
         * Each builder owns exactly one task, so calling execute a second time makes AsyncTask
         * throw IllegalStateException, because a task can run only once.
         */
        private final LoginAsyncTask<Params, Progress, Result> mAsyncTask;

        static {
            Dog.watch(275, "com.ali.user.sdk:aliusersdk");
        }

        public Builder() {
            mAsyncTask = new LoginAsyncTask<Params, Progress, Result>();
        }

        public Builder<Params, Progress, Result> setPreExecute(IPreExecute preExecute){
            this.mAsyncTask.mPreExecute = preExecute;
            return this;
        }

        public Builder<Params, Progress, Result> setProgressUpdate(IProgressUpdate<Progress> progressUpdate){
            this.mAsyncTask.mProgressUpdate = progressUpdate;
            return this;
        }

        public Builder<Params, Progress, Result> setDoInBackground(IDoInBackground<Params, Progress, Result> doInBackground){
            this.mAsyncTask.mDoInBackground = doInBackground;
            return this;
        }

        public Builder<Params, Progress, Result> setViewActive(IIsViewActive iIsViewActive) {
            this.mAsyncTask.mViewActive = iIsViewActive;
            return this;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute){
            this.mAsyncTask.mPostExecute = postExecute;
            return this;
        }

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> execute(final Params... params){
            // Setters called after this still write to the fields of the task that is already
            // running, because the builder and the task share the same instance.
            return this.mAsyncTask.executeOnExecutor(Coordinator.sThreadPoolExecutor, params);
        }
    }
}
