/*
 * Resolves a component name to its class with a fixed string switch covering the ten names that
 * BasicCardPkgExportCRegister puts into ClassPool. An unknown name yields null, so this lookup and
 * the ClassPool entries must be edited together.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DynamicXMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

/**
 * Extends ExportComponentService, which declares getClassByName as the hook this class implements.
 */
public class BasicCardPkgExportCService extends ExportComponentService {

    /**
     * A switch on a String matches with equals, so matching is exact and case-sensitive. For
     * example, "component.message.flowItem.goods" returns GoodsMessageView.class, while
     * "component.message.flowItem.Goods" falls through to null. A null name throws
     * NullPointerException at the switch.
     */
    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        switch (name) {
            case "component.message.flowItem.unitcenter":
                return UnitCenterMessageView.class;
            // The order of cases does not matter, because each string label is distinct and each
            // case returns at once.
            case "component.key.base.jsi":
                return JSIComponent.class;
            case "component.message.flowItem.dynamicXComponent":
                return DynamicXMessageView.class;
            case "component.message.flowItem.template":
                return TemplateMessageView.class;
            case "component.message.flowItem.videohint":
                return VideoHintMessageView.class;
            case "component.message.flowItem.voicehint":
                return VoiceHintMessageView.class;
            case "component.message.flowItem.lastviewhint":
                return LastViewHintMessageView.class;
            case "component.message.flowItem.mergeForwardMessage":
                return MergeForwardMessageView.class;
            case "component.message.flowItem.dynamic":
                return DynamicMessageView.class;
            case "component.message.flowItem.goods":
                return GoodsMessageView.class;
        }
        // Null is the no-match result, so callers must check for it before using the class.
        return null;
    }


}
