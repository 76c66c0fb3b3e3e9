/*
 * Restores and saves the chat input's draft. Once the component with id DefaultChatInputComponent
 * is available as an InputContract.IInput, a DraftHelper is built from it and the conversation
 * data, and the draft is restored. When the feature unmounts, that same helper saves the draft, so
 * a draft is saved only if the input component arrived before unmount.
 */
package com.taobao.message.chat.component.chatinput.feature.draft;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

/**
 * Desc: Draft Feature Impl
 */
@ExportExtension
public class DraftFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.draft";
    private static final String TAG = "DraftFeature";
    /**
     * Stays null until the input component is delivered; componentWillUnmount checks this to
     * decide whether to save.
     */
    private DraftHelper draftHelper;

    @Override
    public long delayInitTime() {
        return 300l;
    }

    @Override
    public void componentWillMount(@NonNull final AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription is added to mDisposables with the feature's other subscriptions, and
        // errors from the stream are only logged, never rethrown.
        mDisposables.add(observeComponentById("DefaultChatInputComponent", InputContract.IInput.class)
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput iInput) throws Exception {
                        draftHelper = new DraftHelper(iInput, mConversation, mIdentity, mDataSource);
                        draftHelper.restoreDraft();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (draftHelper != null) {
            draftHelper.saveDraft();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
