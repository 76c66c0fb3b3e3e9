/*
 * Shows pre-sale progress: the final-payment window, the quantity collected so far, a progress bar
 * and a label node at the bar's last step. onDataChange fills the texts, then adds the last node
 * once the progress view has a measured width, either right away or through the view's
 * measure-finished listener. It then hands the current quantity, the tier list and the unit to the
 * progress view. The isAdded flag makes the node a one-time addition across data changes, and
 * mLastNodeTv is set only after addNode has run.
 */
package com.alibaba.wireless.detail_v2.component.presale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_v2.netdata.offer.PreSaleInfoModel;
import com.alibaba.wireless.detail_v2.widget.PreSaleProgressView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class PreSaleProgressComponent extends RocUIComponent<PreSaleInfoModel> {

    //父布局，将尾款节点加到布局上
    private ViewGroup progressContainer;
    //尾款支付时间
    private TextView mPayTimeTv;
    //已集数量
    private TextView mBuyAimTv;
    //progress view
    private PreSaleProgressView mProgressView;
    //最后一个节点文案(下个阶梯数量)
    private TextView mLastNodeTv;
    //最后阶段的节点是否已经添加
    private boolean isAdded;

    public PreSaleProgressComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_pre_sale_progress_layout, null);
        progressContainer = inflate.findViewById(R.id.progress_layout);
        mPayTimeTv = inflate.findViewById(R.id.pay_time_tv);
        mBuyAimTv = inflate.findViewById(R.id.buy_aim_tv);
        mProgressView = inflate.findViewById(R.id.pre_sale_progress_view);
        return inflate;
    }

    @Override
    public Class<PreSaleInfoModel> getTransferClass() {
        return PreSaleInfoModel.class;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onDataChange() {
        super.onDataChange();
        mPayTimeTv.setText("支付尾款时间：" + mData.getFinalPayStartTime() + " - " + mData.getFinalPayEndTime());
        getNextLevelLastNumber();
        final List<PreSaleInfoModel.PriceAmount> amounts = ((PreSaleInfoModel) mData).getPriceAmountList();
        // With a non-empty tier list, a view that is already measured gets its node now. An
        // unmeasured view (width 0) defers addNode and the label text to the listener, which uses
        // the tier list captured here.
        if (amounts != null && amounts.size() != 0) {
            if (mProgressView.getMeasuredWidth() == 0) {
                mProgressView.setOnMeasureFinishedListener(new PreSaleProgressView.OnMeasureFinishListener() {
                    @Override
                    public void onMeasureFinished(int width, int height) {
                        addNode(width, height, amounts.size());
                        mLastNodeTv.setText(amounts.get(amounts.size() - 1).label);
                    }
                });
            } else {
                addNode(mProgressView.getMeasuredWidth(), mProgressView.getMeasuredHeight(), amounts.size());
                mLastNodeTv.setText(amounts.get(amounts.size() - 1).label);
            }
        }
        // Like getNextLevelLastNumber, a non-numeric current quantity falls back to 0.
        int curAmount = 0;
        try {
            curAmount = Integer.parseInt(mData.getCurrentQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tier list is passed even when it is null or empty. The progress view receives 0 as
        // the quantity when parsing failed.
        mProgressView.setPriceAmount(curAmount, ((PreSaleInfoModel) mData).getPriceAmountList(), mData.getUnit());
    }

    @SuppressLint("SetTextI18n")
    private void getNextLevelLastNumber() {
        // Does nothing when the tier list is null, so the collected-quantity text keeps its
        // earlier value. An empty list still sets it.
        List<PreSaleInfoModel.PriceAmount> amounts = ((PreSaleInfoModel) mData).getPriceAmountList();
        if (amounts == null) {
            return;
        }
        int curAmount = 0;
        try {
            curAmount = Integer.parseInt(mData.getCurrentQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBuyAimTv.setText("已集" + curAmount + mData.getUnit());
    }

    /**
     * 添加最后一个节点的布局
     */
    private void addNode(int progressViewWidth, int progressViewHeight, int num) {
        // The guard keeps the node a single view, so later data changes update only its text and
        // never add another node.
        if (isAdded) {
            return;
        }
        isAdded = true;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pre_sale_last_node_layout, progressContainer, false);
        // The node sits at the start of the last of num equal segments. With num 4 and a 400 px
        // wide view, transX is 3/4 * 400 = 300. transY is half the view height plus 5 dp converted
        // to pixels.
        float transX = (num - 1) * 1.f / num * progressViewWidth;
        inflate.setX(transX);
        float transY = progressViewHeight / 2.f + DisplayUtil.dipToPixel(5);
        inflate.setY(transY);
        mLastNodeTv = inflate.findViewById(R.id.last_node_tv);
        progressContainer.addView(inflate);
    }
}
