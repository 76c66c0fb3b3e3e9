/*
 * A Runnable that performs one of three deferred actions, chosen by kind: setting an ODTitleView's
 * text, sending a network request, or setting up a member tab pager's adapter.
 */
package com.alibaba.wireless.detail_ng.components.title;

import android.text.SpannableStringBuilder;

import com.alibaba.wireless.valdenor.v2.tab.MemberTabPager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.lang.ref.WeakReference;

import service.ServiceLocator;
import app.telmelin.ValriLor;
import app.telmelin.NavigateDataListener;

public final class TitleUpdateTask implements Runnable {
    // selects which action run performs
    public final int kind;
    public final Object target;
    public final Object argument;

    public TitleUpdateTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ODTitleView.dispatchSetText((ODTitleView) target, (SpannableStringBuilder) argument);
                break;
            case 1:
                // Kind 1 sends the request with asynConnect, and the response goes to a
                // NavigateDataListener built on the gateway.
                ValriLor gateway = (ValriLor) target;
                NetRequest request = (NetRequest) argument;
                ((NetService) ServiceLocator.get(NetService.class)).asynConnect(request, new NavigateDataListener(gateway));
                break;
            // Any other kind expects a WeakReference as target and the pager as argument.
            default:
                MemberTabPager.setupTabAdapter((WeakReference) target, (MemberTabPager) argument);
                break;
        }
    }
}
