// Stand-in for the UT analytics core annotation TableName: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.db.annotation;

public @interface TableName {
    String value() default "";
}
