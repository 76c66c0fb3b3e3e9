package com.alibaba.wireless.newsearch.result.smartrefresh;

/**
 * Has no fields, so only its type carries meaning.
 */
public class SmartRefreshEvent {
}
