package com.alibaba.wireless.v5.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

/**
 * Helpers that put a custom text into the header and footer of a pull-to-refresh view.
 */
public class PagerPullRefreshUtil {

    /**
     * 设置自定义的footer
     */
    public static void addCustomFooter(PullToRefreshBase view, String footerText){
        // A null view or a missing footer layout is silently ignored.
        if(view!=null){
            RefreshBaseView layout = view.getFooterLayout();
            if(layout!=null) {
                setCustom(layout,footerText);
            }
        }
    }

    /**
     * 设置自定义的header
     */
    public static void addCustomHeader(PullToRefreshBase view, String headerText){
        // A null view or a missing header layout is silently ignored.
        if(view!=null){
            RefreshBaseView layout = view.getHeaderLayout();
            if(layout!=null) {
                setCustom(layout,headerText);
            }
        }
    }

    /**
     * Inflates the shared footer layout into the given layout and sets its text view; each call
     * adds another copy, so calling twice on one layout stacks two inflated children.
     */
    private static void setCustom(RefreshBaseView layout,String customText){
        if(layout!=null) {
            LayoutInflater.from(layout.getContext()).inflate(R.layout.detail_main_footer, layout);
            // Finds the first view with this id, which may be an earlier inflated copy if the
            // layout was already customized.
            TextView tv = (TextView) layout.findViewById(R.id.text);
            tv.setText(customText);
        }
    }

    /**
     * Hides every child but keeps its space in the layout.
     */
    private static void clearLoadingLayout(LoadingLayout lodingLayout){
        if(lodingLayout!=null) {
            for (int i = 0; i < lodingLayout.getChildCount(); i++) {
                View v = lodingLayout.getChildAt(i);
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

}
