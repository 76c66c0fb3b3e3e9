package listener;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taobao.avplayer.playercontrol.hiv.HivPopGoodsController;

import app.nav2.NavRouter;
import app.util.core.SpmUrlUtil;

/**
 * A click bound at bind time: either a link opened with its spm (workbench data binding), or the
 * backdrop of the video goods popup, which closes that popup.
 */
public final class BoundItemClickListener implements View.OnClickListener {
    private final Context context;
    private final String link;
    private final String spm;
    private final HivPopGoodsController popController;

    public BoundItemClickListener(Context context, String link, String spm) {
        this.context = context;
        this.link = link;
        this.spm = spm;
        this.popController = null;
    }

    public BoundItemClickListener(HivPopGoodsController popController) {
        this.context = null;
        this.link = null;
        this.spm = null;
        this.popController = popController;
    }

    @Override
    public void onClick(View view) {
        if (popController != null) {
            popController.dismiss();
            return;
        }
        // An empty link opens nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        NavRouter.create(context).navigate(Uri.parse(SpmUrlUtil.addSpmParam(link, spm)));
    }
}
