/*
 * Extension of InputComponent that turns "url" bubble events from input items into page
 * navigation. It reads the item's actionUrl, binds the runtime's parameters plus a sessionType
 * derived from the component's biz type, and opens the result with Nav. If anything in building
 * the URL fails, it opens the raw actionUrl instead. Events of every kind, handled or not, are
 * still passed on to the base handler.
 */
package com.taobao.message.chat.component.chatinput;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;

@ExportExtension
public class NavPanelUrlFeature extends ComponentExtension<InputComponent> {
    public static final String NAME = "extension.message.chat.navPanelUrl";
    private static final String TAG = "NavPanelUrlFeature";

    public NavPanelUrlFeature() {}

    @NonNull @Override public String getName() {
        return NAME;
    }

    @Override public boolean handleEvent(BubbleEvent<?> event) {
        if (!"url".equals(event.name)) {
            return super.handleEvent(event);
        }

        // Starts empty, so an event whose object is not an item, or an item with no actionUrl,
        // leads to no navigation.
        String url = "";
        if (event.object instanceof ChatInputItemVO) {
            url = ((ChatInputItemVO) event.object).actionUrl;
        }


        if (!TextUtils.isEmpty(url) && mComponent != null) {
            Activity activity = mComponent.getRuntimeContext().getContext();

            try {
                // Maps the numeric biz type, as a string, to a data source type and entity type; a
                // failure anywhere in this lookup falls to the catch below.
                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance()
                    .getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(mComponent.getProps().getBizType() + "");

                Bundle params = new Bundle();
                // Copies the runtime's parameters first, so the sessionType put next overrides any
                // value of the same name.
                if (mComponent.getRuntimeContext().getParam() != null) {
                    params.putAll(mComponent.getRuntimeContext().getParam());
                }
                params.putString("sessionType", getOldSessionType(types.dataSourceType, types.entityType));
                // Applies the same parameters through both URLUtil binding helpers, the plain one
                // first and then the encoded-string one.
                String finalUrl = URLUtil.bindParam4EncodedStrWith$(URLUtil.bindParamWith$(url, params), params);
                new Nav(activity).e(finalUrl);
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable);
                new Nav(activity).e(url);
            }
        }

        return super.handleEvent(event);
    }

    /**
     * IM定义会话类型方式与旧消息中心旺信不同，需要转换
     */
    public static String getOldSessionType(String dataSourceType, String entityType) {
        if ("im_cc".equals(dataSourceType)) {
            if ("U".equals(entityType)) {
                return "1";
            } else if ("G".equals(entityType)) {
                return "3";
            }
        } else if ("im_bc".equals(dataSourceType)) {
            return "2";
        }
        return "0";
    }

    @Override public long delayInitTime() {
        // Gives the container a fixed delay value of 300 for initializing this extension.
        return 300L;
    }
}
