/*
 * Mutable item record of text fields, a target URL and an attached IResultAction.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.im.util.manager.diagnose.IResultAction;

public class ItemModel {
    public String id;
    public String title;
    public String actionDes;
    public String targetUrl;
    public String content;
    /**
     * New items start switched on.
     */
    public boolean switchOn = true;
    public IResultAction action;
}
