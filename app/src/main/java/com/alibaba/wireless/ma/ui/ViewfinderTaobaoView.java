/*
 * Scanner overlay view that inflates layout_scan into itself and forwards taps on its back, LED
 * and album buttons to a single BtnClickListener. The constructor makes the view itself the click
 * listener of all three buttons, so taps are handled from creation on. Until setBtnClickListener
 * is called, taps are ignored.
 */
package com.alibaba.wireless.ma.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class ViewfinderTaobaoView extends RelativeLayout implements View.OnClickListener{
    private static transient ISurgeon $surgeonFlag;
    private View mBtnBack, mBtnLed, mBtnAlbum;
    private BtnClickListener mBtnClickListener;

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this
     * RelativeLayout, which is why findViewById on this view finds the buttons. The layout must
     * contain all three ids, or the setOnClickListener calls throw NullPointerException.
     */
    public ViewfinderTaobaoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_scan, this, true);

        mBtnBack = findViewById(R.id.btn_back);
        mBtnLed = findViewById(R.id.btn_led);
        mBtnAlbum = findViewById(R.id.btn_album);

        mBtnBack.setOnClickListener(this);
        mBtnLed.setOnClickListener(this);
        mBtnAlbum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When the hook in $surgeonFlag supports id "1", the tap is forwarded to it with this view
        // and the tapped view, and none of the listener calls below run.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        // The id is checked against each button in turn. Each branch checks the listener for null,
        // so taps before setBtnClickListener do nothing.
        int id = view.getId();
        if(id == R.id.btn_led){
            if(mBtnClickListener != null){
                mBtnClickListener.onLedBtn();
            }
        }
        if(id == R.id.btn_back){
            if(mBtnClickListener != null){
                mBtnClickListener.onBackBtn();
            }
        }
        if(id == R.id.btn_album){
            if (mBtnClickListener != null) {
                mBtnClickListener.onLocalPhotoBtn();
            }

        }
    }

    /**
     * Replaces any earlier listener; passing null stops all button callbacks. When the hook
     * supports id "2", the listener is handed to the hook and not stored.
     */
    public void setBtnClickListener(BtnClickListener btnClickListener){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, btnClickListener});
            return;
        }
        this.mBtnClickListener = btnClickListener;
    }


    /**
     * Receives one call per tap: LED, back, or album (local photo).
     */
    public interface BtnClickListener{
        void onLedBtn();
        void onBackBtn();
        void onLocalPhotoBtn();
    }

}
