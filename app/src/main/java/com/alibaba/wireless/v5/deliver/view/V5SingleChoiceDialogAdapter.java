/*
 * Adapter of strings for the single-choice dialog. It tracks one selected position, which starts
 * at 0 and is shown through each row TextView's selected state. Tapping a row moves the selection,
 * refreshes the list and reports the position to the listener.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;

public class V5SingleChoiceDialogAdapter extends BaseListAdapter<String> {

    private OnSingleChoiceDialogItemClickListener mOnSingleChoiceDialogItemClickListener;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int mSelectedPosition = 0;


    public V5SingleChoiceDialogAdapter(Context context, OnSingleChoiceDialogItemClickListener listener) {
        super(context);
        mOnSingleChoiceDialogItemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so the text, selected state and listener are
        // all reset below on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.v5_singlechoive_dialog_listitem, null);
        }
        final TextView radioButton = (TextView) convertView.findViewById(R.id.v5_singlechoice_dialog_item);
        radioButton.setText(getItem(position));
        radioButton.setSelected(position == mSelectedPosition);

        // A new listener is set on each bind so that it captures this row's current position.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list redraws only when the selection moves; the callback below still fires
                // when the same item is tapped again.
                if (mSelectedPosition != position) {
                    mSelectedPosition = position;
                    notifyDataSetChanged();
                }
                if (mOnSingleChoiceDialogItemClickListener != null) {
                    mOnSingleChoiceDialogItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the tapped row's position; a null listener is skipped.
     */
    public interface OnSingleChoiceDialogItemClickListener {
        /**
         * item点击回调方法
         *
         * @param position item位置
         */
        void onItemClick(int position);
    }
}
