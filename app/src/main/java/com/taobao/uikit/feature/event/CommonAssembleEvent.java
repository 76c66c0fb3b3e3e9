package com.taobao.uikit.feature.event;

public class CommonAssembleEvent {

    /**
     * States a CommonAssembleFeature reacts to; RETRY is posted by it, not consumed.
     */
    public enum Action {
        LOADING, ON_DATA_LOAD, ON_DATA_LOAD_MORE, NO_DATA, NO_NET, RETRY, DISMISS
    }

    ;

    private Action action;
    private String key;

    public CommonAssembleEvent(Action action) {
        this.action = action;
    }

    /**
     * The key is optional and stays null with the one-argument constructor.
     */
    public CommonAssembleEvent(Action action, String key) {
        this(action);
        this.key = key;
    }

    public Action getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }
}
