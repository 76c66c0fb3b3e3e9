/*
 * Helpers for feature code that must find chat components inside an OpenContext. getAllLayers
 * turns the layer manager's layers into one Observable. The getChat, getChatInput and
 * getMessageFlow lookups keep only AbsComponentGroup layers, look the component up by id or by
 * contract interface, and stop after the first match. Other helpers pull an OpenContext out of a
 * call-context map under the "openContext" key, or out of an Android Context that is, or hosts a
 * fragment that is, an INeedDynamicContainer.
 */
package com.taobao.message.feature.api.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CUtil {

    public static final String PARAM_OPEN_CONTEXT = "openContext";
    public static final String PARAM_IDENTITY = "identity";
    public static final String PARAM_CONTEXT = "context";//json context

    /**
     * A null context becomes an error emission rather than an exception, so subscribers receive
     * ERR_CODE_OPENCONTEXT_NULL through onError.
     */
    public static Observable<IComponentized> getAllLayers(final OpenContext openContext) {
        if (openContext == null) {
            return Observable.error(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "opencontext is null!!!"));
        }
        List<Observable<IComponentized>> allLayers = new ArrayList<>();
        // Layer count is re-read on each pass; with zero layers the merge of an empty list
        // completes without emitting.
        for (int i = 0; i < openContext.getLayerManager().getLayerCount(); i++) {
            allLayers.add(Observable.just(openContext.getLayerManager().getLayerAt(i)));
        }

        return Observable.merge(allLayers);
    }

    /**
     * Emits at most one IChat. take(1) ends the stream after the first layer that yields one, so
     * later layers stop being searched.
     */
    public static Observable<ChatContract.IChat> getChatComponent(final OpenContext openContext, final String id) {
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<ChatContract.IChat>>() {
                    @Override
                    public ObservableSource<ChatContract.IChat> apply(AbsComponentGroup absComponentGroup) throws Exception {
                        // A non-empty id selects one component instance; an empty or null id
                        // matches any component implementing the contract, e.g. id "" falls
                        // through to observeComponentByClass(IChat.class).
                        if(!TextUtils.isEmpty(id)){
                            return absComponentGroup.observeComponentById(id);
                        }
                        return absComponentGroup.observeComponentByClass(ChatContract.IChat.class);
                    }
                }).take(1);
    }

    /**
     * Reads the same "openContext" entry as getOpenContextFromContext but casts it to
     * DynamicContainer, so the stored value must be of that type or the cast throws.
     */
    public static DynamicContainer getContainerFromContext(Map<String, Object> context) {
        return (DynamicContainer) context.get(PARAM_OPEN_CONTEXT);
    }

    public static OpenContext getOpenContextFromContext(Map<String, Object> context) {
        return  (OpenContext) context.get(PARAM_OPEN_CONTEXT);
    }

    /**
     * Returns null when the context neither carries a container itself nor hosts one.
     */
    @Nullable
    public static OpenContext getOpenContextFromContext(Context context) {
        // A context that provides its own container wins over any fragment it hosts.
        if (context instanceof INeedDynamicContainer) {
            return ((INeedDynamicContainer) context).getDynamicContainer();
        } else if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                // Fragments are checked in the order the manager returns them; the first non-null
                // container is returned and fragments whose container is null are skipped.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof INeedDynamicContainer) {
                        OpenContext openContext = ((INeedDynamicContainer) fragment).getDynamicContainer();
                        if (openContext != null) {
                            return openContext;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getChatComponent, for the chat input contract.
     */
    public static Observable<InputContract.IInput> getChatInput(final OpenContext openContext, final String id) {
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<InputContract.IInput>>() {
                    @Override
                    public ObservableSource<InputContract.IInput> apply(AbsComponentGroup absComponentGroup) throws Exception {
                        if(!TextUtils.isEmpty(id)){
                            return absComponentGroup.observeComponentById(id);
                        }
                        return absComponentGroup.observeComponentByClass(InputContract.IInput.class);
                    }
                }).take(1);
    }

    /**
     * Same lookup as getChatComponent, for the message flow contract.
     */
    public static Observable<MessageFlowContract.IMessageFlow> getMessageFlow(final OpenContext openContext, final String id) {
        return getAllLayers(openContext)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<MessageFlowContract.IMessageFlow>>() {
                    @Override
                    public ObservableSource<MessageFlowContract.IMessageFlow> apply(AbsComponentGroup absComponentGroup) throws Exception {
                        if(!TextUtils.isEmpty(id)){
                            return absComponentGroup.observeComponentById(id);
                        }
                        return absComponentGroup.observeComponentByClass(MessageFlowContract.IMessageFlow.class);
                    }
                }).take(1);
    }

    public static FragmentManager sCompatFrgMgr;
}
