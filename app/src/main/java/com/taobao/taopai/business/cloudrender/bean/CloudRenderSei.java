/*
 * Serializable pair of an id and a long time value; the no-argument constructor leaves the id null
 * and the time zero.
 */
package com.taobao.taopai.business.cloudrender.bean;

import java.io.Serializable;

public class CloudRenderSei implements Serializable {
    public CloudRenderSei() {
    }

    public CloudRenderSei(String id, long time) {
        this.id = id;
        this.time = time;
    }

    public String id;
    public long time;
}
