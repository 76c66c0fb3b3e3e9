/*
 * For index 4, opens a pop page window on the current top activity with the target Uri's string
 * form and starts it; every other index does nothing. The target must be a Uri.
 */
package androidx.camera.core;

import android.net.Uri;

import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.popwindow.core.PopPageWindow;


public final class m2_2 implements Runnable {
    public final int a;
    public final Object b;

    public m2_2(int type, Object target) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 4: {
                PopPageWindow.newInstance(YachtApmHelper.getTopActivity2(), ((Uri)this.b).toString()).start();
                return;
            }
        }
    }
}
