/*
 * Declares what a canvas element offers its callers: width and height, and a rendering context
 * looked up by a type string plus a config map. It also covers export as a data URL, a thread
 * wrapper that can be replaced, a native handle and its isolate.
 */
package com.alipay.antgraphic.base;

import com.alipay.antgraphic.RenderingContext;
import com.alipay.antgraphic.isolate.CanvasIsolate;
import com.alipay.antgraphic.thread.BaseCanvasThreadWrap;

import java.util.Map;

public interface ICanvasElement {
    int getWidth();

    int getHeight();

    void setWidth(int width);

    void setHeight(int height);

    void setDimension(int width, int height);

    RenderingContext getContext(String context, Map<String, Object> config);

    String toDataURL(String type, float encoderOption);

    BaseCanvasThreadWrap getThreadWrap();

    void setThreadWrap(BaseCanvasThreadWrap threadWrap);

    long getNativeHandle();

    CanvasIsolate getCanvasIsolate();
}
