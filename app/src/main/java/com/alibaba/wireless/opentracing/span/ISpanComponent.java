/*
 * Lets a component report its module id and page scene, each null when absent.
 */
package com.alibaba.wireless.opentracing.span;

public interface ISpanComponent {
    /**
     * 业务容器唯一标识，如果没有返回null
     */
    String getSpanModule();

    /**
     * 场景，如果没有返回null
     */
    String getSpanPageScene();

}
