/*
 * Adds a global plugin named "Kraken" whose "downgrade" action swaps a matching Kraken page for an
 * ordinary web page. A KrakenActivity context is matched by its unique id, navigated to the
 * rewritten url and then finished. A FragmentActivity context has each KrakenFragment with that id
 * downgraded in place, using the fragment's own url. Both paths rewrite the url through
 * getDowngradeUrl, and the callback reports success even when nothing matched.
 */
package com.alibaba.wireless.kraken.plugin;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.kraken.KrakenActivity;
import com.alibaba.wireless.kraken.KrakenFragment;
import com.alibaba.wireless.nav.Nav;

import java.util.Set;

public class KrakenPlugin implements IPlugin {

    public static final String NAME = "Kraken";

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * The url parameter is only used on the activity path; the fragment path ignores it and
     * rewrites each matching fragment's own url.
     */
    @Action(action = "downgrade")
    public void downgrade(@ContextParam Context context,
                          @Param("url") String url,
                          @Param("uniqueId") String uniqueId,
                          @CallbackParam IPluginCallback callback) {
        if (context instanceof KrakenActivity) {
            KrakenActivity activity = (KrakenActivity) context;
            if (uniqueId.equals(activity.getUniqueId())) {
                Uri downgradeUrl = getDowngradeUrl(url);
                // Navigation is started before finish so the downgraded page opens from the Kraken
                // page, which then closes and leaves the web page in its place.
                Nav.from(context).to(downgradeUrl);
                activity.finish();
            }
        } else if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // Every attached fragment is checked, so several KrakenFragments sharing the id are
            // all downgraded.
            for (Fragment fragment : fragmentActivity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof KrakenFragment) {
                    KrakenFragment krakenFragment = (KrakenFragment) fragment;
                    if (krakenFragment.getUniqueId().equals(uniqueId)) {
                        krakenFragment.downgrade(getDowngradeUrl(krakenFragment.getUrl()).toString());
                    }
                }
            }
        }
        PluginCallBackUtil.callSuccess(callback);
    }


    private Uri getDowngradeUrl(String url) {

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        Set<String> parameterSet = uri.getQueryParameterNames();
        // The query is cleared and rebuilt from the parsed names, because Uri.Builder cannot
        // remove a single parameter.
        Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
        for (String param : parameterSet) {
            if ("wh_kraken".equals(param)) {
                continue;
            }
            // getQueryParameter returns only the first value, so a repeated name such as a=1&a=2
            // keeps just a=1.
            String value = uri.getQueryParameter(param);
            builder.appendQueryParameter(param, value);
        }
        builder.appendQueryParameter("__existtitle__", "1");
        return builder.build();
    }
}
