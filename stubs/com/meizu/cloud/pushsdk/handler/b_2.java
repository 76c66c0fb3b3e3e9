// Stand-in for the Meizu push SDK's message handler interface (obfuscated handler.b): a handler
// takes each push intent that reaches the app's receiver.
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

public interface b_2 {
    void a(Context context, Intent intent);
}
