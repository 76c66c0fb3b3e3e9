// Stand-in for the message SDK class com.taobao.message.chat.page.foward.ForwardActivity (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.page.foward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class ForwardActivity {
    public Object initController() { return null; }
    public void initData(Intent p0) { }
    public void onCreate(Bundle p0) { }
    public void onItemClick(AdapterView p0, View p1, int p2, long p3) { }
}
