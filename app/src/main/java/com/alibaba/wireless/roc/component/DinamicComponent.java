/*
 * Prepares a Dinamic template for its component descriptor and downloads it through
 * RocPelritoManager. initComponent builds a DinamicTemplateCompat and a DinamicTemplate once,
 * taking name, version and template URL from the descriptor. When the URL is empty or ends in
 * plist, it falls back to an Android CDN URL from the descriptor's extra info. downloadTemplate
 * then passes the compat to the manager, and a weakly held callback hands the returned compats to
 * the component's bindTemplate. TemplateBindingManager also reads the compat to download many
 * components' templates together.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;

import report.ErrorReporter;

public class DinamicComponent extends RocComponent {
    /**
     * When InstrumentAPI.support accepts a method's key, the call goes to this hook instead of the
     * method body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built once by initDinamicTemplateInfo; only the deprecated getter exposes it.
     */
    private DinamicTemplate dinamicTemplate;
    private DinamicTemplateCompat dinamicTemplateCompat;

    public DinamicComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public DinamicComponent(Context context, ComponentDO componentDO, IComponentListener mComponentListener) {
        super(context, componentDO, mComponentListener);
    }

    private DinamicTemplate createDinamicTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (DinamicTemplate) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        DinamicTemplate template = new DinamicTemplate();
        // The component type serves as the template name and also as the type parameter in the
        // empty-URL error report.
        template.name = mComponentDO.getComponentType();
        if (mComponentDO.isBuiltInTemplate()){
            //如果是内置模板， 版本号随便定
        } else {
            template.version = getVersion(mComponentDO);
        }
        template.templateUrl = mComponentDO.getTemplateUrl();
        if(TextUtils.isEmpty(template.templateUrl)){
            HashMap<String, String> params = new HashMap<>();
            params.put("type",template.name);
            ErrorReporter.report(getSceneName(), ErrorCode.DX_TEMPLATE_URL_EMPTY.getErrorCode(),ErrorCode.DX_TEMPLATE_URL_EMPTY.getErrorMsg(), params);
        } else if (template.templateUrl.endsWith("plist")) {
            AppLog.warn("template_url_error","the url is for ios");
            DataTrack.getInstance().customEvent("dx_template_error");
        }
        // Runs after the checks above, so an empty or plist URL is still reported even when the
        // fallback replaces it. Example: templateUrl a.plist with androidDinamicCdnUrl b in extra
        // info logs the warning and the event, then ends as b.
        if ((TextUtils.isEmpty(template.templateUrl) || template.templateUrl.endsWith("plist") )&&
                mComponentDO.getExtraInfo() != null &&
                mComponentDO.getExtraInfo().containsKey("androidDinamicCdnUrl")) {
            template.templateUrl = mComponentDO.getExtraInfo().getString("androidDinamicCdnUrl");
        }


        return template;
    }

    private String getVersion(ComponentDO componentDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, componentDO});
        }
        if (componentDO == null) {
            return "1";
        }
        // A non-empty dinamicTemplateVersion in extra info wins over the descriptor's own version;
        // for example, extra info version 3 with descriptor version 2 gives 3.
        JSONObject extraInfo = componentDO.getExtraInfo();
        if (extraInfo != null) {
            String dinamicVersion = extraInfo.getString("dinamicTemplateVersion");
            if (!TextUtils.isEmpty(dinamicVersion)) {
                return dinamicVersion;
            }
        }
        return componentDO.getVersion();
    }

    private void initDinamicTemplateInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Each field is built only while still null, so repeated initComponent calls keep the
        // first compat and template.
        if (dinamicTemplateCompat == null) {
            dinamicTemplateCompat = new DinamicTemplateCompat(mComponentDO);
        }
        if (dinamicTemplate == null) {
            dinamicTemplate = createDinamicTemplate();
        }
    }

    /**
     * dinamicTemplateCompat is null unless initComponent ran with a descriptor. The callback holds
     * this component only weakly, so a download that finishes after the component is collected is
     * dropped.
     */
    public void downloadTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        RocPelritoManager.getInstance().downloadTemplate(dinamicTemplateCompat, new ComponentDXTemplateDownloadCallback(this));
    }

    /**
     * 废弃，不要调用
     */
    @Deprecated
    public DinamicTemplate getDinamicTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (DinamicTemplate) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return dinamicTemplate;
    }

    /**
     * Null until initComponent has run with a non-null descriptor.
     */
    public DinamicTemplateCompat getDinamicTemplateCompat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (DinamicTemplateCompat) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return dinamicTemplateCompat;
    }

    @Override
    public void initComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.initComponent();
        // Template info is created only for a component with a descriptor; otherwise both template
        // fields stay null.
        if (mComponentDO != null) {
            initDinamicTemplateInfo();
        }
    }

    public static class ComponentDXTemplateDownloadCallback implements DXTemplateDownloadCallback {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Weak so a pending download does not keep the component alive; onSuccess does nothing
         * once it is cleared.
         */
        WeakReference<DinamicComponent> wComponent;

        public ComponentDXTemplateDownloadCallback(DinamicComponent component) {
            wComponent = new WeakReference<DinamicComponent>(component);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> compats) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, compats});
                return;
            }
            DinamicComponent component = wComponent.get();
            if (component != null) {
                component.bindTemplate(compats);
            }
        }
    }
}
