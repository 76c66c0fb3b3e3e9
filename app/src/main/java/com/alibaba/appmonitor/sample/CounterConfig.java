/*
 * Config type mapped to the ap_counter table; it declares no members of its own.
 */
package com.alibaba.appmonitor.sample;

import com.alibaba.analytics.core.db.annotation.TableName;

@TableName("ap_counter")
public class CounterConfig extends AMConifg {
}
