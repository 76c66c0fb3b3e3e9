/*
 * Hosts one MiniDetailFragment below a title bar. The fragment receives every query parameter of
 * the launching intent's "URL" extra, plus a fixed scene name, page URL and refresh flag. The
 * static block runs once, when the class is initialized: it sets up the DX offer component pool
 * and registers the add-collect handler under its event id on the shared engine. onCreate first
 * builds the arguments, then either reuses a fragment already tagged "cybertron" or adds the new
 * one, and last writes the small-window extras back onto the intent.
 */
package com.alibaba.wireless.minidetail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.minidetail.event.DXShort_video_add_collectEventHandler;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.Set;

public class MiniDetailActivity extends AlibabaBaseLibActivity {

    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
        DXOfferComponentPool.init();
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(DXShort_video_add_collectEventHandler.DX_EVENT_SHORT_VIDEO_ADD_COLLECT, new DXShort_video_add_collectEventHandler());
    }

    private MiniDetailFragment mFragment;

    /**
     * Used twice: as the "sceneName" argument and inside the fixed page URL built after the query
     * loop.
     */
    private String sceneName = "chimera_165914";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_detail);

        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        titleBarView.setTitle("");
        titleBarView.setBarUIElementColorStyle(1);
        titleBarView.setBarBackgroundImage(R.drawable.bg_titlebar_minidetail);

        // The fragment is built fresh on every onCreate; after a restore the restored one is kept
        // instead and this one is not added.
        mFragment = new MiniDetailFragment();


        // 用于目标页面的参数，来自传入的URL参数。
        Bundle args = new Bundle();
        // This is put before the query loop, so a "sceneName" query key replaces it in args, while
        // the fixed URL still uses the field. For example, "...?sceneName=x&mainTitle=Shoes" gives
        // args sceneName="x" and mainTitle="Shoes", and sets the title to "Shoes".
        args.putString("sceneName",sceneName);

        // A parse failure is caught and printed, including the UnsupportedOperationException that
        // getQueryParameterNames throws for a non-hierarchical URI. The activity still opens, and
        // args keep whatever keys were put before the failure.
        try {
            String url = getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                Set<String> queryKeys = uri.getQueryParameterNames();
                for (String key : queryKeys) {
                    // For a repeated key getQueryParameter returns the first value, so "a=1&a=2"
                    // stores "1".
                    args.putString(key, uri.getQueryParameter(key));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("mainTitle"))){
                    titleBarView.setTitle(uri.getQueryParameter("mainTitle"));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // These two are put after the loop, so they replace any "URL" or "disable_refresh" key
        // that came from the query string.
        args.putString("URL","https://pages.example/index.html?sceneName="+sceneName);
        args.putString("disable_refresh","true");


        mFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        // When a fragment with this tag is found, the arguments built above go nowhere, and the
        // found fragment keeps the arguments it was saved with.
        if (fm.findFragmentByTag("cybertron") instanceof MiniDetailFragment) {
            mFragment = (MiniDetailFragment) fm.findFragmentByTag("cybertron");
        } else {
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(R.id.fragment_container, mFragment, "cybertron");
            // This commit does not throw if the activity state has already been saved, but in that
            // case the add can be lost.
            trans.commitAllowingStateLoss();
        }

        // 小窗模式一些参数设置
        getIntent().putExtra("VOLUME_CONTROL_BY_ACTIVITY", true);
        getIntent().putExtra("SINGLE_INSTANCE_MODE", true);
        // 预览小窗大小等分比
        getIntent().putExtra("COVER_RATIO", 0.5f);
    }

}
