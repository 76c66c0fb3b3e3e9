/*
 * Builds a page with a fixed title bar and a search menu button, then hosts a CybertronTabFragment
 * configured from the "URL" intent extra. When that extra is present, its query parameters are
 * copied into the fragment's arguments, and mainTitle and subTitle override the bar's text.
 * mainTitle is also appended to the URL passed on as "title". When the extra is missing or empty,
 * a default URL is supplied instead. The fragment is added in one transaction at the end of
 * onCreate.
 */
package com.alibaba.wireless.home.mro;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.Set;

public class MroCategoryActivity extends AppCompatActivity {
    private CybertronTabFragment mFragment;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mro_category);
        //设置 title view
        AlibabaTitleBarView titleBarView = findViewById(R.id.title_container);
        titleBarView.setTitle("1688商人社区");
        // Must run after setTitle and before the subtitle styling so the bar starts from this
        // colour style.
        titleBarView.setBarUIElementColorStyle(2);
        titleBarView.setSubTitleColor(Color.parseColor("#222222"));
        titleBarView.setSubTitleTextSize(14f);
        //设置 搜索按钮
        MenuInfo menuInfo = new MenuInfo(8123, R.drawable.home_mro_list_search_icon, "搜索", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int id) {
                // Tapping the search icon opens the search input page with sceneName=industry
                // through Nav.
                Nav.from(MroCategoryActivity.this).to(Uri.parse("http://search.m.market.example/input/index.htm?sceneName=industry"));
            }
        });
        titleBarView.setBarMenu(menuInfo);


        mFragment = new CybertronTabFragment();
        Bundle bundle = new Bundle();
        // May be null when the extra is absent; the empty check below covers both null and "".
        String url = getIntent().getStringExtra("URL");
        String mUrl = url;
        // An exception part-way through, e.g. from reading query names of a non-hierarchical URI,
        // keeps the parameters copied so far and skips the title, URL and sceneName overrides
        // below.
        try {
            if(!TextUtils.isEmpty(url)){
                Uri purl = Uri.parse(url);
                Set<String> nameSet = purl.getQueryParameterNames();
                for(String arg: nameSet){
                    // getQueryParameter returns the decoded first value of each name; copied keys
                    // named URL or sceneName are overwritten further down.
                    bundle.putString(arg, purl.getQueryParameter(arg));
                }
                bundle.putString("URL",url);
                // mainTitle both replaces the fixed title and is passed on to the fragment as a
                // title parameter appended to the URL, with the characters that would cut or
                // split its value escaped.
                if(!TextUtils.isEmpty(purl.getQueryParameter("mainTitle"))){
                    titleBarView.setTitle(purl.getQueryParameter("mainTitle"));
                    // % is escaped first so the escapes added after it are not escaped again; e.g.
                    // a decoded mainTitle "A&B+1" appends "&title=A%26B%2B1".
                    mUrl = mUrl + "&title="+purl.getQueryParameter("mainTitle").replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
                }
                if(!TextUtils.isEmpty(purl.getQueryParameter("subTitle"))){
                    titleBarView.setSubTitle(purl.getQueryParameter("subTitle"));
                }
                if(!TextUtils.isEmpty(purl.getQueryParameter("title"))){
                }
                // Overrides any sceneName taken from the URL's own query.
                bundle.putString("sceneName","chimera_226390");
                // Replaces the URL put a few lines above with mUrl, which carries the appended
                // title when mainTitle was set.
                bundle.putString("URL",mUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached with an empty mUrl only when the extra was null or empty; in that case no query
        // parameters or sceneName are put.
        if(TextUtils.isEmpty(mUrl)){
            bundle.putString("URL","https://cybert.m.1688.com/index.html?sceneName=chimera_226390");
        }
        mFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mFragment,"cybertron");
        // Commits even after the activity's state has been saved, at the cost that this add may
        // not be kept if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
