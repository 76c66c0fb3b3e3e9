/*
 * After either setContentView overload, looks up the title bar by R.id.v5_myali_actionbar. It
 * shows the bar with getCommonTitle's text when that text is non-empty and hides it otherwise;
 * updateTitle later changes the text without touching visibility.
 */
package com.alibaba.wireless.v5;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class V6BaseTitleActivity extends V5BaseActivity {

    protected AlibabaTitleBarView titleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView();
    }

    /**
     * The default empty title hides the title bar; subclasses return text to show it.
     */
    protected String getCommonTitle(){
        return "";
    }

    protected void initTitleView(){
        titleView = ((AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar));
        // Layouts without this id leave titleView null, and every title method then does nothing.
        if (titleView!=null) {
            if (TextUtils.isEmpty(getCommonTitle())){
                titleView.setVisibility(View.GONE);
            }else{
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only sets text; a bar hidden at setup stays hidden even if getCommonTitle now returns text.
     */
    public void updateTitle(){
        if(titleView!=null){
           updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title){
        if(titleView!=null) {
            titleView.setTitle(title);
        }
    }
}
