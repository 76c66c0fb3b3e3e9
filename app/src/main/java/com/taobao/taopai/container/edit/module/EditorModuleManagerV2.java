/*
 * Loads edit modules into two fragment containers, a control panel below the preview and an
 * overlay on top of it, and tracks the edit session of each module group. The constructor
 * registers module factories by group name. getModuleGroup creates a group on first use, through
 * the matching factory or otherwise through the tool customizer, and then caches it. showModule
 * gives each group name its own MediaEditorSession, sizes and shows the group's panel module and
 * shows its overlay module; moduleCommit or moduleRollback later ends that session and discards
 * it. setMediaEditManager must run before showModule or hub display, because sessions come from
 * the manager it stores.
 */
package com.taobao.taopai.container.edit.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 编辑模块管理类
 * 两种模块加载方式
 *  1. panel 加载在下方控制面板
 *  2. overlay 加载在预览上方
 */
public class EditorModuleManagerV2 {
    private final FragmentManager mFragmentManager;
    /**
     * Maps each group name to the factory that claimed it; if a later factory claims the same
     * name, it replaces the earlier one.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Caches created groups by name; getModuleGroup fills it and destroy empties it.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Holds one session per open group name. showModule creates it, and commit or rollback removes
     * it, so a group shown again afterwards gets a new session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();
    /**
     * The global session created in setMediaEditManager; hub modules use it, and every
     * moduleCommit commits it as well.
     */
    private MediaEditorSession mEditorSession;
    private MediaEditorManager mEditorManager;
    /**
     * Held weakly so the manager does not keep the activity alive; showModule and closeModule need
     * the activity to still be reachable.
     */
    private WeakReference<Activity> mActivity;
    /**
     * A placeholder fragment swapped into the panel container when a panel closes.
     */
    private final EmptyFragment mHideFragment;
    public static final String PROPERTY_SHOW_TYPE = "showType";
    public static final String PROPERTY_SHOW_NAME = "name";
    private EditorVideoHubCustomizer mCustomizer;
    private EditorVideoCustomizer mCustomizerTool;
    private TaopaiParams mTaopaiParameters;

    public EditorModuleManagerV2(FragmentManager fragmentManager,Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;
        // Customizer slot 4 is kept only if it is a hub customizer; otherwise every hub call does
        // nothing.
        TaopaiCustomizer hubCustomizer = CustomManager.getInstance().getCustomizer(4);
        if(hubCustomizer instanceof EditorVideoHubCustomizer){
            mCustomizer = (EditorVideoHubCustomizer) hubCustomizer;
        }
        // Slot 2 is kept only if it is a tool customizer.
        TaopaiCustomizer toolCustomizer = CustomManager.getInstance().getCustomizer(2);
        if(toolCustomizer instanceof EditorVideoCustomizer){
            mCustomizerTool = (EditorVideoCustomizer) toolCustomizer;
        }
        //添加内置的模块
        addModuleFactory(new BuildInModuleFactory());

        // Registered after the built-in factory, so the tool customizer wins for any group name
        // that both support.
        if(mCustomizerTool != null){
            addModuleFactory(mCustomizerTool);
        }
        mHideFragment = new EmptyFragment();
    }

    /**
     * 添加自定义模块工厂类
     * @param factory 工厂类
     */
    public final void addModuleFactory(IModuleFactory factory){
        if(factory == null){
            return;
        }
        // A factory that lists no group names adds nothing.
        if(factory.getSupportedModuleGroupNames() == null) {
            return;
        }
        for (String moduleName:factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(moduleName,factory);
        }
    }

    public final void setMediaEditManager(MediaEditorManager manager, TaopaiParams taopaiParameters){
        // Must be called before showModule and before any hub module is shown, because it creates
        // the global session they use.
        mEditorManager = manager;
        //创建全局Session
        mEditorSession = manager.createSession();
        mTaopaiParameters = taopaiParameters;
    }

    /**
     * 初始化查询区
     */
    public final void initHub(){
        if(mCustomizer != null){
            // The hub module named customizer_hub is shown only when a hub customizer was found.
            showHubModule("customizer_hub");
        }
    }


    public final void showHubModule(String moduleName){
        if(mCustomizer == null){
            return;
        }
        CustomModule module = mCustomizer.getModule(moduleName);
        if(module == null){
            return;
        }
        module.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CustomFragment fragment = module.getFragment();
        // If the module has no fragment, the hub container is left untouched and no transaction is
        // committed.
        if (null != fragment)
            transaction.replace(R.id.ly_edit_container_hub, fragment);
        if (null != fragment)
            transaction.commit();

    }

    /**
     * 展示模块
     * @param name 模块名
     */
    public final void showModule(String name, Bundle bundle){
        CustomModuleGroup group = getModuleGroup(name);
        if (null == group){
            return;
        }
        // A session is created only the first time a name is shown, so showing a group again
        // before commit or rollback keeps its edits in the same session.
        if(!mSessions.containsKey(name)){
            MediaEditorSession session = mEditorManager.createSession();
            mSessions.put(name, session);
        }
        // Panel and overlay modules are found by adding a suffix to the group name; for example,
        // group filter uses filter-panel and filter-overlay, and either one may be absent.
        CustomModule panelModule = group.getModule(name+ "-panel");
        if(panelModule != null){
            panelModule.setEditSession(mSessions.get(name)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            //根据上下两个容器的大小去判断自己是否显示、显示在哪、显示多少
            View fatherContainer = mActivity.get().findViewById(R.id.edit_container);
            int width = fatherContainer.getWidth();
            int height = fatherContainer.getHeight();
            // A module may pick its own size from the container's current size, which reads as 0x0
            // until the container has been laid out.
            Size size = panelModule.getCandidateSize(width, height);
            // The default size is the full width and a third of the height, so a 1080x1920
            // container gives a 1080x640 panel.
            if(size == null){
                //开发者未自定义模块尺寸，给默认尺寸
                size = getDefaultSize(width, height);
            }
            //显示在下面
            View panelContainer = mActivity.get().findViewById(R.id.ly_taopai_control_panel);
            ViewGroup.LayoutParams layoutParams = panelContainer.getLayoutParams();
            layoutParams.height = size.height;
            layoutParams.width = size.width;
            panelContainer.setLayoutParams(layoutParams);
            panelContainer.setVisibility(View.VISIBLE);
            // The swap is kept out of the back stack, so pressing Back does not bring back an
            // earlier panel.
            mFragmentManager.beginTransaction().replace(R.id.ly_taopai_control_panel, panelModule.getFragment()).disallowAddToBackStack().commit();
        }
        CustomModule overlayModule = group.getModule(name+ "-overlay");
        if(overlayModule != null){
            overlayModule.setEditSession(mSessions.get(name)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            View panelContainer = mActivity.get().findViewById(R.id.ly_taopai_preview_overlay);
            panelContainer.setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction().replace(R.id.ly_taopai_preview_overlay,overlayModule.getFragment()).disallowAddToBackStack().commit();
        }

    }

    private Size getDefaultSize(int width, int height) {
        return new Size(width,height/3);
    }

    public final void closeModule(String name){
        CustomModuleGroup group = getModuleGroup(name);
        if (null == group){
            return;
        }
        CustomModule panelModule = group.getModule(name+ "-panel");
        if(panelModule != null){
            // The panel is closed by swapping in the placeholder, and its container keeps its size
            // and visibility.
            mFragmentManager.beginTransaction().replace(R.id.ly_taopai_control_panel, mHideFragment).disallowAddToBackStack().commit();
        }
        CustomModule overlayModule = group.getModule(name+ "-overlay");
        if(overlayModule != null){
            // The overlay fragment is removed and its container hidden, while the group and its
            // session stay cached for a later commit or rollback.
            mFragmentManager.beginTransaction().remove(overlayModule.getFragment()).commit();
            View panelContainer = mActivity.get().findViewById(R.id.ly_taopai_preview_overlay);
            panelContainer.setVisibility(View.GONE);
        }
    }

    public final void moduleRollback(String name){
        CustomModuleGroup group = mEditGroupInstance.get(name);
        if (null != group){
            // The group rolls back first and then its session does; the global session is not
            // rolled back.
            group.rollback();
        }
        MediaEditorSession editorSession = mSessions.get(name);
        if(editorSession != null){
            editorSession.rollback();
        }
        // The entry is dropped even when no session existed, so the next showModule starts a fresh
        // one.
        mSessions.remove(name);
    }

    public final void moduleCommit(String name){
        CustomModuleGroup group = mEditGroupInstance.get(name);
        if (null != group){
            group.commit();
        }
        if(mEditorSession != null){
            // Commits run in this order: the group, then the global session, then the group's own
            // session.
            mEditorSession.commit();
        }
        MediaEditorSession editorSession = mSessions.get(name);
        if(editorSession != null){
            editorSession.commit();
        }
        mSessions.remove(name);
    }


    /**
     * 查询或者创建模块组
     * @param name 模块组名
     * @return 模块组，无法创建时为null
     */
    private CustomModuleGroup getModuleGroup(String name){
        // Each group is created once per name and reused after that.
        if (mEditGroupInstance.containsKey(name)){
            return mEditGroupInstance.get(name);
        }
        //没有注册的工厂时交给自定义工具创建
        IModuleFactory factory = getFactory(name);
        CustomModuleGroup group = null;
        if(factory != null){
            group = factory.createModuleGroup(name);
            if(group == null){
                return null;
            }
        }else {
            // With no registered factory the tool customizer creates the group; when slot 2 held
            // no tool customizer there is no group.
            group = mCustomizerTool != null ? mCustomizerTool.createModuleGroup(name) : null;
            // A null group is not cached, so creation is tried again on the next call.
            if(group == null){
                return null;
            }
        }
        mEditGroupInstance.put(name, group);
        return group;
    }

    private IModuleFactory getFactory(String name){
        return mFactoryMap.get(name);
    }


    /**
     * 销毁所有的模块组
     */
    public final void destroy(){
        // Sessions are dropped without being committed or rolled back.
        mSessions.clear();

        for (String key:mEditGroupInstance.keySet()) {
            CustomModuleGroup moduleGroup = mEditGroupInstance.get(key);
            if(moduleGroup != null){
                moduleGroup.destroy();
            }
        }
        mEditGroupInstance.clear();
        //销毁自定义查询区
        if(mCustomizer != null){
            if(mCustomizer != null){
                mCustomizer = null;
            }
        }

        if(mCustomizerTool != null){
            if(mCustomizerTool != null){
                mCustomizerTool = null;
            }
        }
    }
}
