/*
 * Source-only annotation holding the two requestType values: a reload with or without a recorded
 * scene.
 */
package com.alibaba.wireless.cybertron.dai;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
    String REQUEST_WITHOUT_SCENE = "requestWithoutScene";
    String REQUEST_WITH_SCENE = "requestWithScene";
}
