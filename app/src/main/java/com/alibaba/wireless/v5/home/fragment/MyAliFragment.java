/*
 * Shows either a buyer view or a seller view, stacked in one FrameLayout, according to the actor
 * role stored through MyAliTools. If no role is stored, buyer is written and shown.
 * userActorChanged writes the opposite role and moves the target view's inflated content to child
 * index 1 of the layout. It then makes that view visible. When the incoming view's animation ends,
 * its listener hides the other view and allows the next switch. Resume, hide and show events are
 * forwarded only to the view matching the current role.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.myali.homepage.view.MyAliBuyerView;
import com.alibaba.wireless.v5.myali.homepage.view.MyAliSellerView;
import com.alibaba.wireless.v5.request.myali.V5MyAliUNCardResponseModel;

public class MyAliFragment extends Fragment {

    /**
     * Stays false from the start of a switch until an in-animation end listener sets it back, so
     * taps during the animation are ignored.
     */
    private boolean isOver = true;

private ViewGroup parentView;
    private FrameLayout mLayout;
    /**
     * Static, so the card data is shared by every instance and outlives a single fragment until
     * onDestroy clears it.
     */
    public  static V5MyAliUNCardResponseModel mUNCardDataModel;

    private MyAliBuyerView mMyAliBuyerView;
    private MyAliSellerView mMyAliSellerView;

    public static MyAliFragment newInstance() {
        return new MyAliFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = (ViewGroup) inflater.inflate(R.layout.v5_myali_homepage_activity_layout,container,false);

        mLayout = (FrameLayout) parentView.findViewById(R.id.v5_myali_layout);
        mMyAliBuyerView = (MyAliBuyerView) parentView.findViewById(R.id.myali_buyer_view);
        mMyAliSellerView = (MyAliSellerView) parentView.findViewById(R.id.myali_seller_view);
        // Both views get this fragment before any role is applied or a switch can happen.
        mMyAliSellerView.setBaseFragment(this);
        mMyAliBuyerView.setBaseFragment(this);

        // When the buyer view's in-animation ends, the seller view is hidden and the switch is
        // logged.
        mMyAliBuyerView.setAnimationInListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOver = true;
                mMyAliSellerView.setVisibility(View.GONE);
                UTLog.pageButtonClick("AMBuyerViewController");
            }
        });

        // The mirror of the buyer listener: the buyer view is hidden once the seller view has
        // animated in.
        mMyAliSellerView.setAnimationInListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOver = true;
                mMyAliBuyerView.setVisibility(View.GONE);
                UTLog.pageButtonClick("AMSellerViewController");
            }
        });
        //记录用户身份
        readUserActor();
        return parentView;
    }

    /**
     * Buyer wins when both checks could pass; any other stored value is replaced by BUYER.
     */
    private void readUserActor() {
        if (MyAliTools.isBuyer()) { buyerHandler(); }
        else if (MyAliTools.isSeller()) { sellerHandler(); }
        else {
            MyAliTools.writeUserConfigration("mKey_actor", "BUYER");
            buyerHandler();
        }
    }

    /**
     * The stored role is flipped before any view changes, so isBuyer and isSeller report the new
     * role from then on.
     */
    public void userActorChanged() {
        if (isOver) {
            isOver = false;
            if (MyAliTools.isBuyer()) {
                UTLog.pageButtonClick("myali_btn_buyer_click");
                MyAliTools.writeUserConfigration("mKey_actor", "SELLER");
                // Pause and resume are forwarded only when the seller view already has inflated
                // content.
                boolean isPreSellerOk = false;
                if (mMyAliSellerView.getInflatedView() != null) {
                    isPreSellerOk = true;
                    View preV = mMyAliSellerView.getInflatedView();
                    View preV1 = mLayout.getChildAt(1);
                    // If the inflated view is not already at index 1, it is taken from its current
                    // place. When it is not yet a child, the seller view itself is removed
                    // instead. It is then re-added at index 1.
                    if (preV != preV1) {
                        if (mLayout.indexOfChild(preV) >= 0) {
                            mLayout.removeView(preV);
                        } else {
                            mLayout.removeView(mMyAliSellerView);
                        }
                        mLayout.addView(preV, 1);
                    }
                }

                mMyAliSellerView.setVisibility(View.VISIBLE);
                if (isPreSellerOk) {
                    mMyAliBuyerView.onPause();
                    mMyAliSellerView.onResume();
                }
            } else if (MyAliTools.isSeller()) {
                UTLog.pageButtonClick("myali_btn_seller_click");
                MyAliTools.writeUserConfigration("mKey_actor", "BUYER");
                // Same steps as the buyer branch, with the roles reversed.
                boolean isPreBuyerOk = false;
                if (mMyAliBuyerView.getInflatedView() != null) {
                    isPreBuyerOk = true;
                    View preV = mMyAliBuyerView.getInflatedView();
                    View preV1 = mLayout.getChildAt(1);
                    if (preV != preV1) {
                        if (mLayout.indexOfChild(preV) >= 0) {
                            mLayout.removeView(preV);
                        } else {
                            mLayout.removeView(mMyAliBuyerView);
                        }
                        mLayout.addView(preV, 1);
                    }
                }
                mMyAliBuyerView.setVisibility(View.VISIBLE);

                if(isPreBuyerOk) {
                    mMyAliSellerView.onPause();
                    mMyAliBuyerView.onResume();

                }
            }
            // Runs after either branch, and also when neither role matched and only isOver was
            // cleared.
            PluginDBMgr.notifyPluginUnreadMsg();
        }
    }

    public void sellerHandler() {
        mMyAliSellerView.setVisibility(View.VISIBLE);
    }

    public void buyerHandler() {
        mMyAliBuyerView.setVisibility(View.VISIBLE);
    }

    public V5MyAliUNCardResponseModel getmUNCardDataModel() {
        return mUNCardDataModel;
    }

    /**
     * Writes the static field through the instance, so every instance sees the new model.
     */
    public void setmUNCardDataModel( V5MyAliUNCardResponseModel mDataModel) {
        this.mUNCardDataModel = mDataModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared model, which also clears it for any other live instance.
        if (mUNCardDataModel != null) {
            mUNCardDataModel = null;
        }
        if(mMyAliBuyerView !=null) {
            mMyAliBuyerView.onDestory();
        }
        if(mMyAliSellerView !=null) {
            mMyAliSellerView.onDestory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden; onHiddenChanged resumes the view when the fragment is shown.
        if(!isHidden()) {
            if (MyAliTools.isBuyer()) {
                if(mMyAliBuyerView != null) {
                    mMyAliBuyerView.onResume();
                }
            } else  {
                if(mMyAliSellerView != null) {
                    mMyAliSellerView.onResume();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if(MyAliTools.isBuyer()) {
                if(mMyAliBuyerView != null) {
                    mMyAliBuyerView.onResume();
                }
            } else  {
                if(mMyAliSellerView != null) {
                    mMyAliSellerView.onResume();
                }
            }
        } else {
            if(MyAliTools.isBuyer()) {
                if(mMyAliBuyerView !=null) {
                    mMyAliBuyerView.onPause();
                }
            } else  {
                if(mMyAliSellerView !=null) {
                    mMyAliSellerView.onPause();
                }
            }
        }
    }
}
