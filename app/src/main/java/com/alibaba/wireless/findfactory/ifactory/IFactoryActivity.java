/*
 * Hosts the factory page. A static block registers a supplier for the "CyberTTabList" component
 * when the class loads. onCreate then inflates the layout, builds the header and adds one
 * IFactoryFragment, built from the intent extras, to the fragment container. When the screen is
 * immersive, initHeader draws the page under a transparent status bar. It then grows the header by
 * the status-bar height so the title bar stays below the status bar.
 */
package com.alibaba.wireless.findfactory.ifactory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.findfactory.ifactory.component.tab.IFactoryTabComponent;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.ImmersiveUtil;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class IFactoryActivity extends AlibabaBaseLibActivity {

    private ViewGroup mHeaderWrapper;
    private AlibabaTitleBarView mTitleBarView;

    static {
        // The supplier builds a new IFactoryTabComponent on each call, bound to the application
        // context rather than to this activity.
        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {
            @Override
            public IFactoryTabComponent get() {
                return new IFactoryTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_factory_activity_layout);
        initHeader();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment is added only on first creation. After a restore, the fragment manager
        // re-creates the fragment itself, so adding it again would put a second copy under the
        // same tag.
        if (savedInstanceState == null) {
            IFactoryFragment IFactoryFragment1 = IFactoryFragment.newInstance(getIntent().getExtras());
            transaction.add(R.id.fragment_container, IFactoryFragment1, "i_factory_fragment");
            transaction.commit();
        }
    }

    private void initHeader() {
        if (ImmersiveUtil.isImmersive(this)) {
            fullScreen(this);
        }
        mHeaderWrapper = findViewById(R.id.header_wrapper);
        mTitleBarView = findViewById(R.id.title_bar);
        ImageView logo = new ImageView(this);
        // The logo is 100 by 20 dp, centered vertically and placed 45 dp from the left edge of the
        // title bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(100), DisplayUtil.dp2px(20));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = DisplayUtil.dp2px(45);
        mTitleBarView.addView(logo, lp);
        logo.setImageResource(R.drawable.i_factory_main_logo);
        if (ImmersiveUtil.isImmersive(this)) {
            // For example, a 72 px status bar turns a 144 px header into 216 px and moves the
            // title bar down by the same 72 px. The header background then fills the area behind
            // the status bar while the title stays visible below it.
            int statusHeight = DisplayUtil.getStatusBarHeight();
            mHeaderWrapper.getLayoutParams().height += statusHeight;
            // The title bar is shifted only when its parent gives it margin-aware params;
            // otherwise it keeps its position.
            if (mTitleBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mTitleBarView.getLayoutParams()).topMargin += statusHeight;
            }
            // The heights were changed directly on the existing params objects, so a new layout
            // pass is requested for them to take effect.
            mHeaderWrapper.requestLayout();
        }

    }

    private void fullScreen(Activity activity) {
        final Window window = activity.getWindow();

        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LIGHT_STATUS_BAR
        // asks for dark status icons on the light header.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // This flag lets the window paint the status bar itself, which the transparent color set
        // on the next line relies on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
