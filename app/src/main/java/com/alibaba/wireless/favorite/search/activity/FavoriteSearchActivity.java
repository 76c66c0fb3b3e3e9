/*
 * Hosts a favorites search result list for offers or companies and drives it from the title bar.
 * Intent extras pick the mode. A searchType equal to SEARCH_CATEGORY shows a tag's results at once
 * under the tag name. Any other value waits for a typed keyword and toggles the keyboard after a
 * short delay. The type extra decides which fragment field is filled, and the submit listener
 * forwards keywords to the field chosen by the same test. The offer fragment calls setTitleCount
 * to add its result count to the title.
 */
package com.alibaba.wireless.favorite.search.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.util.ToastUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.search.fragment.FavoriteSearchOfferFragment;
import com.alibaba.wireless.favorite.supplier.fragment.FavoriteSearchCompanyFragment;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.util.Handler_;

public class FavoriteSearchActivity extends FavoriteBaseActivity{

    /**
     * Instrumentation hook checked at the start of each method. A supported key hands the call
     * over and skips the body.
     */
    private static transient ISurgeon $surgeonFlag;
    private FavTitleView mV5FavoriteTitleView;
    private FrameLayout mFrameLayout;

    private FavoriteSearchOfferFragment offerFragment;
    private FavoriteSearchCompanyFragment companyFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_search);
        mFrameLayout = (FrameLayout)findViewById(R.id.v5_myali_favorite_fragment);
        // The result frame stays invisible in keyword mode until the first non-empty keyword is
        // submitted.
        mFrameLayout.setVisibility(View.INVISIBLE);
        mV5FavoriteTitleView = (FavTitleView)findViewById(R.id.v5_myali_title_view);
        mV5FavoriteTitleView.setVisibility(View.VISIBLE);
        mV5FavoriteTitleView.setOnSubmitClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The keyboard is hidden from the clicked view's window before the search begins.
                InputMethodManager imm = (InputMethodManager)getSystemService(FavoriteSearchActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String type = getIntent().getStringExtra("type");

                String keyWord = mV5FavoriteTitleView.getSearchText();

                // A null or empty keyword shows a toast and returns, so the frame stays hidden and
                // no search is sent.
                if(TextUtils.isEmpty(keyWord)){
                    ToastUtils.showToast("请输入关键字查询");
                    return;
                }

                mFrameLayout.setVisibility(View.VISIBLE);

                // "offer" goes to offerFragment and any other type, including null, goes to
                // companyFragment. This matches the branches that create those fragments in
                // onCreate.
                if("offer".equals(type)) {
                    offerFragment.searchByKeyword(keyWord);
                }else {
                    companyFragment.searchByKeyword(keyWord);
                }

            }
        });

        String tagName = getIntent().getStringExtra("tagName");

        int searchType = getIntent().getIntExtra("searchType", 0);
        // In tag mode, the title shows the tag name and the result frame becomes visible without
        // waiting for a submit.
        if ( FavoriteCategoryActivity.SEARCH_CATEGORY == searchType) {
            mV5FavoriteTitleView.setTitle(tagName);
            mV5FavoriteTitleView.updateState(4, null);
            mFrameLayout.setVisibility(View.VISIBLE);
        } else {
            // In keyword mode, the soft keyboard is toggled 500 ms later through the handler that
            // Handler_.b() returns.
            Handler_.b().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager)getSystemService(FavoriteSearchActivity.this.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }
            },500);
            mV5FavoriteTitleView.updateState(3, null);
        }
        String type = getIntent().getStringExtra("type");
        int tagType = getIntent().getIntExtra("tagType", 0);
        String tagID = getIntent().getStringExtra("tagID");

        // A fragment restored with the activity is reused, not overlapped by a new one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.v5_myali_favorite_fragment);
        if (restored != null) {
            if ("offer".equals(type)) {
                offerFragment = (FavoriteSearchOfferFragment) restored;
            } else {
                companyFragment = (FavoriteSearchCompanyFragment) restored;
            }
        } else if("offer".equals(type)){

            offerFragment = new FavoriteSearchOfferFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // A tag search passes the tag name; without one, a fixed keyword goes into the
            // arguments instead. tagType and tagID are 0 and null when their extras are missing.
            if ( tagName != null ) {
                bundle.putString("tagName", tagName);
            } else {
                bundle.putString("keyword", "000000");
            }
            bundle.putInt("tagType", tagType);
            bundle.putString("tagID", tagID);
            offerFragment.setArguments(bundle);
            ft.add(R.id.v5_myali_favorite_fragment,offerFragment);
            // commitAllowingStateLoss does not throw when the activity's state is already saved,
            // but the added fragment may then be lost.
            ft.commitAllowingStateLoss();
        }else {
            companyFragment = new FavoriteSearchCompanyFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            if ( tagName != null ) {
                bundle.putString("tagName", tagName);
            } else {
                bundle.putString("keyword", "000000");
            }
            bundle.putInt("tagType", tagType);
            bundle.putString("tagID", tagID);
            // Only the company fragment also receives the name of the hosting activity in its
            // arguments.
            bundle.putString("activity", "FavoriteSearchActivity");
            companyFragment.setArguments(bundle);
            ft.add(R.id.v5_myali_favorite_fragment,companyFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Builds the title from the tagName extra and the given count. For example, tag "Shoes" with
     * count "12" gives "Shoes(12)". FavoriteSearchOfferFragment calls it with its total result
     * count.
     */
    public void setTitleCount(String count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, count});
            return;
        }
        String tagName = getIntent().getStringExtra("tagName");
        StringBuilder sh = new StringBuilder("");
        sh.append(tagName);
        sh.append("(").append(count).append(")");
        mV5FavoriteTitleView.setTitle(sh.toString());
    }

}
