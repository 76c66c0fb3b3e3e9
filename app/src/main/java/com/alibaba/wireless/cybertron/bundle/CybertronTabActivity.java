/*
 * Shows a title bar and one CybertronTabFragment whose arguments are the query parameters of the
 * launching URL. init reads the "URL" extra, sets the main title and subtitle from its query, and
 * adds the fragment under the tag "cybertron" unless a fragment with that tag already exists. The
 * fragment then reports its layout protocol through onLayoutProtocolChange, which may set the
 * title and restyle the bar from a JSON header.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.Set;

public class CybertronTabActivity extends AlibabaBaseLibActivity implements CybertronFragment.LayoutProtocolChangeListener {

    protected CybertronTabFragment mFragment;
    protected AlibabaTitleBarView mTopBarView;
    protected String mTitle = "";

    public int getLayoutId() {
        return R.layout.cybertron_activity_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init looks up the title bar.
        setContentView(getLayoutId());

        init();
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    /**
     * 初始化标题栏和Fragment
     */
    public void init() {
        // Used without a null check, so the layout must hold an AlibabaTitleBarView under the
        // title_container id.
        mTopBarView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        mTopBarView.setSubTitleColor(Color.parseColor("#868686"));
        mFragment = new CybertronTabFragment();
        Bundle bundle = new Bundle();
        try{
            // Example: "…?mainTitle=Shoes&x=1" puts mainTitle and x into the bundle as strings,
            // adds the full url under "URL" and sets the title to Shoes; with no subTitle the
            // subtitle is left alone.
            String url = getIntent().getStringExtra("URL");
            if(!TextUtils.isEmpty(url)){
                Uri urlUri = Uri.parse(url);
                // getQueryParameterNames throws for non-hierarchical URIs; the catch below
                // swallows that, and the fragment still gets whatever was already put in the
                // bundle.
                Set<String> names = urlUri.getQueryParameterNames();
                for(String name : names){
                    bundle.putString(name, urlUri.getQueryParameter(name));
                }
                bundle.putString("URL", url);
                if(!TextUtils.isEmpty(urlUri.getQueryParameter("mainTitle"))){
                    mTopBarView.setTitle(urlUri.getQueryParameter("mainTitle"));
                }
                if(!TextUtils.isEmpty(urlUri.getQueryParameter("subTitle"))){
                    mTopBarView.setSubTitle(urlUri.getQueryParameter("subTitle"));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        mFragment.setArguments(bundle);
        // After the activity is recreated, the fragment manager may already hold the tagged
        // fragment; it is reused and the new fragment with its arguments is dropped, so no
        // duplicate is added.
        if (getSupportFragmentManager().findFragmentByTag("cybertron") instanceof CybertronTabFragment) {
            mFragment = (CybertronTabFragment) getSupportFragmentManager().findFragmentByTag("cybertron");
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "cybertron");
        // Allowing state loss lets the commit proceed instead of throwing when the activity's
        // state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onLayoutProtocolChange(LayoutProtocolDO obj) {
        if(TextUtils.isEmpty(mTitle) && obj!=null && !TextUtils.isEmpty(obj.getTitle())){
            setTitle(obj.getTitle());
        }
        if(obj!=null && !TextUtils.isEmpty(obj.getHeader())){
            setHeader(obj.getHeader());
        }
    }

    private void setHeader(String headerData) {
        // Reads bgColor, text, textColor and backgroundImageUrl; each is applied only when
        // non-empty, so a missing key keeps the bar's current look.
        JSONObject headerDataObject = JSON.parseObject(headerData);
        String bgColor = headerDataObject.getString("bgColor");
        String title = headerDataObject.getString("text");
        String titleColor = headerDataObject.getString("textColor");
        String bgImageUrl = headerDataObject.getString("backgroundImageUrl");

        if (mTopBarView != null) {
            if (!TextUtils.isEmpty(bgColor)) {
                mTopBarView.setBackgroundColorStr(bgColor);
            }

            if (!TextUtils.isEmpty(title)) {
                mTopBarView.setTitle(title);
            }

            if (!TextUtils.isEmpty(titleColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for strings it cannot parse.
                mTopBarView.setTitleColor(Color.parseColor(titleColor));
            }

            if (!TextUtils.isEmpty(bgImageUrl)) {
                mTopBarView.setBarBackgroundImage(bgImageUrl);
            }
        }
    }

}
