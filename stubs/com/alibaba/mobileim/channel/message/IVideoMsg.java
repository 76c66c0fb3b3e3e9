// Stand-in for the IM SDK interface IVideoMsg (com.alibaba.mobileim.channel.message.IVideoMsg): a video message.
package com.alibaba.mobileim.channel.message;

public interface IVideoMsg {
    int getSize();

    String getResource();

    String getPic();

    int getDuration();

    int getPicW();

    int getPicH();

    long getID();

    String getDegrade_text();

    String getService();

    long getMsgId();

    String getContent();

    int getSubType();

    long getTime();

    String getFrom();

    String getAuthorName();

    java.util.Map getMsgExInfo();
}
