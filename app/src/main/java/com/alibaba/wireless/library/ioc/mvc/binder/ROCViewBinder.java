/*
 * Groups the attribute, event and animation binders of one view description. bindByXML parses a
 * view's XML attributes into bindings through an XmlAttributeParser that holds this binder and the
 * listener.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

/**
 * 为View绑定数据的类
 *
 */
public class ROCViewBinder {

    private AttributeBinder attributeBinder;
    private EventBinder eventBinder;
    private AnimateBinder animateBinder;

    /**
     * Leaves eventBinder and xmlAttributeParser null. ROCController calls bindByXML during
     * inflation and getEventBinder when binding events, so binders used there need the listener
     * constructor.
     */
    public ROCViewBinder(){
        this.attributeBinder = new AttributeBinder();
        this.animateBinder = new AnimateBinder();
    }

    public ROCViewBinder(IROCListener listener) {
        this.eventBinder = new EventBinder();
        this.attributeBinder = new AttributeBinder();
        this.animateBinder = new AnimateBinder();

        this.xmlAttributeParser = new XmlAttributeParser(this, listener);
    }

    public AttributeBinder getAttributeBinder() {
        return attributeBinder;
    }

    public EventBinder getEventBinder() {
        return eventBinder;
    }

    public AnimateBinder getAnimateBinder() {
        return animateBinder;
    }

    private XmlAttributeParser xmlAttributeParser;

    // 解析XML的时候，需要使用
    public void bindByXML(String xPrefix, View view, AttributeSet attrs) {
        xmlAttributeParser.performBinding(view, attrs);
    }
}
