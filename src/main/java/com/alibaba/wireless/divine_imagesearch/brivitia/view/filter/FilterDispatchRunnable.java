package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import com.alibaba.wireless.home.newb.v2.fragment.NewBHomeFragmentV2;
import com.alibaba.wireless.im.ui.chat.receive.ChatMessageRingFeature;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * One runnable type shared by four unrelated call sites, chosen by kind; target and argument are
 * cast to that site's types with no check.
 */
public final class FilterDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public FilterDispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Any kind other than 0, 1 or 2 falls to the header update, so a wrong kind fails with a
        // cast error, not silently.
        switch (kind) {
            case 0:
                ImageFilterViewModel$getRightFilterData$1.applyFilters((ImageFilterViewModel) target, (List) argument);
                return;
            case 1:
                NewBHomeFragmentV2.applyValue((NewBHomeFragmentV2) target, (String) argument);
                return;
            case 2:
                ChatMessageRingFeature.notifyForMessage((ChatMessageRingFeature) target, (Message) argument);
                return;
            default:
                HeaderComponent.runUpdateTitle((HeaderComponent) target, (DynamicViewVO) argument);
                return;
        }
    }
}
