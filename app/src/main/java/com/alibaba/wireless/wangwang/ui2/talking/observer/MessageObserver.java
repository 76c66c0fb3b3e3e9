/*
 * Holds the current list of chat message models and notifies registered java.util.Observer
 * instances each time a new list is set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.observer;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import java.util.List;
import java.util.Observable;

public class MessageObserver extends Observable{
    private List<TalkingMessageModel> talkingMessageModelList;

    public List<TalkingMessageModel> getTalkingMessageModelList() {
        return talkingMessageModelList;
    }

    /**
     * setChanged must come first or notifyObservers sends nothing; observers get a null argument
     * and read the list through the getter.
     */
    public void setTalkingMessageModelList(List<TalkingMessageModel> talkingMessageModelList) {
        this.talkingMessageModelList = talkingMessageModelList;
        setChanged();
        notifyObservers();
    }
}
