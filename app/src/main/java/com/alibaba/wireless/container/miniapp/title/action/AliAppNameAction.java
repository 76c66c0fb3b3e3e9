/*
 * Restyles the app-name title view that the parent action builds. After the parent creates the
 * view, the margins on the root and on the title text are cleared, and the title is made bold at
 * size 20. A null root is returned unchanged.
 */
package com.alibaba.wireless.container.miniapp.title.action;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AliAppNameAction extends PubAppNameAction {
    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }
    public AliAppNameAction(ITitleView titleView) {
        super(titleView);
    }
    @Override
    public View getView(Context context) {
        View rootView = super.getView(context);
        if(rootView != null) {
            // The cast assumes the root's layout params are LinearLayout params. When no params
            // are set yet, the margin reset is skipped.
            LinearLayout.LayoutParams rootLp = (LinearLayout.LayoutParams)rootView.getLayoutParams();
            if(rootLp != null){
                rootLp.setMargins(0,0,0,0);
            }
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            // The single-argument setTextSize takes scaled sp units, so the size follows the
            // user's font scale.
            tvTitle.setTextSize(20);
            LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams)tvTitle.getLayoutParams();
            titleLp.setMargins(0,0,0,0);
        }
        return rootView;
    }
}
