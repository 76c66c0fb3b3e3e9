/*
 * Supplies rows for a list of login history accounts and owns the ArrayFilter that narrows them.
 * getView shows each account's userInputName after passing it through AccountUtil.hideAccount. It
 * sets the account as the name view's tag and attaches the click and long-click listeners from the
 * first constructor, so those listeners read the account back from the clicked view. getFilter
 * creates the filter once and pushes the current site flag and count listener into it on every
 * call, so those setters take effect at the next getFilter call. The filter writes its results
 * back through resetList, which is why deletions go through afterDeleteHistory to refresh the
 * filter's full snapshot as well.
 */
package com.ali.user.mobile.login.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.FontUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The adapter of the login history list
 */
public class LoginHistoryAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown. Filter results replace it wholesale, so it can be a subset of all
     * history.
     */
    private List<HistoryAccount> mObjects;
    protected LayoutInflater mInflater;
    private ArrayFilter mFilter;
    /**
     * Read only by getFilter, which copies it into the filter.
     */
    private boolean mFilterSiteFlag = false;

    /**
     * the flag of whether filter login history by site or not,
     * default is false
     */
    public boolean getFilterSiteFlag() {
        return mFilterSiteFlag;
    }

    public void setFilterSiteFlag(boolean filterSiteFlag) {
        this.mFilterSiteFlag = filterSiteFlag;
    }

    /**
     * the filterCountListener, can be override if necessary
     */
    private FilterCountListener mFilterCountListener;

    public FilterCountListener getFilterCountListener() {
        return mFilterCountListener;
    }

    public void setFilterCountListener(FilterCountListener mFilterCountListener) {
        this.mFilterCountListener = mFilterCountListener;
    }

    /**
     * The width of a row's name, in ems (as the account input's); 0 leaves the layout's width.
     */
    private int mEms;

    public void setEms(int ems) {
        mEms = ems;
    }

    /**
     * the onLongClickListener of each item
     */
    private View.OnLongClickListener mOnDeleteListener;

    /**
     * the onClickListener of each item
     */
    private View.OnClickListener mOnItemClickListener;

    public LoginHistoryAdapter(Context context, View.OnLongClickListener delOnLongClick, View.OnClickListener clickListener,
                               List<HistoryAccount> objects) {
        this.mOnDeleteListener = delOnLongClick;
        this.mOnItemClickListener = clickListener;
        init(context, objects);
    }

    /**
     * This constructor leaves both listeners null, so its rows get no click handling.
     * Arrays.asList wraps the array in a fixed-size list.
     */
    public LoginHistoryAdapter(Context context, HistoryAccount[] objects) {
        init(context, Arrays.asList(objects));
    }

    /**
     * after delete existed history, adjust history account list and reset its data
     *
     * @param object List<HistoryAccount>
     */
    public void afterDeleteHistory(List<HistoryAccount> object) {
        // Order matters here: resetList runs first because updateOriginData copies getHistoryList
        // into the filter's snapshot.
        resetList(object);
        getFilter().updateOriginData();
    }

    public void resetList(List<HistoryAccount> object) {
        mObjects = object;
    }

    public List<HistoryAccount> getHistoryList() {
        return mObjects;
    }

    /**
     * Store the list of objects and the inflater to use when inflating views.
     */
    private void init(Context context, List<HistoryAccount> objects) {
        mObjects = objects;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view asks for no rows and getItem's null branch
        // is not reached through getView.
        return mObjects != null ? mObjects.size() : 0;
    }

    @Override
    public HistoryAccount getItem(int position) {
        return mObjects != null ? mObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an account's id changes when the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HistoryViews views;
        // Row views are inflated once and their children are cached in a HistoryViews tag for
        // recycled rows to reuse, which is why the clearButton typeface is set only at inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.security_recent_filter_item, parent, false);
            views = new HistoryViews();
            views.nameView = (TextView) convertView.findViewById(R.id.name);
            views.clearButton = (TextView) convertView.findViewById(R.id.clearButton);
            views.clearButton.setTypeface(FontUtil.getDefaultFont());
            convertView.setTag(views);
        } else {
            views = (HistoryViews) convertView.getTag();
        }

        final HistoryAccount item = getItem(position);
        // add the logon id
        HistoryAccount loginHistory = item;
        String logonId = loginHistory.userInputName;
        String processedLogonId = AccountUtil.hideAccount(logonId);
        views.nameView.setText(processedLogonId);
        if (mEms > 0) {
            views.nameView.setEms(mEms);
        }
        // The tag is the account object itself, and the item listeners read it back from the view.
        views.nameView.setTag(loginHistory);
        views.nameView.setOnClickListener(mOnItemClickListener);
        views.nameView.setOnLongClickListener(mOnDeleteListener);

        return convertView;
    }

    @Override
    public ArrayFilter getFilter() {
        if (mFilter == null) {
            // Passing null for the originals makes the filter snapshot getHistoryList on its first
            // pass.
            mFilter = new ArrayFilter(null, this);
        }
        mFilter.setFilterBySite(mFilterSiteFlag);
        mFilter.setFilterCountListener(mFilterCountListener);
        return mFilter;
    }

    final class HistoryViews {
        public TextView nameView;
        public TextView clearButton;
    }
}
