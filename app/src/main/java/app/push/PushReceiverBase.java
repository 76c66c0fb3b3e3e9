/*
 * Abstract b_2 implementation whose a method ignores its context and intent.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.b_2;

public abstract class PushReceiverBase implements b_2 {
    public void a(Context context, Intent intent) {
    }
}
