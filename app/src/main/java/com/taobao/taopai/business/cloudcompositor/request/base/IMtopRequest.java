/*
 * Lets each request object name the remote API it is sent to.
 */
package com.taobao.taopai.business.cloudcompositor.request.base;

public interface IMtopRequest {
    String getAPI();
}
