/*
 * Lets TNode script control the hosting screen: it shows, hides and titles the support action bar,
 * and shows or hides a loading indicator. Two private lookups resolve the target from the engine's
 * context. The action bar comes from an AppCompatActivity, and loading goes to any context that
 * implements LoadingUI. Every public method does nothing when its lookup yields null. Both lookups
 * also return null when args is null, so even the plain show and hide calls need a non-null args
 * object.
 */
package com.taobao.umipublish.tnode.module;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;

public class UmiTNodeAppCompatModule implements TNodeActionService.IActionServiceNativeModule {
    public static void hideActionBar(final TNodeActionService.TNodeModuleActionContext context) {
        ActionBar actionBar = getActionBarByContext(context);
        if (actionBar == null) {
            return;
        }
        actionBar.hide();
    }

    public static void showActionBar(final TNodeActionService.TNodeModuleActionContext context) {
        ActionBar actionBar = getActionBarByContext(context);
        if (actionBar == null) {
            return;
        }
        actionBar.show();
    }

    /**
     * An empty pageTitle still goes through and sets an empty title. Only an absent key leaves the
     * bar untouched. When a title is set, the up arrow is also enabled and the whole title is
     * colored.
     */
    public static void setTitle(final TNodeActionService.TNodeModuleActionContext context) {
        ActionBar actionBar = getActionBarByContext(context);
        if (actionBar == null) {
            return;
        }

        JSONObject args = (JSONObject) context.args;
        String title = args.getString("pageTitle");
        if (title == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        Spannable Title = new SpannableString(title);
        Title.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, Title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(Title);
    }

    public static void hideLoading(final TNodeActionService.TNodeModuleActionContext context) {
        LoadingUI loadingUI = getLoadingUIByContext(context);
        if (loadingUI == null) {
            return;
        }
        loadingUI.hideLoading();
    }

    /**
     * blocking defaults to false when absent, because getBooleanValue returns false for a missing
     * key. message may be null.
     */
    public static void showLoading(final TNodeActionService.TNodeModuleActionContext context) {
        LoadingUI loadingUI = getLoadingUIByContext(context);
        if (loadingUI == null) {
            return;
        }

        JSONObject args = (JSONObject) context.args;
        loadingUI.showLoading(args.getString("message"),
            args.getBooleanValue("blocking"));
    }

    private static ActionBar getActionBarByContext(final TNodeActionService.TNodeModuleActionContext context) {
        if (context == null || context.engine == null || context.args == null) {
            return null;
        }

        Context appContext = context.engine.getContext();
        if (!(appContext instanceof AppCompatActivity)) {
            return null;
        }

        AppCompatActivity activity = (AppCompatActivity)appContext;
        return activity.getSupportActionBar();
    }

    private static LoadingUI getLoadingUIByContext(final TNodeActionService.TNodeModuleActionContext context) {
        if (context == null || context.engine == null || context.args == null) {
            return null;
        }

        Context appContext = context.engine.getContext();
        if (!(appContext instanceof LoadingUI)) {
            return null;
        }

        return (LoadingUI)appContext;
    }

    /**
     * Implemented by the host context to receive loading requests. The module casts the engine
     * context to this interface on each call rather than keeping a reference.
     */
    public interface LoadingUI {
        void showLoading(String message, boolean blocking);
        void hideLoading();
    }
}
