/*
 * Deprecated subclass of CustomALiFlutterActivity with no behavior of its own beyond its static
 * initializer.
 */
package com.alibaba.wireless.microsupply.flutter;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 已废弃，改用CustomALiFlutterActivity
 */

@Deprecated
public class TransparentAliFlutterActivity extends CustomALiFlutterActivity {
    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    public TransparentAliFlutterActivity() {

    }
}
