/*
 * Base activity that puts a title bar into whatever content layout is set. Both setContentView
 * overloads call the superclass first and then initTitleView. initTitleView looks the bar up by id
 * and shows it only when getCommonTitle returns non-empty text. updateTitle later pushes new text
 * into that same bar. Each method first asks InstrumentAPI.support whether $surgeonFlag handles
 * its key; if so, it forwards this and its arguments to surgeon$dispatch and skips its own body,
 * and in onDestroy that includes the superclass call.
 */
package com.alibaba.wireless.workbench.myali;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class V6BaseTitleActivity extends V5BaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until initTitleView runs, and still null when the layout has no view with that id; both
     * updateTitle overloads check for this before using it.
     */
    protected AlibabaTitleBarView titleView;

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(layoutResID)});
            return;
        }
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the title bar in the new layout can be found by id.
        initTitleView();
    }

    @Override
    public void setContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
            return;
        }
        super.setContentView(view);
        initTitleView();
    }

    public void updateTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (this.titleView != null) {
            // With the default getCommonTitle this sets an empty title, so a subclass must
            // override it to show real text.
            updateTitle(getCommonTitle());
        }
    }

    public void initTitleView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        if (this.titleView == null) {
            return;
        }
        // The default getCommonTitle returns an empty string, so unless a subclass overrides it
        // the bar is set to GONE and takes no space in the layout.
        if (TextUtils.isEmpty(getCommonTitle())) {
            this.titleView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setTitleType(1);
        // Reads getCommonTitle a second time rather than reusing the value checked above, so an
        // override that returns different text per call decides visibility and text separately.
        this.titleView.setTitle(getCommonTitle());
    }

    public void updateTitle(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, str});
            return;
        }
        AlibabaTitleBarView alibabaTitleBarView = this.titleView;
        if (alibabaTitleBarView == null) {
            return;
        }
        alibabaTitleBarView.setTitle(str);
    }

    protected String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "";
    }
}
