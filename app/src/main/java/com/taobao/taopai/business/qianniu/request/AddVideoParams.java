/*
 * Serializable field bag for creating a short video: file, group, template, text, tags and cover.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class AddVideoParams implements Serializable {
    public String fileId;
    public int groupId;
    public String templateId;
    public String templateVersion;
    public String title;
    /**
     * Holds "Montag" unless the caller overwrites it.
     */
    public String tagStr = "Montag";
    public String description;
    public String coverUrl;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
