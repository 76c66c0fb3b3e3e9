/*
 * Finds chat components inside a page's layered container. getAllLayers emits each layer of an
 * OpenContext, or an error when the context is null. The component getters keep only the component
 * groups among those layers, ask each group for a component by identity or by contract class, and
 * pass on the first match. Other helpers fetch the OpenContext from a parameter map or from an
 * Android Context.
 */
package com.taobao.message.message_open_api.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.category.ComponentCategoryList;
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

    /**
     * Keys of the call parameter map; both map helpers read the PARAM_OPEN_CONTEXT entry.
     */
    public static final String PARAM_IDENTITY = "identity";
    public static final String PARAM_OPEN_CONTEXT = "openContext";
    public static final String PARAM_CONTEXT = "context";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    /**
     * Emits at most one chat component. Each component group among the layers is asked for it by
     * identity when one is given, otherwise by the IChat contract class.
     */
    public static Observable<ChatContract.IChat> getChatComponent(OpenContext openContext, final String identity) {
        // take(1) keeps whichever match arrives first from any group, then disposes the remaining
        // lookups.
        return getAllLayers(openContext).ofType(AbsComponentGroup.class).flatMap(new Function<AbsComponentGroup, ObservableSource<ChatContract.IChat>>() {

            @Override
            public ObservableSource<ChatContract.IChat> apply(AbsComponentGroup observer) throws Exception {
                // A null or empty identity falls back to the lookup by class.
                if (!TextUtils.isEmpty(identity)) {
                    return observer.observeComponentById(identity);
                } else {
                    return observer.observeComponentByClass(ChatContract.IChat.class);
                }
            }
        }).take(1);
    }

    /**
     * Same lookup as getChatComponent, but the class fallback targets IMessageFlow.
     */
    public static Observable<MessageFlowContract.IMessageFlow> getMessageFlow(OpenContext openContext, final String identity) {
        return getAllLayers(openContext).ofType(AbsComponentGroup.class).flatMap(new Function<AbsComponentGroup, ObservableSource<MessageFlowContract.IMessageFlow>>() {

            @Override
            public ObservableSource<MessageFlowContract.IMessageFlow> apply(AbsComponentGroup observer) throws Exception {
                if (!TextUtils.isEmpty(identity)) {
                    return observer.observeComponentById(identity);
                } else {
                    return observer.observeComponentByClass(MessageFlowContract.IMessageFlow.class);
                }
            }
        }).take(1);
    }

    /**
     * Same lookup for the chat input component, falling back to the IInput class.
     */
    public static Observable<InputContract.IInput> getChatInput(OpenContext openContext, final String identity) {
        return getAllLayers(openContext).ofType(AbsComponentGroup.class).flatMap(new Function<AbsComponentGroup, ObservableSource<InputContract.IInput>>() {

            @Override
            public ObservableSource<InputContract.IInput> apply(AbsComponentGroup observer) throws Exception {
                if (!TextUtils.isEmpty(identity)) {
                    return observer.observeComponentById(identity);
                } else {
                    return observer.observeComponentByClass(InputContract.IInput.class);
                }
            }
        }).take(1);
    }

    /**
     * Same lookup for the category list component, falling back to the ComponentCategoryList
     * class.
     */
    public static Observable<ComponentCategoryList> getCategoryList(OpenContext openContext, final String identity) {
        return getAllLayers(openContext).ofType(AbsComponentGroup.class).flatMap(new Function<AbsComponentGroup, ObservableSource<ComponentCategoryList>>() {

            @Override
            public ObservableSource<ComponentCategoryList> apply(AbsComponentGroup observer) throws Exception {
                if (!TextUtils.isEmpty(identity)) {
                    return observer.observeComponentById(identity);
                } else {
                    return observer.observeComponentByClass(ComponentCategoryList.class);
                }
            }
        }).take(1);
    }

    /**
     * Reads the value stored under PARAM_OPEN_CONTEXT. A missing key gives null, and a value of
     * another type makes the cast throw.
     */
    public static OpenContext getOpenContextFromContext(Map<String, Object> context) {
        return (OpenContext) context.get(PARAM_OPEN_CONTEXT);
    }

    /**
     * Reads the same PARAM_OPEN_CONTEXT entry, cast to DynamicContainer instead.
     */
    public static DynamicContainer getContainerFromContext(Map<String, Object> context) {
        return (DynamicContainer) context.get(PARAM_OPEN_CONTEXT);
    }

    /**
     * Returns null when the Context neither hosts a dynamic container itself nor is a
     * FragmentActivity with a fragment that does.
     */
    @Nullable
    public static OpenContext getOpenContextFromContext(Context context) {
        // A Context that hosts the container directly wins over any of its fragments.
        if (context instanceof INeedDynamicContainer) {
            return ((INeedDynamicContainer) context).getDynamicContainer();
        } else if (context instanceof FragmentActivity) {
            // fall back to the first attached fragment that hosts a dynamic container
            List<Fragment> fragmentList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            // Fragments are checked in fragment-manager order, and one that returns a null
            // container is skipped rather than ending the search.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof INeedDynamicContainer) {
                    OpenContext pageContext = ((INeedDynamicContainer) fragment).getDynamicContainer();
                    if (pageContext != null) {
                        return pageContext;
                    }
                }
            }
        }
        return null;
    }

    public static Observable<IComponentized> getAllLayers(OpenContext openContext) {
        // Callers chain on this observable, so a null context is reported as a CallException error
        // signal instead of a thrown exception.
        if (openContext == null) {
            return Observable.error(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "opencontext is null!!!"));
        }
        List<Observable<IComponentized>> observableList = new ArrayList<>();
        // The layer count is read during this call, so the list is a snapshot and layers added
        // later are not emitted.
        for (int i = 0; i < openContext.getLayerManager().getLayerCount(); i++) {
            observableList.add(Observable.just(openContext.getLayerManager().getLayerAt(i)));
        }
        // Each source is a single-item just, so the merged stream emits every layer once, in index
        // order, and then completes.
        return Observable.merge(observableList);
    }
}
