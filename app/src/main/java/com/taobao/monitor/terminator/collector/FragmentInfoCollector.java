/*
 * Gathers the class names of the visible support fragments during preparation and reports them
 * later as a single entry.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;
import android.taobao.zenlarex.extra.uc.GrayConfig;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentInfoCollector extends AbsCollectorChain {


    /**
     * Reset on every preparation, so a non-FragmentActivity leaves it null.
     */
    private String pageNames;

    public FragmentInfoCollector() {
        super("FragmentInfoCollector");
    }

    @Override
    public void onPrepare(Activity activity) {
        pageNames = null;
        if(activity instanceof FragmentActivity){
            List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            // A set keeps one entry per class, so two visible fragments of the same class yield a
            // single name.
            Set<String> set = new HashSet<>(1);
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    set.add(fragment.getClass().getName());
                }
            }
            // An empty set prints as "[]", which onAction treats as nothing to report.
            pageNames = set.toString();

        }
    }

    @Override
    public Map<String, Object> onAction(Activity activity) {
        // This returns null when no visible fragment was found.
        if(pageNames == null || pageNames.equals("[]")){
            return null;
        }
        return GrayConfig.build("FragmentInfoCollector", pageNames);
    }
}
