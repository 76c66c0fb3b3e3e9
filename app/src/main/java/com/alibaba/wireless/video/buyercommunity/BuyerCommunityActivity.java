/*
 * Shows a titled screen that hosts a tab fragment. onCreate sets up the title bar and copies every
 * query parameter of the optional "URL" intent extra into the fragment's arguments. The mainTitle
 * and subTitle query values, when present, replace the title and subtitle. The fragment is then
 * added to the container. The static block registers the tab component under "buyer_community_tab"
 * so it can be built when the tab fragment asks for that component.
 */
package com.alibaba.wireless.video.buyercommunity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.buyercommunity.component.BuyerCommunityTabComponent;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

public class BuyerCommunityActivity extends AlibabaBaseLibActivity {

    private CybertronTabFragment mFragment;

    static {
        ReportUtil.addClassCallTime(238494330);
        // Runs once, when the class is initialized, which is before any onCreate. Each get()
        // builds a new BuyerCommunityTabComponent bound to the application context, not to this
        // activity.
        ComponentRegister.register("buyer_community_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BuyerCommunityTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buyer_community);
        AlibabaTitleBarView alibabaTitleBarView = (AlibabaTitleBarView) (findViewById(R.id.title_container));
        alibabaTitleBarView.setTitle("1688商人社区");
        alibabaTitleBarView.setBarUIElementColorStyle(2);
        alibabaTitleBarView.setSubTitleColor(Color.parseColor("#868686"));
        alibabaTitleBarView.setSubTitleTextSize(14.0f);
        mFragment = new CybertronTabFragment();
        Bundle args = new Bundle();
        // A failure while parsing the URL is only logged, so the fragment still starts with the
        // fixed arguments set below.
        try {
            String url = getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> paramNames = uri.getQueryParameterNames();
                for (String pn : paramNames) {
                    args.putString(pn, uri.getQueryParameter(pn));
                }
                args.putString("URL", url);
                if (!TextUtils.isEmpty(uri.getQueryParameter("mainTitle"))){
                    alibabaTitleBarView.setTitle(uri.getQueryParameter("mainTitle"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("subTitle"))){
                    alibabaTitleBarView.setSubTitle(uri.getQueryParameter("subTitle"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two puts come after the query loop, so they replace any values with the same names
        // copied from the intent URL. The fragment always receives this scene name and URL.
        args.putString("sceneName", "chimera_131722");
        args.putString("URL", "https://cybert.m.1688.com/index.html?sceneName=chimera_131722");

        mFragment.setArguments(args);



        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mFragment, "cybertron");
        // commitAllowingStateLoss lets the add go ahead even after the activity state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
