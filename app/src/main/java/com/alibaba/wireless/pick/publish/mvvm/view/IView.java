/*
 * Contract through which a view model reports load state to its UI: one callback plus marker
 * events for loading, success with results, finish and errors. NoNetEvent is an error preset with
 * the noNet code.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;

/**
 * UI Controller Subscribed VM
 * <p/>
 * 该接口的目的是为每一个View UI定义通用的SDK
 */
public interface IView {

    void onDataEvent(DataEvent event);

    interface DataEvent {
    }

    class DataSuccessEvent implements DataEvent {
        public Object[] results;

        public DataSuccessEvent(Object[] results) {
            this.results = results;
        }
    }

    class DataLoadingEvent implements DataEvent {
    }

    //执行完成之后可以做一些收尾工作
    class DataFinishedEvent implements DataEvent {
    }

    /**
     * Extends the library's error event, so it carries a code and message and also passes
     * DataEvent instanceof checks.
     */
    class DataErrorEvent extends com.alibaba.wireless.mvvm.event.DataErrorEvent implements DataEvent {
        public DataErrorEvent(String errCode, String errMsg) {
            super(errCode, errMsg);
        }
    }

    class NoNetEvent extends DataErrorEvent {
        public NoNetEvent() {
            this(MVVMException.Error.noNet.toString(), "网络异常");
        }

        public NoNetEvent(String errCode, String errMsg) {
            super(errCode, errMsg);
        }
    }
}
