/*
 * Serializable result of the request holding identity, user id and the count as a string;
 * getWeitaoCount parses it, so "12" gives 12 while null or "abc" gives 0.
 */
package com.taobao.taopai.business.request.weitao;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class WeitaoRemainModel implements Serializable {
    public String identity;
    public String userId;
    public String weitaoCount;

    public int getWeitaoCount() {
        int count;
        try {
            count = Integer.parseInt(weitaoCount);
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
