/*
 * A ConcurrentHashMap with String keys and values that adds no behavior of its own.
 */
package com.alibaba.wireless.dlog.sls;

import java.util.concurrent.ConcurrentHashMap;

public class BasicInfo  extends ConcurrentHashMap<String,String> {
}
