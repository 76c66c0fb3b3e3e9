package androidx.camera.core;

import android.net.Uri;
import android.widget.Toast;

import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.detail_ng.module.idle.WtodDialogModule;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.braletro.FBDocument;

import feedback.ToastNotifier;
import update.UpdateCenter;

/**
 * Runs one of several deferred actions on target b, chosen by index a. Index 0 and any index not
 * listed below go to the default branch.
 */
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
            default: {
                // Here the target is the toast text. Duration 0 is Toast.LENGTH_SHORT, and
                // UpdateCenter.sContext must already be set.
                String text = (String)this.b;
                // Reading the instance makes sure the helper is initialized first.
                ToastNotifier notifier = ToastNotifier.INSTANCE;
                Toast.makeText(UpdateCenter.sContext, text, 0).show();
                return;
            }
            case 5: {
                ((FBDocument)this.b).refresh();
                return;
            }
            case 4: {
                // The URI is opened as a popup page over the current top activity.
                PopPageWindow.newInstance(YachtApmHelper.getTopActivity2(), ((Uri)this.b).toString()).start();
                return;
            }
            case 3: {
                HaoHuoFragment.reloadCurrentChild((HaoHuoFragment)this.b);
                return;
            }
            case 2: {
                QSimilarActivity.scrollToRegion((QSimilarActivity)this.b);
                return;
            }
            case 1: {
                WtodDialogModule.openOdFormDialog((WtodDialogModule)this.b);
                return;
            }
            // Index 0 falls out of the switch, but the default branch also returns, so this call
            // is never reached.
            case 0: 
        }
        ((VideoCapture)this.b).B();
    }
}
