/*
 * Registers the edit-title and change-picture handlers with Dinamic under "distributeEditTitle"
 * and "distributeChangePic". Any exception thrown during registration is swallowed, so calling
 * init never fails its caller.
 */
package com.alibaba.wireless.privatedomain.distribute;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.distribute.event.MSDistributeChangePicEvent;
import com.alibaba.wireless.privatedomain.distribute.event.MSDistributeChangeTitleEvent;
import com.taobao.android.dinamic.Dinamic;

public class ShareInit {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public static void init() {
        try {
            Dinamic.registerEventHandler("distributeEditTitle", new MSDistributeChangeTitleEvent());
            Dinamic.registerEventHandler("distributeChangePic", new MSDistributeChangePicEvent());
        } catch (Exception e) {
        }
    }
}
