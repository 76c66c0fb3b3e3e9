/*
 * Hosts PickVoteListFragment in a sheet that appears after a short delay. onCreate inflates the
 * layout as invisible and reads the "URL" extra. init() turns that URL's query into fragment
 * arguments and installs the fragment. A posted Runnable then reveals the root with the
 * in_from_bottom_200ms animation. The cancel button, taps on empty_view and the back key all reach
 * finish() through onCloseClick. finish() and onCreate both override the transition with no_anim,
 * so only the view animation is seen. Every method first asks InstrumentAPI whether $surgeonFlag
 * supports its key; if so, the call is dispatched there and the body is skipped.
 */
package com.alibaba.wireless.pick.vote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.pick.fragment.PickVoteListFragment;

public class PickVoteListActivity extends AlibabaBaseLibActivity implements View.OnClickListener{
    private View mRoot;
    private Context mAppCtx;

    private String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        mAppCtx = mActivity.getApplication();
        // Inflating through the application context gives the views the application's theme rather
        // than this activity's.
        mRoot = LayoutInflater.from(mAppCtx).inflate(R.layout.pick_vote_list_layout, null);
        // Stays invisible until the delayed Runnable below, so the sheet never shows in place
        // before its animation starts.
        mRoot.setVisibility(View.INVISIBLE);
        setContentView(mRoot);

        // The URL extra is the only input; init() parses it, so a launch without it gives
        // Uri.parse a null string.
        url = getIntent().getStringExtra("URL");
        init();

        // After 100 ms the already laid-out root is made visible and the bottom-in animation
        // starts on it.
        mRoot.postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                mRoot.setVisibility(View.VISIBLE);
                mRoot.startAnimation(AnimationUtils.loadAnimation(mAppCtx, R.anim.in_from_bottom_200ms));
            }
        }, 100);
    }

    /**
     * Registers the two close targets and commits the fragment into vote_list_frame.
     */
    private void init() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        findViewById(R.id.vote_list_cancel).setOnClickListener(this);
        findViewById(R.id.empty_view).setOnClickListener(this);

        Uri uri = Uri.parse(url);
        // This Intent is never started; it only serves as a Bundle builder that collects the URL
        // plus whatever NTool.parseUrlParam adds from the query string.
        Intent intentNew = new Intent(mActivity, PickVoteListActivity.class);
        intentNew.putExtra("URL", url);

        NTool.parseUrlParam(uri.getQuery(), intentNew);
        // The collected extras become the fragment's arguments, so the fragment sees the same keys
        // as if launched with that Intent.
        PickVoteListFragment expertListFragment = PickVoteListFragment.newInstance(intentNew.getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.vote_list_frame, expertListFragment);
        // commitAllowingStateLoss does not throw when the activity state is already saved, at the
        // cost that this transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,view});
            return;
        }
        // Both the cancel view and the empty area close the page the same way.
        if (view.getId() == R.id.vote_list_cancel) {
            onCloseClick();
        } else if (view.getId() == R.id.empty_view) {
            onCloseClick();
        }
    }

    /**
     * Overriding the transition right after super.finish() replaces the default exit animation
     * with no_anim.
     */
    @Override
    public void finish() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


    /**
     * Single close path shared by onClick and onBackPressed, so any change to closing behaviour
     * belongs here.
     */
    private void onCloseClick() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * Back is routed to onCloseClick instead of the default handling, so it ends in the overridden
     * finish().
     */
    @Override
    public void onBackPressed() {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        onCloseClick();
    }

    /**
     * Static and shared by all instances; every method of this class checks it before running its
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
}
