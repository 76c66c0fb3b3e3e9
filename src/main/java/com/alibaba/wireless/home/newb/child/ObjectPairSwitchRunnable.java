/*
 * Wraps one of four static two-argument calls in a Runnable, so a callback can be queued with only
 * an int and two objects. run casts target and extra to the types the selector's branch expects
 * and passes them on. Any selector other than 0, 1 or 2 takes the default branch. Objects of the
 * wrong type for their branch fail with ClassCastException when run executes, not when the object
 * is built.
 */
package com.alibaba.wireless.home.newb.child;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.taobao.message.chat.component.group.feature.input.GroupInputFeature;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentExtension;

// Runs one of several two-argument callbacks, chosen by selector
public final class ObjectPairSwitchRunnable
        implements Runnable {

    /**
     * Chooses the branch in run; it is fixed at construction.
     */
    public final int selector;
    public final Object target;
    public final Object extra;

    public ObjectPairSwitchRunnable(int i, Object obj, Object ext) {
        selector = i;
        target = obj;
        extra = ext;
    }

    @Override
    public final void run() {
        int sel = selector;
        Object ext = extra;
        Object obj = target;
        // Example: selector 2 with a GroupInputFeature and a String array calls
        // onCameraPermissionDenied with them; selector 7 falls through to the extension call.
        switch (sel) {
            case (0):
                // Here target must be the Protocol and extra the fragment.
                CyberV2HaoHuoRecFragmentV2$onResume$1$1.handleStreamSuccess((Protocol) obj, (CyberV2HaoHuoRecFragmentV2) ext);
                break;
            case (1):
                ConversationService.loadConversationSnapshot((ConversationService) obj, (ConversationService.Callback) ext);
                break;
            case (2):
                GroupInputFeature.onCameraPermissionDenied((GroupInputFeature) obj, (String[]) ext);
                break;
            default:
                // The order is reversed in this branch: extra, the extension, is passed first and
                // target, the component, second.
                AbsComponent component = (AbsComponent) obj;
                AbsComponent.runExtensionWillMount((IComponentExtension) ext, component);
                break;
        }
    }
}
