/*
 * Turns a DinamicX "window selected" event into an extension word on the search list. handleEvent
 * reads the first argument as the word. When the word is non-empty and the render context leads to
 * a search list view, the list receives a value built from the key "wordName" and that word. Each
 * method first checks the static flag, which can take over the call before any of this runs.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.newsearch.result.view.ISearchListView;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXWindow_selectedEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_WINDOW_SELECTED = -655969911598819249L;

    @Nullable
    private ISearchListView getSearchListView(DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ISearchListView) iSurgeon.surgeon$dispatch("3", new Object[]{this, dXRuntimeContext});
        } else if (!(dXRuntimeContext.getUserContext() instanceof CyberDXUserContext) || !(((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext() instanceof SearchRenderContext)) {
            return null;
        } else {
            return ((SearchRenderContext) ((CyberDXUserContext) dXRuntimeContext.getUserContext()).getContext()).getSearchListView();
        }
    }

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (objArr != null && objArr.length > 0) {
            Object firstArg = objArr[0];
            String word = "";
            if (firstArg != null) {
                word = (String) firstArg;
            }
            // Only a non-empty word reaches the list, so blank selections never add an entry.
            if (!TextUtils.isEmpty(word)) {
                ISearchListView searchListView = getSearchListView(dXRuntimeContext);
                if (searchListView != null) {
                    searchListView.addExtensionWord(c_2.c("wordName", word));
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
            return;
        }
        // Binding adds nothing beyond the parent's behaviour once the flag check passes.
        super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
    }
}
