// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IPublishProgress: what a LoginAsyncTask's background step reports its
// progress through.
package com.ali.user.mobile.coordinator;

public interface IPublishProgress<Progress> {
    void showProgress(Progress... progresses);
}
