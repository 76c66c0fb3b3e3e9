/*
 * Parameters holding a music id, mid, and a type; the only constructor sets both, so the 0 default
 * on type is replaced at creation.
 */
package com.taobao.taopai.business.music2.request.url;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MusicUrlParams implements Serializable {

    public String mid;

    public int type = 0;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public MusicUrlParams(String mid, int type) {
        this.mid = mid;
        this.type = type;
    }
}
