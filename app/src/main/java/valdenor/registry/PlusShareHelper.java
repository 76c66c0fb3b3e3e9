/*
 * Builds a ShareModel from a PlusShareBean and opens the share screen with it. share has three
 * steps, and the ISurgeon in $surgeonFlag can take each one over by key: "1" for the whole call,
 * "2" for building the model and "3" for the launch. Otherwise buildShareModel fills the model and
 * an intent starts the activity inside this app's package.
 */
package valdenor.registry;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.valdenor.data.PlusShareBean;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

public final class PlusShareHelper {

    private static transient ISurgeon $surgeonFlag;

    public static void share(PlusShareBean bean) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{bean});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        ShareModel shareModel = InstrumentAPI.support(iSurgeon2, "2")
            ? (ShareModel) iSurgeon2.surgeon$dispatch("2", new Object[]{bean})
            : buildShareModel(bean);
        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "3")) {
            ((Boolean) iSurgeon3.surgeon$dispatch("3", new Object[]{shareModel})).booleanValue();
        } else if (shareModel != null) {
            // The activity is started from the application context, not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed; setPackage keeps the intent inside this app's own
            // package.
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", shareModel);
            intent.setPackage(AppUtil.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        }
    }

    private static ShareModel buildShareModel(PlusShareBean bean) {
        // A null bean, or one with an empty shareUrl, is swapped for the whole default bean, so
        // content, picture and title also come from the default and are never mixed with the
        // caller's fields.
        if (bean == null || TextUtils.isEmpty(bean.shareUrl)) {
            bean = PlusShareBean.getDefaultBean();
        }
        ShareModel shareModel = new ShareModel();

        shareModel.setShareContent(bean.shareContent);
        shareModel.setSharePicUrl(bean.shareBackground);
        shareModel.setShareTitle(bean.shareTitle);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(bean.shareUrl);
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);

        return shareModel;
    }
}
