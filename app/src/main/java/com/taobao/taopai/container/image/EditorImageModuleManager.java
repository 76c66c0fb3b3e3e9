/*
 * Resolves image editing module group names to factories, creates and caches one group per name,
 * and attaches each group's panel fragment to the editor's panel container and its overlay
 * fragment to a page's child fragment manager. The built-in factory covers the standard names, and
 * an optional tool customizer can add names or take over existing ones. setMediaEditManager has to
 * run before modules are shown, merged or restored, because those calls pass on the session and
 * parameters it sets and read the current page from its image editor. Per-page maps record which
 * groups have an overlay on each page, so drafts can be saved and overlays cleared page by page.
 */
package com.taobao.taopai.container.image;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.ImagePageAdapter;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EditorImageModuleManager {
    
    /**
     * Group name to factory. When two factories claim the same name, the one registered last wins.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Groups created on first use by getModuleGroup, one per name, kept until destroy.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    private final FragmentManager mFragmentManager;
    /**
     * Keyed by page qualifier such as "0Page". Each value maps group names to the overlay module
     * shown on that page, in the order they were added.
     */
    private final HashMap<String, Map<String, CustomModule>> mModuleMap = new HashMap<>();
    
    private EditorImageCustomizer mCustomizer;
    private EditorImageToolCustomizer mCustomizerTool;
    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private TaopaiParams mTaopaiParameters;
    private ImageEditor mImageEditor;
    private ImagePageAdapter mPageAdapter;

    /**
     * Registered with the page adapter in the constructor and unregistered in destroy.
     */
    ImagePageAdapter.ImagePageStateCallback stateCallback = new ImagePageAdapter.ImagePageStateCallback() {
        @Override
        public void onDestroyItem(int pageIndex) {
            onImagePageDestroyed(pageIndex);
        }
    };

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * The built-in factory is registered before the tool customizer, so any name the tool
     * customizer also claims ends up mapped to the tool customizer. Either customizer may be
     * absent, in which case its field stays null.
     */
    public EditorImageModuleManager(FragmentManager manager, ImagePageAdapter adapter) {
        super();
        mFragmentManager = manager;
        mPageAdapter = adapter;
        mPageAdapter.registerImagePagerStateCallback(stateCallback);
        
        TaopaiCustomizer cc = CustomManager.getInstance().getCustomizer(3);
        if (cc instanceof EditorImageCustomizer) {
            mCustomizer = (EditorImageCustomizer)cc;
        }
        TaopaiCustomizer ct = CustomManager.getInstance().getCustomizer(5);
        if (ct instanceof EditorImageToolCustomizer) {
            mCustomizerTool = (EditorImageToolCustomizer)ct;
        }

        addModuleFactory(new BuildImageInModuleFactory());

        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }
    }
    
    /**
     * A null factory, or a factory that reports no name set, is ignored. Otherwise each reported
     * name overwrites any earlier mapping.
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        Set<String> supportedModuleGroupNames = factory.getSupportedModuleGroupNames();
        if (supportedModuleGroupNames == null) {
            return;
        }
        for (String moduleGroupName : supportedModuleGroupNames) {
            mFactoryMap.put(moduleGroupName, factory);
        }
    }
    
    /**
     * Creates a new session on every call, and the image editor is taken from that session. Later
     * module calls hand this session and these parameters to each module.
     */
    public final void setMediaEditManager(MediaEditorManager manager,TaopaiParams params) {
        mEditorManager = manager;
        mEditorSession = mEditorManager.createSession();
        mImageEditor = mEditorSession.getImageEditor();
        mTaopaiParameters = params;
    }

    public final void initHub() {
        if (mCustomizer != null) {
            showHubModule("customizer_hub");
        }
    }

    /**
     * Only modules from the image customizer can become the hub. If the customizer is missing or
     * the module has no fragment, the hub container is left untouched.
     */
    public final void showHubModule(String name) {
        if (mCustomizer == null) {
            return;
        }
        CustomModule hub = mCustomizer.getModule(name);
        if (hub == null) {
            return;
        }
        hub.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        CustomFragment fragment = hub.getFragment();
        if (fragment != null) {
            ft.replace(R.id.ly_image_edit_container_hub, fragment);
        }
        if (fragment != null) {
            ft.commit();
        }
    }

    /**
     * The panel replaces whatever is in the panel container, and executePendingTransactions
     * attaches it immediately rather than later. The overlay is added only when its fragment is
     * not yet attached, so calling this again for the same page does not stack duplicate overlays.
     */
    public final void showModule(String moduleGroupName, Bundle args) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null){
            return;
        }
        CustomModule panelModule = moduleGroup.getModule(moduleGroupName + "-panel");
        if (panelModule != null) {
            panelModule.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters).setBundle(args);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            CustomFragment fragment = panelModule.getFragment();
            fragment.setArguments(args);
            ft.replace(R.id.ly_image_edit_panel_container, fragment).disallowAddToBackStack().commit();
            mFragmentManager.executePendingTransactions();
        }

        // Overlays are looked up per page with a page qualifier. For example, the current page 2
        // gives "2Page".
        CustomModule overlayModule = moduleGroup.getModule(moduleGroupName + "-overlay", mImageEditor.getCurrentPage() + "Page");
        if (overlayModule != null) {
            if (!overlayModule.getFragment().isAdded()) {
                getPageModules(mImageEditor.getCurrentPage()).put(moduleGroupName, overlayModule);
                overlayModule.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters).setBundle(args);
                FragmentTransaction oft = mPageAdapter.getItem(mImageEditor.getCurrentPage()).getChildFragmentManager().beginTransaction();
                CustomFragment ofragment = overlayModule.getFragment();
                ofragment.setArguments(args);
                oft.add(R.id.ly_image_page_overlay_container, ofragment).disallowAddToBackStack().commit();
            }
        }
    }

    /**
     * Targets the page the image editor reports as current.
     */
    public final CustomModule showOverlayModule(String moduleGroupName, Bundle args) {
        return showOverlayModule(moduleGroupName,mImageEditor.getCurrentPage(),args);
    }

    /**
     * Returns the overlay module whether it was added now or was already attached, and also
     * records it in the page map when it is added. Returns null when the group or its overlay
     * module cannot be found.
     */
    public final CustomModule showOverlayModule(String moduleGroupName,int pageIndex, Bundle args) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null){
            return null;
        }
        CustomModule overlayModule = moduleGroup.getModule(moduleGroupName + "-overlay", pageIndex + "Page");
        if (overlayModule != null) {
            if (!overlayModule.getFragment().isAdded()) {
                getPageModules(pageIndex).put(moduleGroupName, overlayModule);
                overlayModule.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters).setBundle(args);
                FragmentTransaction oft =  mPageAdapter.getItem(pageIndex).getChildFragmentManager().beginTransaction();
                CustomFragment ofragment = overlayModule.getFragment();
                ofragment.setArguments(args);
                oft.add(R.id.ly_image_page_overlay_container, ofragment).disallowAddToBackStack().commit();
                return overlayModule;
            }else {
                if (overlayModule.getFragment().isAdded()){
                    return overlayModule;
                }else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Removes the panel, then the current page's overlay. The overlay is dropped from the page map
     * and from the group under the joined key, for example "Crop-overlay0Page" on page 0.
     * commitAllowingStateLoss lets the removal go through even after the fragment manager has
     * saved its state.
     */
    public final void closeModule(String moduleGroupName) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null){
            return;
        }

        String moduleNamePanel = moduleGroupName + "-panel";
        CustomModule panelModule = moduleGroup.getModule(moduleNamePanel);
        if (panelModule != null) {
            mFragmentManager.beginTransaction().remove(panelModule.getFragment()).commitAllowingStateLoss();
            moduleGroup.removeModule(moduleNamePanel);
        }

        String moduleNameOverlay = moduleGroupName + "-overlay";
        CustomModule overlayModule = moduleGroup.getModule(moduleNameOverlay, mImageEditor.getCurrentPage() + "Page");
        if (overlayModule != null) {
            if (getPageModules(mImageEditor.getCurrentPage()).containsKey(moduleGroupName)){
                getPageModules(mImageEditor.getCurrentPage()).remove(moduleGroupName);
            }
            mPageAdapter.getItem(mImageEditor.getCurrentPage()).getChildFragmentManager().beginTransaction().remove(overlayModule.getFragment()).commitAllowingStateLoss();
            moduleGroup.removeModule(moduleNameOverlay + mImageEditor.getCurrentPage() + "Page");
        }
    }

    /**
     * Unlike closeModule, this leaves every page overlay in place.
     */
    public final void closePanelModule(String moduleGroupName) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null){
            return;
        }

        String moduleNamePanel = moduleGroupName + "-panel";
        CustomModule panelModule = moduleGroup.getModule(moduleNamePanel);
        if (panelModule != null) {
            mFragmentManager.beginTransaction().remove(panelModule.getFragment()).commitAllowingStateLoss();
            moduleGroup.removeModule(moduleNamePanel);
        }
    }

    public final void saveDraft(DraftHelperV2 draftHelper,int pageIndex){
        saveDraft(draftHelper,pageIndex,true);
    }

    /**
     * Walks the groups recorded for the page in the order they were added, and each live overlay
     * writes its state into the draft helper. With isDestroy true, every overlay is also removed
     * from its group under the joined key and the page map is emptied. With false, everything
     * stays attached and recorded.
     */
    public final void saveDraft(DraftHelperV2 draftHelper,int pageIndex,boolean isDestroy){

        Iterator<String> it = getPageModules(pageIndex).keySet().iterator();
        while(it.hasNext()){
            String moduleName = it.next();
            CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
            if (moduleGroup == null){
                return;
            }
            String moduleNameOverlay = moduleName + "-overlay";
            CustomModule overlayModule = moduleGroup.getModuleLive(moduleNameOverlay, pageIndex + "Page");
            if (overlayModule != null) {
                overlayModule.saveDraft(draftHelper);
                if (isDestroy){
                    moduleGroup.removeModule(moduleNameOverlay + pageIndex + "Page");
                }
            }
        }
        if (isDestroy){
            getPageModules(pageIndex).clear();
        }
    }

    /**
     * Removes the page's overlays the same way saveDraft does when destroying, but saves nothing
     * first.
     */
    public final void clearModule(int pageIndex){

        Iterator<String> it = getPageModules(pageIndex).keySet().iterator();
        while(it.hasNext()){
            String moduleName = it.next();
            CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
            if (moduleGroup == null){
                return;
            }
            String moduleNameOverlay = moduleName + "-overlay";
            CustomModule overlayModule = moduleGroup.getModuleLive(moduleNameOverlay, pageIndex + "Page");
            if (overlayModule != null) {
                moduleGroup.removeModule(moduleNameOverlay + pageIndex + "Page");
            }
        }
        getPageModules(pageIndex).clear();
    }

    /**
     * Passing null args means the overlay is shown without a bundle, or the already attached one
     * is reused. The draft object is then handed to it for that page, and nothing happens when no
     * overlay exists.
     */
    public final void restoreDraft(String moduleGroupName,int pageIndex,Object obj){
        CustomModule module = showOverlayModule(moduleGroupName,pageIndex,null);
        if (module != null) {
            module.restoreDraft(pageIndex,obj);
        }
    }

    /**
     * True means an overlay exists for the page and its merge has been started; the result comes
     * back through the callback. False means no group or overlay was found.
     */
    public final boolean merge(String moduleGroupName, Context context, int pageIndex, int mergeX, int mergeY, Object mergeCacheData, final ImageMergeCallback callback) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null) {
            return false;
        }
        CustomModule overlayModule = moduleGroup.getModule(moduleGroupName + "-overlay", pageIndex + "Page");
        if (overlayModule != null) {
            overlayModule.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);
            overlayModule.merge(pageIndex,context,mergeX, mergeY, mergeCacheData, callback);
            return true;
        }
        return false;
    }

    /**
     * Creates and stores an empty map on first access, so this never returns null, even for a page
     * that has only been read.
     */
    private Map<String,CustomModule> getPageModules(int pageIndex){
        Map<String,CustomModule> infoMap = mModuleMap.get(pageIndex + "Page");
        if (infoMap == null){
            infoMap = new LinkedHashMap<>();
            mModuleMap.put(pageIndex + "Page",infoMap);
        }
        return infoMap;
    }

    /**
     * Returns the cached instance when there is one. Otherwise it asks the factory registered for
     * the name, for example the built-in factory creating a new group for "Tag". A null result is
     * not cached, so a later call tries again.
     */
    private CustomModuleGroup getModuleGroup(String moduleGroupName) {
        CustomModuleGroup result;
        if (mEditGroupInstance.containsKey(moduleGroupName)) {
            result = mEditGroupInstance.get(moduleGroupName);
        }else {
            IModuleFactory factory = mFactoryMap.get(moduleGroupName);
            if (factory == null) {
                // Names that no factory claimed fall back to the tool customizer. If that is also
                // null, no group is returned.
                factory = mCustomizerTool;
            }
            if (factory == null) {
                return null;
            }
            result = factory.createModuleGroup(moduleGroupName);
            if (result == null) {
                return null;
            }
            mEditGroupInstance.put(moduleGroupName, result);
        }
        return result;
    }

    // Nothing to do when a page is destroyed.
    static final void onImagePageDestroyed(int pageIndex) {
    }

    /**
     * Unregisters the page callback, destroys every cached group and empties the cache, then drops
     * both customizer references so hub lookups stop.
     */
    public final void destroy() {

        if (mPageAdapter != null){
            mPageAdapter.unRegisterImagePagerStateCallback();
        }

        Iterator<String> it = mEditGroupInstance.keySet().iterator();
        while (it.hasNext()) {
            String moduleName = it.next();
            CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleName);
            if (moduleGroup != null) {
                moduleGroup.destroy();
            }
        }
        mEditGroupInstance.clear();

        if (mCustomizer != null) {
            if (mCustomizer != null) {
                mCustomizer = null;
            }
        }
        if (mCustomizerTool != null){
            if (mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }
}
