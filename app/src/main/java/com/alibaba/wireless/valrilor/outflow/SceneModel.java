/*
 * One url prefix for matchesScene; entries with an empty url are skipped.
 */
package com.alibaba.wireless.valrilor.outflow;

public class SceneModel {
    public String url;
}
