/*
 * Hosts the favorite-offer list. It sets up a title bar with a search action and attaches one
 * FavoriteOfferFragment under the tag FavoriteCompanyFragment, reusing the fragment kept across a
 * restore. The back key, new intents and title updates are routed to or from that fragment, which
 * must exist before onKeyDown runs.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.favorite.widget.FavTitleView;

/**
 * 我收藏的货品界面
 */
public class FavoriteOfferActivity extends FavoriteBaseActivity {

    private static transient ISurgeon $surgeonFlag;

    private FavoriteOfferFragment mOfferFragment;

    private FavTitleView mFavTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_fav_offer);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        mFavTitleView = (FavTitleView)findViewById(R.id.fav2018_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.setEditButtonVisible(View.GONE);
        mFavTitleView.setTitle("收藏夹");
        mFavTitleView.setOnSearchClickListener(new View.OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                Intent intent = new Intent(FavoriteOfferActivity.this, FavoriteCategoryActivity.class);
                intent.putExtra("currentFragmentIndex", 1);
                startActivityForResult(intent, 1);
            }
        });
        // The fragment is added fresh with new arguments on first creation; after a restore from
        // savedInstanceState the fragment kept by the fragment manager is reused.
        if (savedInstanceState != null) {
            // The tag must match the one used in the add below; otherwise a restored activity
            // would find nothing and add a second fragment over the kept one.
            mOfferFragment = (FavoriteOfferFragment) getSupportFragmentManager().findFragmentByTag("FavoriteCompanyFragment");
            if (mOfferFragment != null) {
                return;
            }
        }
        // Also reached after a restore that found no fragment, so in that case a new one is
        // created and added too.
        if (mOfferFragment == null) {
            mOfferFragment = new FavoriteOfferFragment();
        }
        // Arguments are set only on a newly built fragment, before it is committed; a reused
        // fragment keeps its own.
        Bundle bundle = new Bundle();
        bundle.putString("fromActivity", "FavoriteOfferActivity");
        mOfferFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, mOfferFragment, "FavoriteCompanyFragment");
        // commit is asynchronous, so the fragment may not be attached yet when initViews returns.
        ft.commit();

    }

    /**
     * Switches the title bar to state 2 while editing and to state 1 otherwise; the label is 货品 in
     * both cases.
     */
    public void updateTitleView(boolean isEdit) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, new Boolean(isEdit)});
            return;
        }
        if (isEdit) {
            this.mFavTitleView.updateState(2, "货品");
        } else {
            this.mFavTitleView.updateState(1, "货品");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, new Integer(keyCode), event});
        }
        // In edit mode, back only leaves edit mode and consumes the key. Otherwise the activity is
        // finished and the key still passes to super.onKeyDown. mOfferFragment must be non-null
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOfferFragment.getIsEdit()) {
                mOfferFragment.setIsEditFav(false);
                return true;
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a new intent the existing fragment reloads its data; nothing is read from the intent
     * itself.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        if (mOfferFragment != null) {
            mOfferFragment.reload();
        }
    }

}
