/*
 * Shows the online-consulting screen with two tappable entries, one for the buyer group and one
 * for the seller group. Each entry opens a WW page with its own fixed id. On creation the screen
 * asks WXHelper for the user's info. When the response arrives, it hides whichever entry does not
 * fit the reported user type. If no usable type comes back, both entries stay shown.
 */
package com.alibaba.wireless.v5.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.imservice.WXHelper;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackJoinGroupActivity extends V6BaseTitleActivity implements View.OnClickListener {
    private TextView joinBuyerTV;
    private TextView joinSalerTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_feedback_join_group_layout);
        joinBuyerTV = (TextView)findViewById(R.id.join_buyer_group);
        joinSalerTV = (TextView)findViewById(R.id.join_saler_group);
        joinBuyerTV.setOnClickListener(this);
        joinSalerTV.setOnClickListener(this);
        // The request starts only after both views are bound, because the callback changes their
        // visibility.
        requestInfo();
    }

    @Override
    protected String getCommonTitle() {
        return "在线咨询";
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.join_buyer_group:
                WXHelper.startWWPage(this, "1450260579", 4);
                break;
            case R.id.join_saler_group:
                WXHelper.startWWPage(this, "1450260571", 4);
                break;
        }
    }

    private void requestInfo() {
        V5RequestListener listener = new V5RequestListener() {
            @Override
            public void onUIDataArrive(Object objCtx, IMTOPDataObject data) {
                // A null response stays null through the cast and leads to showAll.
                Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData info = (Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseData) data;
                if (info != null) {
                    // A missing data model also shows both groups.
                    Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel model = info.getDataModel();
                    if (model != null && model.getUserType() != null) {
                        // The comparison is case-sensitive, so any other non-null type, including
                        // an empty string, shows only the buyer entry.
                        if (model.getUserType().equals("master")) {
                            showJoinSaler();
                        } else {
                            showJoinBuyer();
                        }
                    } else {
                        showAll();
                    }
                } else {
                    showAll();
                }
            }

            @Override
            public void onUIProgress(Object objCtx, String desc, int size, int total) {
            }
        };
        WXHelper.requestInfo(listener);
    }

    /**
     * Each show method sets both views, so the last call fully decides what is visible.
     */
    private void showJoinBuyer() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.GONE);
    }

    private void showJoinSaler() {
        joinBuyerTV.setVisibility(View.GONE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }

    private void showAll() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }
}
