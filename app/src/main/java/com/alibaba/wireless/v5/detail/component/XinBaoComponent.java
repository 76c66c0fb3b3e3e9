/*
 * Shows a buyer-service row of guarantee labels and, on tap, a popup board listing all guarantees.
 * The popup, board and adapter are built once in the constructor, and the board's button hides the
 * popup. The first refreshUI waits for the row's next pre-draw and then adds as many labels as fit
 * its measured width. A click binds the current list, attaches the popup to the activity the first
 * time, and shows it.
 */
package com.alibaba.wireless.v5.detail.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.adapter.XinBaoAdapter;
import com.alibaba.wireless.v5.detail.component.componentdata.XinBaoData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;

import java.util.List;

public class XinBaoComponent extends BaseComponet<XinBaoData> implements View.OnClickListener {

    private final LayoutInflater inflater;
    private LinearLayout llContent;
    private final PopUpBoard board;
    private final XinBaoAdapter adapter;
    private final PopUpView popUp;
    /**
     * Keeps refreshUI to a single run; each further run would append another copy of every label
     * to llContent.
     */
    private boolean refrshed = false;
    /**
     * The popup is added to the activity only on the first click; later clicks just show it again.
     */
    private boolean popUpAttached = false;

    public XinBaoComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        board = new PopUpBoard(context);
        popUp = new PopUpView(context);
        adapter = new XinBaoAdapter(context);

        board.setTitle("买家服务");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
    }

    @Override
    protected View createView() {
        View v = inflater.inflate(R.layout.detail_maibao, null, false);
        llContent = (LinearLayout) v.findViewById(R.id.ll_content);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        if(!refrshed) {
            // once the row is measured, add as many guarantee labels as fit in its width
            ViewTreeObserver.OnPreDrawListener pl = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Posted so the labels are added after this pre-draw pass, not while the view
                    // tree is preparing to draw.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            List<OfferGuaranteeModel> list = mData.list;
                            int availabeWidth = llContent.getMeasuredWidth();
                            // Labels are tried in list order; one that is too wide is skipped but
                            // later, narrower ones can still fit. With width 300 and a 12 px
                            // margin, labels of 100, 200 and 50 px use 112 (leaving 188), skip
                            // 212, then use 62 (leaving 126).
                            for(OfferGuaranteeModel model : list){
                                View item = buildItemView(model.getServiceName());
                                int width = measureViewWidth(item);
                                int marginLeft = DisplayUtil.dipToPixel(12);
                                if((width+marginLeft) <= availabeWidth){
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(DisplayUtil.dipToPixel(12), 0, 0, 0);
                                    item.setLayoutParams(params);
                                    llContent.addView(item);
                                    availabeWidth -= (width+marginLeft);
                                }
                            }
                        }
                    });
                    llContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Removing the listener makes it run once; returning false cancels this
                    // frame's draw.
                    return false;
                }
            };
            llContent.getViewTreeObserver().addOnPreDrawListener(pl);
            refrshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClick("buyer_service");
        // Rebinding on every click makes the popup show the current mData.list.
        adapter.bind(mData.list);

        if(!popUpAttached) {
            // The context is cast to Activity, so the component must be built with an Activity
            // context.
            popUp.addToActivity((Activity)mContext);
            popUpAttached = true;
        }
        popUp.show();
    }

    private View buildItemView(String text){
        View v = inflater.inflate(R.layout.detail_maibao_item, null, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_guarantee);
        tv.setText(text);
        return v;
    }

    private int measureViewWidth(View v){
        // UNSPECIFIED specs give the label its natural width regardless of the row's remaining
        // space.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredWidth();
    }
}
