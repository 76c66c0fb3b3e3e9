/*
 * Serializable value holder that pairs a recognized item's ID with its score, both set once by the
 * constructor and exposed as public fields.
 */
package com.taobao.mira.core.algorithm.itemrecognizer;

import java.io.Serializable;

/**
 * 商品识别算法输出结果
 */
public class ItemRecognizerResult implements Serializable {
    
    /**
     * 商品ID
     */
    public long itemId;
    
    /**
     * 置信度
     */
    public float score;

    public ItemRecognizerResult(long itemId, float score) {
        this.itemId = itemId;
        this.score = score;
    }
}
