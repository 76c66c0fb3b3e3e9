// Stand-in for the outside class ALiFlutterActivity (com.alibaba.aliflutter.container, not served): the AliFlutter container's
// Flutter page activity, a FlutterBoost BoostFlutterActivity (no Flutter engine here).
package com.alibaba.aliflutter.container;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

public class ALiFlutterActivity extends BoostFlutterActivity {
    public ALiFlutterActivity() {
    }
}
