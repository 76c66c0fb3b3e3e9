/*
 * Binds one effect cell or the undo cell and turns user input into edit actions. Effect cells act
 * on raw touches: pressing down begins the effect and releasing or cancelling ends it, so an
 * effect is applied for as long as the finger stays down. The undo cell acts on a click. Each
 * action first logs a tracking event through TPUTUtil, then goes to the EffectEditCallback when
 * one is set and to the EffectTrackEditor otherwise.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.util.ViewCompat;

public class EffectViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnTouchListener, View.OnClickListener

{
    /**
     * Set only by onBind. The undo cell is never bound and never reads it, while effect cells rely
     * on a bind happening before any touch.
     */
    private EffectRes item;
    private final EffectTrackEditor model;
    private EffectEditCallback mEditCallback;

    public interface EffectEditCallback{

        void onBeginEffect(EffectRes item);

        void onEndEffect(EffectRes item);

        void onUndo();
    }

    public EffectViewHolder(View itemView, EffectTrackEditor model, boolean undo, EffectEditCallback editCallback) {
        super(itemView);
        this.model = model;
        this.mEditCallback = editCallback;

        // A holder is fixed to one role at construction: the undo cell takes clicks and effect
        // cells take touches.
        if (undo) {
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnTouchListener(this);
        }
    }

    /**
     * Tints the icon's background with the effect's color and sets the caption. The views are
     * looked up by id on every bind.
     */
    public void onBind(EffectRes model) {
        item = model;

        int color = model.color;
        ColorStateList stateList = ColorStateList.valueOf(color);
        ImageView icon = itemView.findViewById(R.id.iv_effect);
        icon.setImageResource(item.icon);
        ViewCompat.setBackgroundTintList(icon, stateList);

        TextView caption = itemView.findViewById(R.id.txt_effect);
        caption.setText(item.name);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                itemView.setPressed(true);
                // Stops the parent list from taking over the gesture as a scroll while the finger
                // is down, so a small move doesn't cancel the effect early.
                itemView.getParent().requestDisallowInterceptTouchEvent(true);
                TPUTUtil.VideoEdit.onApplyVideoEffect(item);
                if (mEditCallback != null){
                    mEditCallback.onBeginEffect(item);
                }else {
                    model.beginEffect(item.effect);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mEditCallback != null){
                    mEditCallback.onEndEffect(item);
                }else {
                    model.endEffect();
                }
                // Gives scrolling back to the parent only after the effect has ended.
                itemView.getParent().requestDisallowInterceptTouchEvent(false);
                itemView.setPressed(false);
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the later UP and CANCEL
        // events coming to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        TPUTUtil.VideoEdit.onRemoveLastVideoEffect();
        if (mEditCallback != null){
            mEditCallback.onUndo();
        }else {
            model.undo();
        }
    }

    /**
     * Picks the undo or effect layout and inflates it without attaching, since RecyclerView adds
     * the view itself.
     */
    public static EffectViewHolder newInstance(ViewGroup parent, EffectTrackEditor model, boolean undo, EffectEditCallback editCallback) {
        Context context = parent.getContext();
        int resource;
        if (undo) {
            resource = R.layout.taopai_item_edit_effect_undo;
        } else {
            resource = R.layout.taopai_item_edit_effect;
        }
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        return new EffectViewHolder(view, model, undo, editCallback);
    }
}
