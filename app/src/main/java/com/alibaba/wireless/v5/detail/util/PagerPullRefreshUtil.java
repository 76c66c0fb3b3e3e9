/*
 * Puts custom hint text into the header or footer of a pull-to-refresh view. Both public methods
 * fetch the chosen layout and pass it to setCustom, which adds a shared text layout and writes the
 * text. A null view or a null header or footer makes the call do nothing. Calling it again on the
 * same layout reuses the text view already added and only replaces its text.
 */
package com.alibaba.wireless.v5.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PagerPullRefreshUtil {

    /**
     * 设置自定义的footer
     */
    public static void addCustomFooter(PullToRefreshBase view, String footerText){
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
        if(view!=null){
            // Same path as the footer; only the layout taken from the view differs.
            RefreshBaseView layout = view.getHeaderLayout();
            if(layout!=null) {
                setCustom(layout,headerText);
            }
        }
    }

    /**
     * Inflates the shared footer layout into the given layout once, the first time it has no
     * text view, and sets its text view.
     */
    private static void setCustom(RefreshBaseView layout,String customText){
        if(layout!=null) {
            if(layout.findViewById(R.id.text)==null) {
                LayoutInflater.from(layout.getContext()).inflate(R.layout.detail_main_footer, layout);
            }
            // This finds either the text view inflated just now or one that was already in the
            // layout, so a second call only changes the text.
            TextView tv = (TextView) layout.findViewById(R.id.text);
            tv.setText(customText);
        }
    }

    /**
     * Children become INVISIBLE rather than GONE, so they keep their space and the loading layout
     * does not shrink.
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
