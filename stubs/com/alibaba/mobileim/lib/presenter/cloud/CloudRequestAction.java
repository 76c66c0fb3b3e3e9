// Stand-in for the IM SDK interface CloudRequestAction (com.alibaba.mobileim.lib.presenter.cloud.CloudRequestAction): an action the cloud message managers run later (their request time-outs).
package com.alibaba.mobileim.lib.presenter.cloud;

public interface CloudRequestAction {
    void doAction();
}
