// Stand-in for the tboot plugin framework annotation Param: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.anno;

public @interface Param {
    String value() default "";

    boolean required() default true;
}
