package app.nav.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.util.MessageDialogUtil;

import tracking.Phase;
import tracking.PhaseTracker;

public final class PluginUpdateCallback implements IPkgMgr.UpdateCallback {
    private static transient ISurgeon $surgeonFlag;
    public final PluginInterceptor interceptor;
    public final Phase phase;
    public final Uri uri;
    public final Context context;
    public final Intent intent;

    public PluginUpdateCallback(Context context, Intent intent, Uri uri, Phase phase, PluginInterceptor interceptor) {
        this.interceptor = interceptor;
        this.phase = phase;
        this.uri = uri;
        this.context = context;
        this.intent = intent;
    }

    /**
     * With a null or finishing-Activity context the failure is only marked; otherwise the toast
     * uses the fixed text alone when msg is empty and passes both to h.a when it is not.
     */
    @Override // com.alibaba.wireless.plugin.pkg.IPkgMgr.UpdateCallback
    public final void onFaile(int code, String msg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            PhaseTracker.getInstance().mark(this.phase, "phase_update_single_plugin_fail", this.uri);
            if (this.context != null && !((this.context instanceof Activity) && ((Activity) this.context).isFinishing())) {
                PluginInterceptor.release(this.interceptor);
                MessageDialogUtil.showToastSafe(0, TextUtils.isEmpty(msg) ? "下载插件信息失败" : h.a("下载插件信息失败,", msg), false);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), msg});
    }

    /**
     * The intent is non-null when built by routeUrl, which substitutes a new Intent; a dead
     * context is marked as phase_context_destory and the navigation is dropped.
     */
    @Override // com.alibaba.wireless.plugin.pkg.IPkgMgr.UpdateCallback
    public final void onSuccess(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            PhaseTracker.getInstance().track(this.phase, "phase_update_single_plugin_success", this.uri);
            if (this.context != null && !((this.context instanceof Activity) && ((Activity) this.context).isFinishing())) {
                PluginInterceptor.release(this.interceptor);
                // Without this extra the replay would find _rapjson_ again and start another
                // update instead of reaching the later handlers.
                this.intent.putExtra("skip_plugin_ma", true);
                this.interceptor.routeUrl(this.phase, this.context, this.uri, this.intent);
                return;
            }
            PhaseTracker.getInstance().mark(this.phase, "phase_context_destory", this.uri);
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
    }
}
