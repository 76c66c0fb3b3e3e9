/*
 * Shows a bottom popup holding a grid of gifts, the user's point balance and one confirm button.
 * The button either sends the selected gift or opens the recharge page. show binds the list to a
 * GiftListAdapter and starts a balance query. A cell tap, a balance result or a send result all
 * end in checkBalance, which sets the button's text, colour, enabled state and click listener from
 * the selected gift's price and myGuazi. setRewardParams should be called before show, because the
 * balance and send requests are built from the stored ids. onResume queries again after a recharge
 * trip, and onDestroy releases the send business, listeners and adapter.
 */
package com.taobao.taolive.gift.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.R;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.gift.adapter.GiftListAdapter;
import com.taobao.taolive.gift.business.RewardPointBusiness;
import com.taobao.taolive.gift.business.RewardPointResponse;
import com.taobao.taolive.gift.business.RewardTaskBusiness;
import com.taobao.taolive.gift.business.RewardTaskResponse;
import com.taobao.taolive.gift.view.ViewConstant;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.utils.ActionUtils;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 礼物列表弹框
 */
public class GiftPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Same -1 "nothing selected" value the adapter uses, so checkBalance gets a null model and
     * shows the recharge state.
     */
    private static final int DEFUALT_SELECTED_POSITION = -1;
    private static final String DEFAULT_QUERY_POINT_FAIL_TEXT = "查询余额失败";

    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnSendGiftListener mOnSendGiftListener;

    private GridView gvGiftList;
    private TextView tvGuaziCount;
    private TextView tvTips;
    private TextView btnConfirm;

    private Context mContext;
    private View mContentView;
    private PopupWindow popupWindow;
    private GiftListAdapter mGiftListAdapter;

    private String mGroupChatNum;
    private String mAccountId;
    private String mAppKey;
    private String mCampaignId;

    private RewardTaskBusiness mRewardTaskBusiness;
    /**
     * Last known balance. It is set from a balance query (negatives become 0) or from the point
     * string in a send result, and checkBalance compares it with the gift price.
     */
    private long myGuazi = 0;
    /**
     * Mirrors the tapped position so checkBalance can be rerun for the same gift when asynchronous
     * results arrive.
     */
    private int mSelectedPosition = DEFUALT_SELECTED_POSITION;
    /**
     * Once true it is never reset, so later failed queries keep the last balance on screen instead
     * of the failure text.
     */
    private boolean queryPointOnceSucceed = false;//是否查询余额成功过
    /**
     * Set by the recharge button and cleared by any balance-query outcome. onResume reads it, so
     * one recharge trip causes at most one extra query.
     */
    private boolean leaveForRecharge = false;//标记是否跳转充值

    public GiftPopupWindow(Context context, boolean bLandscape) {
        mContext = context;
        initView(bLandscape);
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that taps outside the window can dismiss the popup
        // together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(mContentView);
        popupWindow.setAnimationStyle(R.style.taolive_popup_from_bottom);
        popupWindow.setOutsideTouchable(true);
        // Dismissal is routed through this class and forwarded to mOnDismissListener.
        popupWindow.setOnDismissListener(this);
    }

    private void initView(boolean bLandscape) {
        if (bLandscape) {
            mContentView = View.inflate(mContext, R.layout.taolive_gift_popupwindow_land, null);
        } else {
            mContentView = View.inflate(mContext, R.layout.taolive_gift_popupwindow, null);
        }
        gvGiftList = (GridView) mContentView.findViewById(R.id.gv_content);
        gvGiftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selection is set before notifyDataSetChanged so the next redraw
                // paints the highlight; checkBalance then updates the button for the same
                // position.
                mGiftListAdapter.setSelectedPosition(position);
                mSelectedPosition = position;
                mGiftListAdapter.notifyDataSetChanged();
                checkBalance(position);
            }
        });

        tvGuaziCount = (TextView) mContentView.findViewById(R.id.tv_guazi_count);
        tvTips = (TextView) mContentView.findViewById(R.id.tv_tips);
        tvTips.setVisibility(View.GONE);
        btnConfirm = (TextView) mContentView.findViewById(R.id.btn_confirm);
        // Before any gift is chosen the button starts in the recharge state.
        btnConfirm.setText("充值");
        btnConfirm.setOnClickListener(rechargeClickListener);//初始设置充值按钮
    }


    public void setRewardParams(String groupChatNum,String accountId,
                                String appKey,String campaignId) {

        this.mGroupChatNum = groupChatNum;
        this.mAccountId = accountId;
        this.mCampaignId = campaignId;
        mAppKey = appKey;
    }
    public void setOnSendGiftListener(OnSendGiftListener l) {
        mOnSendGiftListener = l;
    }

    /**
     * 对当前选中礼物和余额，对底部按钮展示做控制
     */
    public void checkBalance(int position) {
        GiftViewModel selectedMode = mGiftListAdapter.getModelByPosition(position);
        // A null model (position -1 or out of range) falls back to the red, enabled recharge
        // button with no tip.
        if (selectedMode == null) {
            btnConfirm.setText("充值");
            btnConfirm.setOnClickListener(rechargeClickListener);
            btnConfirm.setTextColor(ViewConstant.COLOR_RED);
            btnConfirm.setEnabled(true);
            tvTips.setVisibility(View.GONE);
        } else {
            if (!selectedMode.isFree()) {//价格礼物
                // Until a balance query has succeeded the price cannot be compared, so the button
                // is grey and disabled. The method returns early, leaving the old click listener
                // attached and skipping the setClickable step below.
                if (!queryPointOnceSucceed) {//没有查询成功过
                    tvTips.setVisibility(View.GONE);
                    btnConfirm.setText("发送");
                    btnConfirm.setTextColor(ViewConstant.COLOR_ENABLE_GRAY);
                    btnConfirm.setEnabled(false);
                    return;
                } else {
                    btnConfirm.setTextColor(ViewConstant.COLOR_RED);
                    btnConfirm.setEnabled(true);
                }
                // Example: with myGuazi 100, a gift priced 100 shows the send button, while one
                // priced 150 shows the low-balance tip and the recharge button.
                if (myGuazi >= selectedMode.getPrice()) {//点数足够
                    tvTips.setVisibility(View.GONE);
                    btnConfirm.setText("发送");
                    btnConfirm.setOnClickListener(sendClickListener);
                } else {//点数不足
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("余额不足");
                    btnConfirm.setText("充值");
                    btnConfirm.setOnClickListener(rechargeClickListener);
                }
            } else {//0 元免费礼品
                // Free gifts skip the balance comparison; their cooldown is checked only when
                // sending, in sendGift.
                tvTips.setVisibility(View.GONE);
                btnConfirm.setText("发送");
                btnConfirm.setOnClickListener(sendClickListener);
                btnConfirm.setEnabled(true);
                btnConfirm.setTextColor(ViewConstant.COLOR_RED);
            }
            // Restores clicks that sendClickListener turned off, so reselecting a gift or a new
            // balance result makes the button tappable again.
            if(btnConfirm != null) {
                btnConfirm.setClickable(true);
            }
        }
    }

    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            leaveForRecharge = true;
            ActionUtils.goToRecharge(mContext);
        }
    };

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks stay off until the send request reports back or sendGift bails out, so
            // repeated taps cannot start a second send.
            btnConfirm.setClickable(false);
            sendGift();
            // Records a statistics event for the send tap, tagged with the account id.
            TBS.Adv.ctrlClicked(CT.Button,"GiftSend", "account_id="+mAccountId);
        }
    };

    private void requestRewardPoint() {
        //查询用户点数余额
        RewardPointBusiness rewardPointBusiness = new RewardPointBusiness(mCampaignId,mAppKey,queryRewardPointListener);
        rewardPointBusiness.queryRewardPoint();
    }

    private void sendGift() {
        // Created on the first send and reused afterwards, so the campaign id and app key in place
        // at that first send are the ones it keeps.
        if (mRewardTaskBusiness == null) {
            mRewardTaskBusiness = new RewardTaskBusiness(mCampaignId,mAppKey,createRewardTaskListener);
        }
        // Reads the adapter's selection, not mSelectedPosition, so a gift the adapter unselected
        // while drawing counts as no selection.
        GiftViewModel selectedModel = mGiftListAdapter.getSelectedModel();
        if (selectedModel != null) {
            if(selectedModel.isFree()) {
                // A free gift is sent only when its cooldown check passes; otherwise a toast is
                // shown and the button becomes clickable again.
                if(selectedModel.customGiftInfoModel.isEnough()) {
                    mRewardTaskBusiness.createRewardTask(mGroupChatNum,mAccountId,selectedModel);
                } else {
                    Toast.makeText(mContext,"请等待冷却时间",Toast.LENGTH_SHORT).show();
                    btnConfirm.setClickable(true);
                }
            } else {
                mRewardTaskBusiness.createRewardTask(mGroupChatNum,mAccountId,selectedModel);
            }
        } else {
            Toast.makeText(mContext, "请选择礼物", Toast.LENGTH_SHORT).show();
            btnConfirm.setClickable(true);
        }
    }

    public void show(List<GiftViewModel> list) {
        // The popup is shown even for a null list, in which case the grid keeps whatever it showed
        // before.
        popupWindow.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
        if (list == null) {//list为空，不做处理
        } else {
            // The first show creates and binds the adapter. Later shows clear both selections and
            // reset the button, so a gift picked earlier is not carried over.
            if (mGiftListAdapter == null) {
                mGiftListAdapter = new GiftListAdapter(mContext);
                mGiftListAdapter.setDataSource(list);
                gvGiftList.setAdapter(mGiftListAdapter);
            } else {
                mGiftListAdapter.setSelectedPosition(DEFUALT_SELECTED_POSITION);//设置为无选中项
                mSelectedPosition = DEFUALT_SELECTED_POSITION;
                mGiftListAdapter.setDataSource(list);
                mGiftListAdapter.notifyDataSetChanged();
                checkBalance(DEFUALT_SELECTED_POSITION);//没有选中礼物，相当于position传入-1，显示充值按钮
            }
            // Each show with a list fetches a fresh balance.
            requestRewardPoint();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
    	mOnDismissListener = l;
    }

    public void dismiss() {
    	if(popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	}
    }

    @Override
    public void onDismiss() {
    	if(mOnDismissListener != null) {
    		mOnDismissListener.onDismiss();
    	}
    }

    /**
     * onSuccess receives the activity id from the send result, and onError receives the one held
     * by the RewardTaskBusiness.
     */
    public interface OnSendGiftListener {

        void onSuccess(String taskId);

        void onError(String taskId);
    }

    private IRemoteBaseListener queryRewardPointListener = new IRemoteBaseListener() {
        @Override
        public void onSystemError(int requestType, MtopResponse response, Object businessObj) {
            // Every outcome clears the recharge flag before the balance is handled.
            leaveForRecharge = false;
            setMyGuazi(null);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object businessObj) {
            leaveForRecharge = false;
            // A result of any other type is ignored and the balance display stays unchanged.
            if (pojo instanceof RewardPointResponse) {
                RewardPointResponse rep = (RewardPointResponse)pojo;
                if (rep.getData() != null && rep.getData() != null) {
                    RewardPointResponse.RewardPoint point = rep.getData().result;
                    setMyGuazi(point);
                } else {//请求成功但没有返回数据，按查询失败处理
                    setMyGuazi(null);
                }
            }
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object businessObj) {
            leaveForRecharge = false;
            setMyGuazi(null);
        }
    };

    private void setMyGuazi(RewardPointResponse.RewardPoint point) {
        // A failed query shows the failure text only if no query has ever succeeded; otherwise the
        // last balance stays.
        if (point == null) {
            if(!queryPointOnceSucceed) {
                tvGuaziCount.setText(DEFAULT_QUERY_POINT_FAIL_TEXT);
            }
            return;
        }
        queryPointOnceSucceed = true;
        // Negative points are shown as 0, for example -5 becomes 0.
        myGuazi = point.point > 0 ? point.point : 0;
        tvGuaziCount.setText("" + myGuazi);
        // Guards against a balance arriving before show has created the adapter, since
        // checkBalance reads the adapter.
        if (mGiftListAdapter != null) {
            checkBalance(mSelectedPosition);
        }
    }

    private IRemoteBaseListener createRewardTaskListener = new IRemoteBaseListener() {
        @Override
        public void onSystemError(int requestType, MtopResponse response, Object businessObj) {
            // Every send outcome makes the button clickable again, undoing sendClickListener.
            if(btnConfirm != null) {
                btnConfirm.setClickable(true);
            }
            if(mOnSendGiftListener != null) {
                // The third callback argument is cast to RewardTaskBusiness to read its activity
                // id.
                mOnSendGiftListener.onError(((RewardTaskBusiness)businessObj).getActivityId());
            }
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object businessObj) {
            if(btnConfirm != null) {
                btnConfirm.setClickable(true);
            }
            if (pojo instanceof RewardTaskResponse) {
                RewardTaskResponse rep = (RewardTaskResponse)pojo;
                if (rep.getData() != null && rep.getData() != null) {
                    RewardTaskResponse.RewardResult result = rep.getData().result;
                    // A non-empty point string in the send result replaces the balance and
                    // refreshes the button. If parsing fails, it is logged and the old balance
                    // kept, but the caller is still told of success.
                    if(!TextUtils.isEmpty(result.point)) {
                        try {
                            myGuazi = Long.parseLong(result.point);
                            tvGuaziCount.setText("" + myGuazi);
                            checkBalance(mSelectedPosition);
                        } catch (Exception e) {
                            Log.e("GiftPopupWindow", "createRewardTask parse point error", e);
                        }
                    }
                    if(mOnSendGiftListener != null) {
                        mOnSendGiftListener.onSuccess(result.activityId);
                    }
                } else {//打赏接口请求成功，但是没有返回数据
                    if(mOnSendGiftListener != null) {
                        mOnSendGiftListener.onError(((RewardTaskBusiness)businessObj).getActivityId());
                    }
                }

                // The grid is repainted after every RewardTaskResponse, with or without data.
                mGiftListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object businessObj) {
            if(btnConfirm != null) {
                btnConfirm.setClickable(true);
            }
            if(mOnSendGiftListener != null) {
                mOnSendGiftListener.onError(((RewardTaskBusiness)businessObj).getActivityId());
            }
        }
    };

    public void onResume() {
        // Only a return from the recharge page triggers a new balance query.
        if (leaveForRecharge) {//从充值页回来，重新拉取余额
            requestRewardPoint();
        }
    }

    /**
     * The listeners are cleared so late callbacks no longer reach the caller; the adapter's
     * onDestroy empties the list that was passed to show.
     */
    public void onDestroy(){
        if (mRewardTaskBusiness != null) {
            mRewardTaskBusiness.destroy();
        }
        mOnSendGiftListener = null;
        mOnDismissListener = null;
        if(mGiftListAdapter != null) {
            mGiftListAdapter.onDestroy();
        }
    }

}
