/*
 * Shows buyer guarantee service names in one row, plus a popup listing all of them. The
 * constructor builds a PopUpBoard titled "买家服务" whose close button hides the popup, binds it to an
 * XinBaoAdapter and places it in a PopUpView. refreshUI works only once: it waits for the row
 * container's pre-draw pass, then on a posted runnable inflates and measures an item per
 * guarantee. Each item is added only if it still fits in the remaining width. A tap on the strip
 * logs, rebinds the adapter to the full list, attaches the popup to the hosting Activity on first
 * use and shows it.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.v5.detail.adapter.XinBaoAdapter;
import com.alibaba.wireless.detail.component.componentdata.XinBaoData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class XinBaoComponent extends BaseComponet<XinBaoData> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final PopUpBoard board;
    private final PopUpView popUp;
    private final XinBaoAdapter adapter;
    private LinearLayout llContent;
    /**
     * Set after the first refreshUI, so later calls neither register another listener nor append
     * the items a second time.
     */
    private boolean refrshed = false;
    /**
     * Keeps the popup from being attached to the Activity more than once across repeated taps.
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
        View view = inflater.inflate(R.layout.cbu_detail_maibao, null, false);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshUI() {
        if (! refrshed) {
            // Once the container is measured, add only the guarantee items that still fit in one row
            ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Posting runs the view additions after the current pre-draw callback, not
                    // inside it.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            List<OfferGuaranteeModel> list = mData.list;
                            // The container's measured width is the budget the loop spends item by
                            // item.
                            int availabeWidth = llContent.getMeasuredWidth();
                            for (OfferGuaranteeModel model : list) {
                                View item = buildItemView(model.getServiceName());
                                int w = measureViewWidth(item);
                                int margin = DisplayUtil.dipToPixel(12);
                                // A greedy fit that skips items which don't fit but may still add
                                // later, shorter ones. With width 300, margin 36 and widths 100,
                                // 200, 80: 136 fits, leaving 164; 236 is skipped; 116 fits,
                                // leaving 48.
                                if (w + margin <= availabeWidth) {
                                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(DisplayUtil.dipToPixel(12), 0, 0, 0);
                                    item.setLayoutParams(params);
                                    llContent.addView(item);
                                    availabeWidth = availabeWidth - w - margin;
                                }
                            }
                        }
                    });
                    // Removing the listener makes the fill run once; returning false cancels this
                    // frame's draw, and the added views cause a new pass.
                    llContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            };
            llContent.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            refrshed = true;
        }
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClick("buyer_service");
        // Rebinding on each tap makes the popup show the current mData.list.
        adapter.bind(mData.list);
        if (! popUpAttached) {
            // mContext must be an Activity here, or the cast throws.
            popUp.addToActivity((Activity) mContext);
            popUpAttached = true;
        }
        popUp.show();
    }

    private View buildItemView(String name) {
        View item = inflater.inflate(R.layout.cbu_detail_maibao_item, null, false);
        TextView tv = (TextView) item.findViewById(R.id.tv_guarantee);
        tv.setText(name);
        return item;
    }

    private int measureViewWidth(View item) {
        // UNSPECIFIED in both directions measures the item at its natural size, with no limit from
        // a parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(widthMeasureSpec, heightMeasureSpec);
        return item.getMeasuredWidth();
    }
}
