// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IProgressUpdate: told on the main thread of the progress a LoginAsyncTask's
// background step reports.
package com.ali.user.mobile.coordinator;

public interface IProgressUpdate<Progress> {
    void onProgressUpdate(Progress... values);
}
