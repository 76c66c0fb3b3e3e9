/*
 * Popup search panel that inflates its own layout into itself and keeps the container, the right
 * title and the search input. It passes click and search callbacks, plus keyboard show and hide
 * requests, on to those views.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class ResultPicSearchPopBoard extends RelativeLayout implements java.io.Serializable {

    private final ResultSearchInputView searchInput;
    private final View layoutPopUpSearch;
    private final TextView rightTitle;

    public ResultPicSearchPopBoard(Context context) {
        this(context, null);
    }

    public ResultPicSearchPopBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultPicSearchPopBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation attaches the layout to this view, so the findViewById calls below find its
        // children.
        View.inflate(context, R.layout.image_search_result_pop_board_layout, this);
        this.setBackgroundResource(R.drawable.pop_board_bg);
        layoutPopUpSearch = findViewById(R.id.layout_pop_up_search);
        rightTitle = (TextView) findViewById(R.id.right_title);
        searchInput = (ResultSearchInputView) findViewById(R.id.search_input);
    }

    public void setRightTitleCLickListener(OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }

    public void setSearchBtnClickListener(ResultSearchInputView.SearchCallback callback) {
        searchInput.setSearchBtnClickListener(callback);
    }

    public void setLayoutUnClick() {
        layoutPopUpSearch.setOnClickListener(null);
    }

    /**
     * PopUpView calls this when it slides up, and calls cancelFocus when it slides down.
     */
    public void setAutoFocus() {
        searchInput.showKeyBoard(true);
    }

    public void cancelFocus() {
        searchInput.showKeyBoard(false);
    }
}
