/*
 * A RelativeLayout title bar for contact pages that inflates its own layout into itself. It wires
 * the back image so that a click sends an "amug_back" tracking event and then finishes the hosting
 * activity.
 */
package com.alibaba.wireless.im.ui.contact.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

/**
 *common title bar for im contact pages
 */
public class ContactTitleBarView extends RelativeLayout{
    private ImageView backView;

    public ContactTitleBarView(Context context) {
        super(context);
        initView();
    }

    public ContactTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContactTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ContactTitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors call this, so the layout must contain an ImageView with id
     * im_contact_return; otherwise setting the listener throws a NullPointerException during
     * construction.
     */
    private void initView(){
        inflate(getContext(), R.layout.im_contacts_title_bar, this);
        backView = (ImageView)findViewById(R.id.im_contact_return);
        backView.setOnClickListener(view -> onBackClick(view));
    }

    /** The back view's click step, as app.dispatch.ClickRouterLite calls it. */
    public static void onBackClick(ContactTitleBarView bar, View view) {
        // Delegates to the private handler, so an outside caller runs the same
        // tracking-then-finish path as a tap on the back image.
        bar.onBackClick(view);
    }

    private void onBackClick(View view) {
        // The tracking call gets an empty property map, presized for one entry.
        HashMap<String, String> map = new HashMap<String, String>(1);
        DataTrack.getInstance().customEvent("", "amug_back", map);
        // Assumes the view's context is an Activity; a view inflated with a wrapped context would
        // throw ClassCastException here before finish runs.
        Activity activity = (Activity)getContext();
        activity.finish();
    }
}
