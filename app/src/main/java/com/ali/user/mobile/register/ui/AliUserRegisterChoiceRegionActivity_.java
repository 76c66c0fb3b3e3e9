/*
 * Subclass of the region-choice screen that loads its layout in onCreate and, after every
 * setContentView overload, looks up the list, letter-index and title-bar views before calling the
 * parent's init. The nested IntentBuilder_ builds an intent aimed at this subclass and launches
 * it, with or without asking for a result.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUBladeView;
import com.ali.user.mobile.ui.widget.AUPinnedHeaderListView;
import com.ali.user.mobile.ui.widget.AUTitleBar;

public final class AliUserRegisterChoiceRegionActivity_
    extends AliUserRegisterChoiceRegionActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Any setContentView overload runs afterSetContentView_, so the three view fields are
        // assigned only from this point on. Code running inside super.onCreate above still sees
        // them as null.
        setContentView(R.layout.alimember_register_region);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        mListView = ((AUPinnedHeaderListView) findViewById(R.id.register_list));
        mLetterView = ((AUBladeView) findViewById(R.id.contacts_letters_list));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.register_region_title));
        // init must come after the three lookups, because it runs with whatever the view fields
        // hold at that moment.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static AliUserRegisterChoiceRegionActivity_.IntentBuilder_ intent(Context context) {
        return new AliUserRegisterChoiceRegionActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        /**
         * The intent is created once per builder and returned as the same instance by get, so
         * changes made to it still apply to a later start.
         */
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AliUserRegisterChoiceRegionActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public AliUserRegisterChoiceRegionActivity_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_ .setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A result can only be requested from an Activity. For any other Context the builder
            // falls back to a plain start, and no result is delivered.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
