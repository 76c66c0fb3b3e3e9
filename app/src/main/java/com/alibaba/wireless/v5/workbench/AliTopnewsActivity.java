/*
 * Opens a Cybertron page and, once the base class has set up its views, restyles its title bar
 * with a blue background, a white title and white back and more icons.
 */
package com.alibaba.wireless.v5.workbench;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class AliTopnewsActivity extends CybertronActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View title = findViewById(R.id.title_container);
        // The restyling is skipped when the layout has no title_container or that view is of
        // another type, so the page keeps its default bar.
        if (title != null && title instanceof AlibabaTitleBarView) {
            AlibabaTitleBarView titleBar = (AlibabaTitleBarView) title;
            titleBar.setBackgroundColor(Color.parseColor("#4483FF"));
            titleBar.setTitleColor(Color.parseColor("#FFFFFF"));
            titleBar.setBackViewImageResource(R.drawable.icon_return_white_topnews);
            titleBar.setMoreBtnBackGround(R.drawable.icon_more_white_topnews);
        }


    }

}
