// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IPreExecute: a LoginAsyncTask's step on the main thread before it runs.
package com.ali.user.mobile.coordinator;

public interface IPreExecute {
    void onPreExecute();
}
