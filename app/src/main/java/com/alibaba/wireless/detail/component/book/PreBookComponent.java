/*
 * Shows pre-order deadlines. createView inflates the layout and keeps its two text views, and
 * refreshUI fills them from the data's pre-book model, putting the payment deadline in one and the
 * send deadline in the other.
 */
package com.alibaba.wireless.detail.component.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PreBookModel;

public class PreBookComponent extends BaseComponet<PreBookComponentData> {

    private TextView mPayDate;
    private TextView mContent;

    public PreBookComponent(Context context){
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_pre_book_info, null);
        mPayDate = (TextView) root.findViewById(R.id.pay_date);
        mContent = (TextView) root.findViewById(R.id.content);
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Relies on PreBookComponentData.init having returned true, which ensures the model exists
        // and both deadline strings are non-empty; createView must already have run so both text
        // views are set.
        PreBookModel model = mData.getPreBookModel();
        mPayDate.setText(model.getPayDeadLine());
        mContent.setText(model.getSendDeadLine());
    }
}
