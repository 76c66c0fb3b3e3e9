// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IPostExecute: given a LoginAsyncTask's result on the main thread.
package com.ali.user.mobile.coordinator;

public interface IPostExecute<Result> {
    void onPostExecute(Result result);
}
