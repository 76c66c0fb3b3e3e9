/*
 * Connects the recording page with up to two optional customizers taken from CustomManager: a tool
 * customizer from slot 1 and a capture customizer from slot 0. It forwards the model, the session,
 * lifecycle events, state changes and activity results to whichever customizers are present. It
 * registers the built-in plugins plus the customizer's own plugins with the editor manager. It
 * also places module fragments into fixed containers through the FragmentManager. After destroy,
 * both references are null, so every later forwarding call does nothing.
 */
package com.taobao.taopai.container.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.plugin.imp.AbstractRecordPlugin;
import com.taobao.taopai.container.plugin.imp.BindAreaPlugin;
import com.taobao.taopai.container.plugin.imp.CallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.CheckPermissionPlugin;
import com.taobao.taopai.container.plugin.imp.ModulePlugin;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.container.record.module.MediaCaptureToolModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CustomModuleManager  {
    /**
     * Every module transaction in this class is built on this FragmentManager.
     */
    private final FragmentManager mFragmentManager;
    private MediaCaptureToolCustomizer mCustomizerTool;
    private MediaCaptureCustomizer mCustomizer;

    public CustomModuleManager(final FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;

        // A slot is kept only when its customizer is of the expected type. Otherwise the field
        // stays null, and every method below skips that customizer.
        if(null!= CustomManager.getInstance()){
             TaopaiCustomizer taopaiCustomizer = CustomManager.getInstance()
                     .getCustomizer(1);
             if(taopaiCustomizer instanceof MediaCaptureToolCustomizer){
                 mCustomizerTool = (MediaCaptureToolCustomizer) taopaiCustomizer;
             }
            TaopaiCustomizer customizer = CustomManager.getInstance()
                    .getCustomizer(0);
            if(customizer instanceof MediaCaptureCustomizer){
                mCustomizer = (MediaCaptureCustomizer) customizer;
            }
        }
    }

    public final void setRecordModle(RecorderModel model) {
        // Here the capture customizer is called before the tool customizer. Most other forwarding
        // methods call the tool customizer first.
        if(null!= mCustomizer){
            mCustomizer.setReocrdModule(model);
        }
        if(null!= mCustomizerTool){
            mCustomizerTool.setReocrdModule(model);
        }
    }

    public final void setMediaEditorSession(
            MediaEditorSession editorSession) {
        if(null!= mCustomizer){
            mCustomizer.setMediaEditorSession(editorSession);
        }
        if(null!= mCustomizerTool){
            mCustomizerTool.setMediaEditorSession(editorSession);
        }
    }

    public final void initPlugin(Context context, MediaEditorManager editorManager, RecorderModel recorderModel,
                                 TaopaiParams params, SessionClient session) {
        // The four built-in plugins come first, followed by the capture customizer's plugins. A
        // null plugin list is skipped.
        List<IPlugin> plugins = new ArrayList<>();
        plugins.add(new CheckPermissionPlugin());
        plugins.add(new CallActivityPlugin());
        plugins.add(new ModulePlugin());
        plugins.add(new BindAreaPlugin());

        if(mCustomizer!=null){
            List<IPlugin> pluginList = mCustomizer.getCustomPlugins();
            if(pluginList!= null){
                plugins.addAll(pluginList);
            }
        }

        for(IPlugin iPlugin: plugins){
            // Only AbstractRecordPlugin subclasses get initData, which passes the context, model,
            // params, session and this manager. Every plugin is registered either way.
            if(iPlugin instanceof  AbstractRecordPlugin){
                ((AbstractRecordPlugin)iPlugin).initData(context, recorderModel, params, session, this);
            }
            editorManager.registerPlugin(iPlugin);
        }

    }

    public final void initHub() {
        // The hub is shown only when a capture customizer exists.
        if(mCustomizer != null)
        showHubModule("customizer_hub");
    }

    public final MediaCaptureToolFragment getHub() {
        if(mCustomizer!= null){
            // Returns null when there is no capture customizer or no "customizer_hub" module. Any
            // module found is cast to MediaCaptureModule.
            MediaCaptureModule captureModule =(MediaCaptureModule) mCustomizer.getModule("customizer_hub");
            if(captureModule == null){
                return null;
            }
            return captureModule.getHubFragment();
        }
        return null;
    }

    public final void pageEnter() {
        if(null!= mCustomizerTool){
            mCustomizerTool.pageEnter();
        }
        if(null!= mCustomizer){
            mCustomizer.pageEnter();
        }
    }

    public final void updateState(String state, Object focusModel){
        if(null!= mCustomizerTool){
            mCustomizerTool.updateCaptureState(state, focusModel);
        }
        if(null!= mCustomizer){
            mCustomizer.updateCaptureState(state, focusModel);
        }
    }

    public final void updateMode(String mode) {
        if(null!= mCustomizerTool){
            mCustomizerTool.changeCaptureMode(mode);
        }
        if(null!= mCustomizer){
            mCustomizer.changeCaptureMode(mode);
        }
    }

    public final void recordComplete(SequenceBuilder sb) {
        if(null!= mCustomizerTool){
            mCustomizerTool.recordComplete(sb);
        }
        if(null!= mCustomizer){
            mCustomizer.recordComplete(sb);
        }
    }

    public final void destroy() {
        if(null!= mCustomizerTool){
            mCustomizerTool.destroy();
            // Both fields are nulled after destroy, so a second destroy call does nothing.
            mCustomizerTool = null;
        }
        if(null!= mCustomizer){
            mCustomizer.destroy();
            mCustomizer = null;
        }
    }

    public final void showModule(String name, Bundle bundle) {
        // Nothing happens without a tool customizer or a module with this name.
        if(mCustomizerTool == null){
            return;
        }
        MediaCaptureToolModule module = (MediaCaptureToolModule) mCustomizerTool.getModule(name);
        if(module == null){
            return;
        }
        // The bundle is set on the module before its fragments are fetched.
        module.setBundle(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        MediaCaptureToolFragment f = module.getOverlayFragment();
        if (f != null) {
            // A dialog fragment is shown by itself, outside the transaction. A non-dialog fragment
            // replaces the above-hub container instead.
            if(f.useAsDialog()){
                f.show(mFragmentManager, f.getFragmentTag());
            }else {
                transaction.replace(R.id.taopai_above_hub_container, f);
            }
        }
        MediaCaptureToolFragment f1 =  module.getInsideContentFragment();
        if (f1 != null) {
            transaction.replace(R.id.taopai_before_hub_container, f1);
        }
        // The commit runs whenever either fragment is non-null, even if the only one is a dialog
        // that was already shown.
        if (f1!= null || f != null) {
            transaction.commit();
        }
        // The customizer is told the module is shown even when the module supplies no fragments.
        mCustomizerTool.showModule(module);
    }

    public final void showHubModule(String name) {
        if(mCustomizer == null){
            return;
        }
        MediaCaptureModule module = (MediaCaptureModule) mCustomizer.getModule(name);
        if(module == null){
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        MediaCaptureToolFragment f = module.genHubFragment();
        // The fragment is swapped in only if it is not already added. Even so, the transaction is
        // committed whenever the fragment is non-null.
        if (f != null && !f.isAdded()) {
            transaction.replace(R.id.taopai_hub_container, f);
        }
        if (f != null) {
            transaction.commit();
        }
        mCustomizer.showModule(module);
    }

    public final void closeModule(String name) {
        // The module name goes to both customizers, and each decides whether it owns that module.
        if(null!= mCustomizerTool){
            mCustomizerTool.closeModule(name);
        }
        if(null!= mCustomizer){
            mCustomizer.closeModule(name);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Page results reach the customizers so that modules which opened pages can handle their
        // own request codes.
        if(null!= mCustomizerTool){
            mCustomizerTool.onActivityResult(requestCode, resultCode, data);
        }
        if(null!= mCustomizer){
            mCustomizer.onActivityResult(requestCode, resultCode, data);
        }
    }

}
