// Stand-in for the account-login SDK (com.ali.user.mobile) callback interface IIsViewActive: whether the screen a LoginAsyncTask reports to is still there.
package com.ali.user.mobile.coordinator;

public interface IIsViewActive {
    boolean isViewActive();
}
