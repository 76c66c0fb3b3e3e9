// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IDoInBackground: a LoginAsyncTask's background step, given the task to report
// progress through and the task's parameters; it answers the result.
package com.ali.user.mobile.coordinator;

public interface IDoInBackground<Params, Progress, Result> {
    Result doInBackground(IPublishProgress<Progress> publisher, Params... params);
}
