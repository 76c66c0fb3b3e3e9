/*
 * Callback that receives either a LocateInfo on success or a failure message.
 */
package com.alibaba.wireless.locate;

public interface LocateListener {

    public void onLocateSuccess(LocateInfo locateInfo);

    public void onLocateFail(String message);
}
