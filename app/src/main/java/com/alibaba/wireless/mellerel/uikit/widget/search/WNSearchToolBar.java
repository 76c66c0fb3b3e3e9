/*
 * A toolbar that hosts a WNSearchEditText and a forward button, and turns a search request from
 * either into a WNSearchHistoryRecord for the registered IOnSearchClick. Both the forward click
 * and the search box's keyboard search action run forward2OfferWithMemberId, which shows a toast
 * and stops when the trimmed input is empty. The WNBaseToolBar hooks supply the layout, look up
 * the child views and register the listeners. Detaching drops the search callback and unhooks both
 * listeners. As in WNSearchEditText, methods first offer the call to $surgeonFlag through
 * InstrumentAPI.
 */
package com.alibaba.wireless.mellerel.uikit.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;
import com.alibaba.wireless.mellerel.uikit.widget.WNBaseToolBar;

public class WNSearchToolBar extends WNBaseToolBar implements WNSearchEditText.IOnActionSearch {
    private static transient ISurgeon $surgeonFlag;
    private Button mForward;
    private WNSearchEditText mSearchEditText;
    /**
     * Receives the record built from the input; while it is null, a valid search passes the input
     * check and then does nothing further.
     */
    private IOnSearchClick mOnSearchClick;

    public WNSearchToolBar(Context context) {
        super(context);
    }

    public WNSearchToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WNSearchToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dealWithMenuClick(MenuItem item) throws Exception {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, item});
        }
    }

    private void forward2OfferWithMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // getText returns null when the search box has no input view; TextUtils.isEmpty treats
        // null as empty, so the check below covers that case.
        String input = mSearchEditText.getText();

        // Input of only whitespace, such as three spaces, trims to length 0 and is rejected with
        // the toast, just like null or empty input.
        if (TextUtils.isEmpty(input) || input.trim().length() == 0) {
            Toast.makeText(getContext(), R.string.wn_offer_search_no_input_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        WNSearchHistoryRecord record = new WNSearchHistoryRecord();
        // The key is stored trimmed: an input of "  shoes " produces the key "shoes".
        record.setKey(input.trim());
        if (mOnSearchClick != null) {
            mOnSearchClick.onSearchClick(record);
        }
    }

    @Override
    public void findAllViewByIds() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // mBack is inherited from WNBaseToolBar. All three ids must exist in the layout returned
        // by getCurrentLayoutId.
        mBack = findViewById(R.id.widget_wn_search_navigator_back);
        mForward = findViewById(R.id.widget_wn_search_navigator_forward);
        mSearchEditText = findViewById(R.id.widget_wn_search_navigator_search_input);
    }

    @Override
    public int getCurrentLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return R.layout.widget_wn_search_toolbar_layout;
    }

    @Override
    public int getMenuResId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        // 0 is not a valid resource id (Resources.ID_NULL), so this toolbar names no menu
        // resource.
        return 0;
    }

    @Override
    public void onActionSearch() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The keyboard search and the forward button share one path, so both apply the same input
        // check and build the same record.
        forward2OfferWithMemberId();
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.widget_wn_search_navigator_forward) {
            forward2OfferWithMemberId();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Clearing the callback and both listeners means no search request from this toolbar
        // reaches the owner after detach.
        mOnSearchClick = null;
        if (mForward != null) {
            mForward.setOnClickListener(null);
        }
        if (mSearchEditText != null) {
            mSearchEditText.setOnActionSearch(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void registerClickListener() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Dereferences both views without null checks, so this must run after findAllViewByIds has
        // assigned them.
        mForward.setOnClickListener(this);
        // Registering this toolbar as the search box's callback is how a keyboard search reaches
        // forward2OfferWithMemberId.
        mSearchEditText.setOnActionSearch(this);
    }

    public void setOnSearchClick(IOnSearchClick onSearchClick) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, onSearchClick});
            return;
        }
        mOnSearchClick = onSearchClick;
    }

    public void setText(String input) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, input});
            return;
        }
        if (mSearchEditText != null) {
            // Passing through the search box's setText also updates its close button through its
            // text watcher.
            mSearchEditText.setText(input);
        }
    }

    /**
     * Implemented by the owner that handles a validated search; the record carries the trimmed
     * input as its key.
     */
    public interface IOnSearchClick {
        void onSearchClick(WNSearchHistoryRecord record);
    }

    public void showKeyBoard() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mSearchEditText != null) {
            // Delegates to the search box, which forces focus onto its input before requesting the
            // keyboard.
            mSearchEditText.showKeyBoard();
        }
    }
}
