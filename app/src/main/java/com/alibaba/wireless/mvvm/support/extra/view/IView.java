package com.alibaba.wireless.mvvm.support.extra.view;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import events.TextMessage;

public interface IView {

    /**
     * Only values[0] is read on dispatch; a null there is skipped without handling.
     */
    public static final class ResultEvent implements EmptyEvent, NoMoreDataEvent {
        public final Object[] values;

        public ResultEvent(Object[] objArr) {
            this.values = objArr;
        }
    }

    public static class MessageEvent extends TextMessage implements ErrorEvent {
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

    public static final class LoadStartedEvent implements ContentEvent, ReloadEvent {
    }

    public static final class LoadFinishedEvent implements DataEvent {
    }

    void onDataEvent(DataEvent dataEvent);

    public interface DataEvent {
    }

    /**
     * A base view model's load came back with data; results[0] is the new model data.
     */
    public static final class DataSuccessEvent implements EmptyEvent, NoMoreDataEvent {
        public final Object[] results;

        public DataSuccessEvent(Object[] results) {
            this.results = results;
        }
    }

    /** A base view model started loading. */
    public static final class DataLoadingEvent implements ContentEvent, ReloadEvent {
    }

    /** A base view model's load ended, whatever its outcome; views tidy up here. */
    public static final class DataFinishedEvent implements DataEvent {
    }

    /**
     * A base view model's load failed, with the error code (an MVVMException error name) and the
     * message to show.
     */
    public static class DataErrorEvent extends com.alibaba.wireless.mvvm.event.DataErrorEvent implements ErrorEvent {
        public DataErrorEvent(String errCode, String errMsg) {
            super(errCode, errMsg);
        }
    }

    /*
     * Names some views test for; each covers the events the view models post under their own names
     * (APagingVM: ResultEvent, MessageEvent, LoadStartedEvent; ABaseVM: DataSuccessEvent,
     * DataErrorEvent, DataLoadingEvent).
     */

    /** A load failed: MessageEvent (with NoNetEvent) and DataErrorEvent. */
    public interface ErrorEvent extends DataEvent {
    }

    /** A load came back; whether anything is shown is the view model's state (needsLoad). */
    public interface EmptyEvent extends DataEvent {
    }

    /** A page load came back, possibly the last one: ResultEvent and DataSuccessEvent. */
    public interface NoMoreDataEvent extends DataEvent {
    }

    /** A (re)load began, so the content area is shown again: LoadStartedEvent, DataLoadingEvent. */
    public interface ContentEvent extends DataEvent {
    }

    /** A reload began: LoadStartedEvent and DataLoadingEvent. */
    public interface ReloadEvent extends DataEvent {
    }
}
