package com.alibaba.wireless.mvvm.support.extra.view;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import events.TextMessage;

public interface IView {

    /**
     * Only values[0] is read on dispatch; a null there is skipped without handling.
     */
    public static final class ResultEvent implements DataEvent {
        public final Object[] values;

        public ResultEvent(Object[] objArr) {
            this.values = objArr;
        }
    }

    public static class MessageEvent extends TextMessage implements DataEvent {
        public MessageEvent(String str) {
            super(str);
        }
    }

    /**
     * Fixed text for the case where loading fails with no network.
     */
    public static final class NoNetEvent extends MessageEvent {
        public NoNetEvent() {
            super("网络异常");
            MVVMException.Error.noNet.toString();
        }
    }

    public static final class LoadStartedEvent implements DataEvent {
    }

    public static final class LoadFinishedEvent implements DataEvent {
    }

    void onDataEvent(DataEvent dataEvent);

    public interface DataEvent {
    }
}
