/*
 * Shows one keyword per row and reports taps on the row's cancel icon to the listener given at
 * construction, passing the model from the latest non-null bind. The click handler and bind each
 * defer to the static $surgeonFlag hook when InstrumentAPI says it handles them.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import keyword.KeyWordModel;

public class KeyWordHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first bind with a non-null model, so a tap before that reports null.
     */
    public KeyWordModel item;

    public final TextView contentView;

    public KeyWordHolder(@NonNull View view, final KeyWordAdapter.OnItemCancelClickListener onItemCancelClickListener) {
        super(view);
        this.contentView = (TextView) view.findViewById(R.id.key_word_content);
        ((ImageView) view.findViewById(R.id.key_word_cancel)).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, clickedView});
                    return;
                }
                KeyWordAdapter.OnItemCancelClickListener cancelListener = onItemCancelClickListener;
                // With a null listener the tap does nothing.
                if (cancelListener != null) {
                    cancelListener.onItemCancelClick(KeyWordHolder.this.item);
                }
            }
        });
    }

    public final void bind(KeyWordModel keyWordModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, keyWordModel});
        } else {
            if (keyWordModel == null) {
                return;
            }
            this.item = keyWordModel;
            // A null or empty word skips setText, so the view keeps its current text even though
            // item has changed.
            if (!TextUtils.isEmpty(keyWordModel.word)) {
                this.contentView.setText(this.item.word);
            }
        }
    }
}
