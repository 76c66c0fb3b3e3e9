/*
 * Base for small view components: the constructor inflates the layout whose id the subclass
 * returns from createContentResId and keeps it as contentView for child lookups and callers.
 * Inflation runs inside this constructor, before any subclass field is set, so createContentResId
 * must not read subclass state.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * 开发时子View，不要add或者remove 父亲View，子View的布局要单一
 */
public abstract class BaseLayoutItem {

    protected Context context = null;
    protected LayoutInflater inflater = null;
    protected View contentView = null;


    public BaseLayoutItem(Context context) {
        initLayoutView(context);
    }

    private void initLayoutView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout params take effect only once a caller adds
        // the view to a container.
        contentView = inflater.inflate(createContentResId(), null);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public abstract int createContentResId();

    public View getContentView() {
        return contentView;
    }

    public void startActivity(Intent intent) {
        IntentPackageAdapter.startActivity(context, intent);
    }

    public boolean startActivityForResult(Intent intent, int requestCode) {
        // A non-Activity context returns false and nothing is launched.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

}
