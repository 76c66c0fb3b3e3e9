/*
 * Resolves the FragmentActivity behind a TNode module call from the engine's context. It returns
 * null when the action context or its engine is null, or when the context is not a
 * FragmentActivity.
 */
package com.taobao.umipublish.tnode.module;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;

public class ModuleUtil {

    public static FragmentActivity getFragmentActivityByContext(final TNodeActionService.TNodeModuleActionContext actionContext) {
        if (actionContext == null || actionContext.engine == null) {
            return null;
        }

        Context context = actionContext.engine.getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity)context;
        }

        return null;
    }
}
