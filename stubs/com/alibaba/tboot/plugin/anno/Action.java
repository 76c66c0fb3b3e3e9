// Stand-in for the tboot plugin framework annotation Action: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.anno;

public @interface Action {
    String action() default "";

    boolean handleAllMethod() default false;

    boolean runOnUiThread() default false;

    public static final Object LOADING_ICON = null;
}
