/*
 * Passes the received data back to the calling activity as RESULT_OK and finishes it, whatever
 * codes arrived.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

public class PopAllRouterTransaction extends RouterTransaction {

    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity controllingActivity) {
        // A null activity makes this a no-op.
        if (controllingActivity != null) {
            controllingActivity.setResult(Activity.RESULT_OK, data);
            controllingActivity.finish();
        }
    }

}
