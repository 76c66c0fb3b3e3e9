/*
 * Consumes up to multi activity results, and forwards a RESULT_OK result with request code 2001
 * and non-null data to the caller, finishing the activity.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

public class PopRouterTransaction extends RouterTransaction {

    /**
     * Remaining results; reaching zero marks the transaction finished.
     */
    private int multi;

    /**
     * multi: how many further results pass through before the transaction is finished.
     */
    public PopRouterTransaction(int multi) {
        this.multi = multi;
    }

    @Override
    public void execute(int requestCode, int resultCode, Intent data, Activity controllingActivity) {
        if(multi > 0) {
            multi--;
            if (controllingActivity != null && resultCode == Activity.RESULT_OK) {
                // 2001: page forwarding request code
                if(requestCode == 2001 && data != null) {
                    controllingActivity.setResult(Activity.RESULT_OK, data);
                    controllingActivity.finish();
                    return;
                }
            }
        }
        // With multi 1, a non-forwarded result drops it to 0 and finishes here; a forwarded one
        // returns first, leaving isFinished false.
        if(multi == 0) {
            isFinished = true;
        }
    }

}
