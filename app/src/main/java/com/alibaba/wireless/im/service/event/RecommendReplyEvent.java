/*
 * Carries one string fixed at construction; its getter is getCode while the field is ccode.
 */
package com.alibaba.wireless.im.service.event;

/**
 * 推荐回复事件
 */
public class RecommendReplyEvent {
    private String ccode;
    public RecommendReplyEvent(String ccode){
        this.ccode = ccode;
    }
    public String getCode() {
        return ccode;
    }
}
