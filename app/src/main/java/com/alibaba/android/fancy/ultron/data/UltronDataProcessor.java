/*
 * Turns a list of Ultron components and the dynamic templates held by a DMContext into an
 * UltronData with header, body and footer lists. Registered OnProcessListeners first rewrite the
 * component list in turn. Next, the context's templates are narrowed to zip templates. Last, each
 * pelrito or native component is wrapped in an UltronComponentModel and placed by its position.
 * processResponse only forwards a response to a ParseResponseHelper built from the constructor's
 * context, and parseUltronData reads from whichever context it is passed.
 */
package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.stat.CommonUtils;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import app.display3.DisplayUtil2;

import java.util.ArrayList;
import java.util.List;

public class UltronDataProcessor {
    private static final String TAG = "UltronParserDelegate";

    /**
     * Listeners run in registration order, none is ever removed, and the same listener registered
     * twice runs twice.
     */
    private final ArrayList<OnProcessListener> onProcessListeners = new ArrayList<>();

    private ParseResponseHelper responseHelper;

    public UltronDataProcessor(DMContext context) {
        responseHelper = new ParseResponseHelper(context);
    }

    public UltronData parseUltronData(DMContext context) {
        // Unlike the two-argument form, this one calls the context directly, so it needs a
        // non-null context.
        return parseUltronData(context, context.getComponents());
    }

    public UltronData parseUltronData(DMContext context, @NonNull List<IDMComponent> components) {
        List<UltronComponentModel> headerList = new ArrayList<>();
        List<UltronComponentModel> bodyList = new ArrayList<>();
        List<UltronComponentModel> footerList = new ArrayList<>();

        List<IDMComponent> processedComponents;

        processedComponents = components;

        // Each listener receives the previous listener's output, and a null result keeps the list
        // it was given. With two listeners where the first returns null, the second sees the
        // original list.
        for (OnProcessListener listener : onProcessListeners) {
            List<IDMComponent> tmp = listener.onProcess(processedComponents);
            if (tmp != null) {
                processedComponents = tmp;
            }
        }

        // The context may be null. In that case no templates are kept, and every pelrito
        // component is dropped below.
        List<DynamicTemplate> templateList = new ArrayList<>();
        if (context != null && context.getDynamicTemplateList() != null) {
            for (DynamicTemplate template : context.getDynamicTemplateList()) {
                // Url rules: an empty url or one ending in ".js" is logged and skipped, one ending
                // in ".zip" is kept, and anything else (for example ".json") is skipped without a
                // log entry.
                if (TextUtils.isEmpty(template.url)) {
                    CommonUtils.logError(TAG, "检测到非法模板: 模板的  url 为空，template:" + template);
                    continue;
                }
                if (template.url.endsWith(".js")) {
                    CommonUtils.logError(TAG, "检测到非法模板: 模板是 JS 格式，template:" + template);
                    continue;
                }
                if (template.url.endsWith(".zip")) {
                    templateList.add(template);
                }
            }
        }

        // Only "pelrito" and "native" containers are kept. Any other container type is skipped
        // entirely.
        for (IDMComponent component : processedComponents) {
            boolean isPelriTo = "pelrito".equals(component.getContainerType());
            boolean isNative = "native".equals(component.getContainerType());
            if (!isPelriTo && !isNative) {
                continue;
            }
            UltronComponentModel model = new UltronComponentModel(component);
            String position = component.getPosition();
            boolean isAdd = false;

            if (isPelriTo) {
                // The loop does not stop at a match, so when several zip templates match, the last
                // one sets the template item. The name is compared with the first entry of each
                // template's type list, so every kept template needs a non-empty type.
                for (DynamicTemplate dxTemplateItem : templateList) {
                    if (model.getComponentName().equals(dxTemplateItem.type.get(0).toString())) {
                        model.setDxTemplateItem(DisplayUtil2.toTemplateItem(dxTemplateItem));
                        isAdd = true;
                    }
                }
            }
            // A pelrito component with no matching zip template is dropped. Native components are
            // always placed.
            if (isAdd || isNative) {
                // A null or empty position goes to body, as do "body" and any unknown value.
                // "header" goes to header, "footer" to footer, and "side" to body.
                if (TextUtils.isEmpty(position)) {
                    bodyList.add(model);
                } else {
                    switch (position) {
                        case "header": {
                            headerList.add(model);
                            break;
                        }
                        case "footer": {
                            footerList.add(model);
                            break;
                        }
                        case "body":
                        default: {
                            bodyList.add(model);
                        }
                    }
                }
            }
        }
        CommonUtils.logDebug(TAG, "parseUltronData: headerList.size =" + headerList.size());
        CommonUtils.logDebug(TAG, "parseUltronData: bodyList.size =" + bodyList.size());
        CommonUtils.logDebug(TAG, "parseUltronData: footerList.size =" + footerList.size());

        // The returned templates are the zip-filtered list, and UltronData.getDxTemplateList
        // narrows it again to the pelrito container type.
        return new UltronData(headerList, bodyList, footerList, templateList);
    }

    public void processResponse(JSONObject mtopResponse) {
        responseHelper.parseResponse(mtopResponse);
    }

    /**
     * Listeners added after a parse affect only later parseUltronData calls.
     */
    public void registerOnProcessListener(@NonNull OnProcessListener listener) {
        onProcessListeners.add(listener);
    }
}
