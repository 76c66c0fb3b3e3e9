package com.alibaba.wireless.microsupply.flutter;

import com.alibaba.aliflutter.container.ALiFlutterActivity;

/**
 * The app's Flutter page activity (the page lists name it by this class name): the AliFlutter
 * container's page activity, with nothing of its own added; TransparentAliFlutterActivity extends it.
 */
public class CustomALiFlutterActivity extends ALiFlutterActivity {

    public CustomALiFlutterActivity() {

    }
}
