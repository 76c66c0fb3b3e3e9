/*
 * Runs a keyword or tag search over the user's favorites and shows the results in a fragment
 * inside one frame. The intent extra "type" decides the fragment kind: "offer" gives an
 * offer-search fragment, and any other value gives a company-search fragment. onCreate creates or
 * restores that fragment. When the title bar's submit button is pressed, the typed keyword goes to
 * whichever fragment field onCreate set. The "searchType" extra picks tag mode, which shows the
 * tag title at once, or keyword mode, which raises the keyboard. setTitleCount appends a count to
 * the tag title.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.myali.favorite.fragment.FavoriteSearchCompanyFragment;
import com.alibaba.wireless.v5.myali.favorite.fragment.FavoriteSearchOfferFragment;
import com.alibaba.wireless.favorite.widget.FavTitleView;

public class FavoriteSearchActivity extends FavoriteBaseActivity {

    private FrameLayout mFrameLayout;
    private FavTitleView mV5FavoriteTitleView;
    private FavoriteSearchOfferFragment offerFragment;
    private FavoriteSearchCompanyFragment companyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_favorite_search_activity);
        mFrameLayout = (FrameLayout) findViewById(R.id.v5_myali_favorite_fragment);
        // The result frame stays hidden until a keyword is submitted, or until tag mode shows it
        // further down.
        mFrameLayout.setVisibility(View.INVISIBLE);
        mV5FavoriteTitleView = (FavTitleView) findViewById(R.id.v5_myali_title_view);
        mV5FavoriteTitleView.setVisibility(View.VISIBLE);
        mV5FavoriteTitleView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Reads the same "type" extra as the fragment setup below, so it calls the
                // fragment field that was assigned there; the other field stays null.
                String type = getIntent().getStringExtra("type");
                String searchText = mV5FavoriteTitleView.getSearchText();
                // A null or empty keyword only shows a toast and leaves the frame as it was.
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtil.showToast("请输入关键字查询");
                } else {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    if ("offer".equals(type)) {
                        offerFragment.searchByKeyword(searchText);
                    } else {
                        companyFragment.searchByKeyword(searchText);
                    }
                }
            }
        });

        String title = getIntent().getStringExtra("tagName");
        int searchType = getIntent().getIntExtra("searchType", 0);
        // A searchType of 2 is tag mode: title from "tagName", title-bar state 4, frame visible.
        // Any other value, including the default 0, is keyword mode with state 3.
        if (2 == searchType) {
            mV5FavoriteTitleView.setTitle(title);
            mV5FavoriteTitleView.updateState(4, null);
            mFrameLayout.setVisibility(View.VISIBLE);
        } else {
            // Toggles the soft keyboard after a 500 ms delay rather than at once, so the user can
            // type a keyword.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);

            mV5FavoriteTitleView.updateState(3, null);
        }

        final String type = getIntent().getStringExtra("type");
        if ("offer".equals(type)) {
            // After recreation the fragment manager has already restored the fragment in the
            // container, so it is looked up and reused instead of a second one being added on top.
            if (savedInstanceState != null) {
                offerFragment = (FavoriteSearchOfferFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.v5_myali_favorite_fragment);
            }
            if (offerFragment == null) {
                offerFragment = new FavoriteSearchOfferFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // The fragment gets either "tagName" when the extra exists or a fixed "keyword"
                // value, never both.
                if(title != null){
                    bundle.putString("tagName", title);
                }else{
                    bundle.putString("keyword", "000000");
                }
                offerFragment.setArguments(bundle);
                ft.add(R.id.v5_myali_favorite_fragment, offerFragment);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved.
                ft.commitAllowingStateLoss();
            }
        } else {
            if (savedInstanceState != null) {
                companyFragment = (FavoriteSearchCompanyFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.v5_myali_favorite_fragment);
            }
            if (companyFragment == null) {
                companyFragment = new FavoriteSearchCompanyFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                if(title != null){
                    bundle.putString("tagName", title);
                }else{
                    bundle.putString("keyword", "000000");
                }
                // The company fragment is also told which activity hosts it; the offer fragment
                // gets no such argument.
                bundle.putString("activity","FavoriteSearchActivity");
                companyFragment.setArguments(bundle);
                ft.add(R.id.v5_myali_favorite_fragment, companyFragment);
                ft.commitAllowingStateLoss();
            }
        }


    }



    public void setTitleCount(String count) {
        String title = getIntent().getStringExtra("tagName");
        // For tagName "Shoes" and count "12" the title becomes "Shoes(12)".
        mV5FavoriteTitleView.setTitle(title + "(" + count + ")");

    }
}
