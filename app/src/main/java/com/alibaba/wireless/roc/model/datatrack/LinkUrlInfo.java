/*
 * Carries one link URL string in a public, mutable field with no checks.
 */
package com.alibaba.wireless.roc.model.datatrack;

public class LinkUrlInfo {

    public String linkUrl;
}
