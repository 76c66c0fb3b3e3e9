/*
 * Lays out the selection panel. It has a close icon, two titled grids of attribute values each
 * with its own add control, and an OK button whose handler the popup supplies. setSku1 and setSku2
 * each build a new SkuItemAdapter for their grid and wire an add dialog that appends typed text to
 * that adapter. getSku1Data and getSku2Data return the adapters' live selection lists. Closing
 * posts a PopFinishEvent with empty params under the same tag the popup uses for OK.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.layout.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class SkuSelectView extends LinearLayout {
    private ViewGroup mRoot;
    private ImageView mCloseImg;
    private TextView mSku1;
    private TextView mSku1Add;
    private NoScrollGridView mSkuLayout1;
    private SkuItemAdapter mSkuItemAdapter1;
    private TextView mSku2;
    private TextView mSku2Add;
    private NoScrollGridView mSkuLayout2;
    private SkuItemAdapter mSkuItemAdapter2;
    private TextView mOk;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public SkuSelectView(Context context) {
        super(context);
        init(context);
    }

    public SkuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here, so the layout and close handler exist however the view is
     * created.
     */
    private void init(Context context) {
        // Inflates into this view as its parent, so the findViewById calls below find the layout's
        // children.
        inflate(context, R.layout.offerdata_input_sku_select, this);
        mCloseImg = (ImageView) this.findViewById(R.id.close);
        mSku1 = (TextView) this.findViewById(R.id.filter);
        mSku1Add = (TextView) this.findViewById(R.id.filter_add);
        mSkuLayout1 = (NoScrollGridView) this.findViewById(R.id.sku1);
        mSku2 = (TextView) this.findViewById(R.id.filter2);
        mSku2Add = (TextView) this.findViewById(R.id.filter2_add);
        mSkuLayout2 = (NoScrollGridView) this.findViewById(R.id.sku2);
        mOk = (TextView) this.findViewById(R.id.ok);

        mCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty params tell receivers that the popup closed without a choice.
                PopFinishEvent popFinishEvent = new PopFinishEvent();
                popFinishEvent.setParams(new HashMap());
                popFinishEvent.setFinish(SkuSelectPopUp.class.getCanonicalName());
                EventBus.getDefault().post(popFinishEvent);
            }
        });
    }

    /**
     * Returns the adapter's own list, so it reflects every later tap. setSku1 must first have been
     * called with a non-empty list, because the adapter is only created there.
     */
    public List<Integer> getSku1Data(){
        return mSkuItemAdapter1.getSelectIndex();
    }

    public List<Integer> getSku2Data(){
        return mSkuItemAdapter2.getSelectIndex();
    }

    public void setSku1(String title, final List<String> list, List<Integer> selectIndex) {
        if(TextUtils.isEmpty(title)){
            mSku1.setText("");
        }

        // An empty or null list hides the grid and returns before the title, adapter or add
        // handler are touched.
        if (CollectionUtil.isEmpty(list)) {
            mSkuLayout1.setVisibility(GONE);
            return;
        }

        mSku1.setText(title);

        // A new adapter is made on every call, so selection state does not carry over from earlier
        // data except through selectIndex.
        mSkuItemAdapter1 = new SkuItemAdapter(getContext(), list);
        mSkuLayout1.setAdapter(mSkuItemAdapter1);
        // Set after setAdapter, then redrawn so the preselected positions show at once. The list
        // is kept by reference, so taps change the popup's list.
        mSkuItemAdapter1.setSelectindex(selectIndex);
        mSkuItemAdapter1.notifyDataSetChanged();

        // The label is captured once at setup and used as the dialog title, so a later title
        // change does not reach this dialog.
        final String label = mSku1.getText().toString();

        mSku1Add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(getContext());
                new AlertDialog.Builder(getContext()).setTitle("请输入" + label)
                        .setView(et)
                        .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                String input = et.getText().toString();

                                // Empty input only shows a toast. Nothing is added and the dialog
                                // still closes.
                                if(TextUtils.isEmpty(input)) {
                                    Toast.makeText(getContext(), "添加内容不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // addData appends the text and marks it selected, so a value the
                                // user typed counts as chosen without a tap.
                                mSkuItemAdapter1.addData(input);
                            }
                        }).show();
            }
        });
    }

    /**
     * Works the same way as setSku1 for the second grid. A call with null data, as the popup makes
     * for a single attribute, hides the grid.
     */
    public void setSku2(String title, List<String> list, List<Integer> selectIndex) {
        if(TextUtils.isEmpty(title)){
            mSku2.setText("");
        }

        if (CollectionUtil.isEmpty(list)) {
            mSkuLayout2.setVisibility(GONE);
            return;
        }

        mSku2.setText(title);

        // getSku2Data depends on this adapter, so it only works after a call with a non-empty
        // list.
        mSkuItemAdapter2 = new SkuItemAdapter(getContext(), list);
        mSkuLayout2.setAdapter(mSkuItemAdapter2);
        mSkuItemAdapter2.setSelectindex(selectIndex);
        mSkuItemAdapter2.notifyDataSetChanged();

        final String label = mSku2.getText().toString();

        mSku2Add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(getContext());
                new AlertDialog.Builder(getContext()).setTitle("请输入" + label)
                        .setView(et)
                        .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String input = et.getText().toString();
                                if(TextUtils.isEmpty(input)) {
                                    Toast.makeText(getContext(), "添加内容不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mSkuItemAdapter2.addData(input);

                            }
                        }).show();
            }
        });
    }

    /**
     * The popup installs its OK handler here. This view does not check or build the selection
     * itself.
     */
    public void setOK(OnClickListener onClickListener){
        mOk.setOnClickListener(onClickListener);
    }

}
