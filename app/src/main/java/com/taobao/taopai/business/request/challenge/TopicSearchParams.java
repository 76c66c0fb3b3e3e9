/*
 * Search arguments for TopicSearchBusiness, holding the keyword, the page number and the page
 * size.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TopicSearchParams implements Serializable {

    public int pageSize = 20;
    public int pageNo = 1;
    public String keyWords;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * This is the only constructor, and it overwrites both field defaults. For example, (keyword,
     * 2, 10) asks for page 2 with 10 items.
     */
    public TopicSearchParams(String keyword,int pageNo,int pageSize){
        this.keyWords = keyword;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
