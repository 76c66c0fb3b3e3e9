/*
 * Shows a full-width popup that lists the values of one property group for a single choice. The
 * constructor inflates the layout and connects a RecyclerView to an adapter that starts empty, and
 * setData later fills it from a group's values. A tap on a row reaches onClick through the
 * adapter, reports the tagged value to the listener and then dismisses. Every dismissal, whether
 * from a row, the background view or an outside touch, reports the current group through
 * onDismiss.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import java.util.ArrayList;

public class SortSinglePopupWindow extends PopupWindow implements View.OnClickListener {

    private RecyclerView popRecyclerView;
    private SortSinglePopupWindowAdapter adapter;

    private PropertyGroup mPropertyGroup;

    /**
     * Holds this window's own list of the group's values, cleared and refilled on each setData,
     * and this list is the one handed to the adapter.
     */
    private ArrayList<PropertyValue> mCurrentPropertyValues = new ArrayList<>();

    private OnSingleActionListener mOnSingleActionListener;

    private Context mContext;

    public SortSinglePopupWindow(Context context, OnSingleActionListener listener) {
        super(context);

        mContext = context;
        mOnSingleActionListener =listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.ak_popupwindow_filter_single, null);
        popRecyclerView = contentView.findViewById(R.id.popup_window_fastener_filter_rv);
        initRv();
        View bgView = contentView.findViewById(R.id.popup_window_fastener_filter_bg);
        // Tapping the background view around the list closes the popup, which also fires onDismiss
        // through the override below.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        // -2 is WRAP_CONTENT, so the height follows the list while the width spans the screen.
        setHeight(-2);
        setContentView(contentView);
        // Being focusable with a non-null transparent background lets outside touches and the back
        // key dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initRv() {
        // The adapter starts with an empty list and takes this window as its click listener, so
        // row taps arrive in onClick below.
        adapter = new SortSinglePopupWindowAdapter(new ArrayList<PropertyValue>(), this);

        popRecyclerView.setAdapter(adapter);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnSingleActionListener != null) {
            mOnSingleActionListener.onDismiss(mPropertyGroup);
        }
    }

    /**
     * A null group throws here, and so does a group whose values list is null.
     */
    public void setData(PropertyGroup propertyGroup){
        mPropertyGroup = propertyGroup;

        mCurrentPropertyValues.clear();
        mCurrentPropertyValues.addAll(mPropertyGroup.getPropertyValues());
        adapter.resetData(mCurrentPropertyValues);

    }

    @Override
    public void onClick(View v) {
        // Rows carry their PropertyValue as the view tag. A tap without such a tag skips
        // onSelected but still dismisses, so the listener sees onSelected and then onDismiss.
        if(mOnSingleActionListener != null && v.getTag() instanceof PropertyValue){
            mOnSingleActionListener.onSelected((PropertyValue) v.getTag());
        }
        dismiss();
    }

    public static interface OnSingleActionListener{
        void onSelected(PropertyValue value);

        void onDismiss(PropertyGroup value);
    }
}
