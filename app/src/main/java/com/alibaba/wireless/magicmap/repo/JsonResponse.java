/*
 * Response whose data is a string-to-string map; DataRepo reads it through getData.
 */
package com.alibaba.wireless.magicmap.repo;

import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.Map;

public class JsonResponse extends BaseMapResponse<String> {

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
