// Stand-in for the stable-probe monitor SDK annotation RootNodeAnnotaion: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.annotaion;

public @interface RootNodeAnnotaion {
    String describe() default "";

    String rPoint() default "";

    String rSubPoint() default "";
}
