/*
 * Search panel shown inside the popup. It inflates its own layout into itself, applies its
 * background and keeps references to the layout container, the right title text and the search
 * input view. Callers wire click and search callbacks through it, and the popup opens or hides the
 * keyboard through setAutoFocus and cancelFocus.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.io.Serializable;

public class ResultPicSearchPopBoard extends RelativeLayout implements Serializable {
    /**
     * For a supported key, the call goes to the dispatcher in place of the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    private final View layoutPopUpSearch;
    private final TextView rightTitle;
    private final ResultSearchInputView searchInput;

    public ResultPicSearchPopBoard(Context context) {
        this(context, null);
    }

    public ResultPicSearchPopBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultPicSearchPopBoard(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.image_search_result_pop_board_layout, this);
        setBackgroundResource(R.drawable.pop_board_bg);

        // These lookups run after inflate has already attached the layout as children of this
        // view; a missing id leaves the field null.
        this.layoutPopUpSearch = findViewById(R.id.layout_pop_up_search);
        this.rightTitle = (TextView) findViewById(R.id.right_title);
        this.searchInput = (ResultSearchInputView) findViewById(R.id.search_input);
    }

    public void setAutoFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Called by the popup when it starts sliding up with a known height.
        searchInput.showKeyBoard(true);
    }

    public void cancelFocus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Called from the popup's posted close work, just before the slide-down starts.
        searchInput.showKeyBoard(false);
    }

    public void setRightTitleCLickListener(OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        rightTitle.setOnClickListener(listener);
    }


    /**
     * The callback is passed straight to the search input; this class keeps no reference to it.
     */
    public void setSearchBtnClickListener(ResultSearchInputView.SearchCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, callback});
            return;
        }
        searchInput.setSearchBtnClickListener(callback);
    }


    public void setLayoutUnClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        layoutPopUpSearch.setOnClickListener(null);
    }

}
