/*
 * Message naming a page state change, with an optional key and payload. The constructors chain, so
 * each sets the fields of the shorter one and leaves the rest null.
 */
package com.taobao.uikit.feature.event;

public class CommonAssembleEvent {

    /**
     * CommonAssembleFeature handles LOADING, NO_DATA, NO_NET, ON_DATA_LOAD, ON_DATA_LOAD_MORE and
     * DISMISS, and posts RETRY itself.
     */
    public enum Action {
        LOADING, ON_DATA_LOAD, ON_DATA_LOAD_MORE, NO_DATA, NO_NET, RETRY, DISMISS, LOADING_ICON
    }

    ;

    private Action action;
    private String key;
    private Object data;

    public CommonAssembleEvent(Action action) {
        this.action = action;
    }

    public CommonAssembleEvent(Action action, String key) {
        this(action);
        this.key = key;
    }

    /**
     * Carries the loaded data along with the key.
     */
    public CommonAssembleEvent(Action action, String key, Object data) {
        this(action, key);
        this.data = data;
    }

    public Action getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
