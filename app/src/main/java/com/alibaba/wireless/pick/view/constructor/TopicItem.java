/*
 * Plain holder for one marquee entry: its text, an icon address and a link, each a String read and
 * written through a getter and setter pair.
 */
package com.alibaba.wireless.pick.view.constructor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 走马灯中的一个主题
 */
public class TopicItem {
    /**
     * Static and shared by all instances; when InstrumentAPI.support accepts a method's key, that
     * method forwards itself and its argument to surgeon$dispatch and returns without touching the
     * field.
     */
    private static transient ISurgeon $surgeonFlag;
    /**主题文字*/
    private String topicText;
    /**主题的小图*/
    private String topicIcon;

    /**主题对应的链接*/
    private String topicUrl;

    /**
     * The fields start null, so a getter returns null until its setter runs; setters store the
     * given reference without checks, null included.
     */
    public String getTopicText() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object []{this});
        }

        return topicText;
    }

    public void setTopicText(String topicText) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object []{this, topicText});
            return ;
        }

        this.topicText = topicText;
    }

    /**
     * TwoMarqueeAdapter's holder passes this value to ImageService.bindImage for the icon.
     */
    public String getTopicIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object []{this});
        }

        return topicIcon;
    }

    public void setTopicIcon(String topicIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object []{this, topicIcon});
            return ;
        }

        this.topicIcon = topicIcon;
    }

    public String getTopicUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object []{this});
        }

        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object []{this, topicUrl});
            return ;
        }

        this.topicUrl = topicUrl;
    }
}
