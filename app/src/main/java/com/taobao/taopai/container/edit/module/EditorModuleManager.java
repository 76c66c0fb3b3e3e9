/*
 * Loads a JSON description of tool groups, either from the video customizer or from the built-in
 * default string, into descriptors bucketed by category, then turns a chosen group and module
 * descriptor into live objects. Group instances come from factories registered by group name and
 * are cached per name. Each group also gets one MediaEditorSession from the editor manager, which
 * is shared by the modules it shows until moduleCommit, moduleRollback or destroy drops it.
 * setMediaEditManager must run before showModule, because sessions are created through the stored
 * manager.
 */
package com.taobao.taopai.container.edit.module;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.module.show.fragment.FragmentEditorModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditorModuleManager {
    public static final String DEFAULT_ICON_NAME = "icon_default";
    /**
     * loadConfig concatenates the fragments below into one object whose "groups" array holds six
     * entries; each entry names a category, display name, icon reference, show type and group key,
     * plus a "modules" list of name/type pairs.
     */
    public static final String MODULE_CONFIG_HEADER = " {\"biz\":\"default\",  \"groups\":[";
    public static final String MODULE_FILTER = "     {       \"name\":\"滤镜\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_filter\",       \"group\":\"Filter\",       \"modules\":[         {           \"name\":\"filter-panel\",           \"type\":\"Panel\"         }       ]     }";
    public static final String MODULE_CUT = "     {       \"name\":\"剪裁\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_cut\",       \"group\":\"Cut\",       \"modules\":[         {\n           \"name\":\"cut-panel\",           \"type\":\"Panel\"         }       ]     }";
    public static final String MODULE_MUSIC = "     {       \"name\":\"音乐\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_music\",       \"group\":\"Music\",       \"modules\":[\n         {\n           \"name\":\"music-panel\",           \"type\":\"Panel\"         }       ]     }";
    public static final String MODULE_LABEL = "     {       \"name\":\"字幕\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_font\",       \"group\":\"Label\",       \"modules\":[         {           \"name\":\"label-panel\",           \"type\":\"Panel\"         },         {           \"name\":\"label-overlay\",           \"type\":\"Overlay\"         }       ]     }";
    public static final String MODULE_EFFECT = "     {        \"name\":\"特效\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_effect\",       \"group\":\"Effect\",       \"modules\":[         {           \"name\":\"effect-panel\",           \"type\":\"Panel\"         }       ]     }";
    /**
     * Unlike the other fragments, this group has no "modules" array, so its descriptor keeps an
     * empty module map and getModuleByType returns null for it.
     */
    public static final String MODULE_COVER = "     {        \"name\":\"封面\",       \"category\":\"bottomToolSet\",       \"showType\":\"OpenPage\",       \"openPageName\":\"SelectCover\",       \"icon\":\"@resid:icon_edittool_cover\",       \"group\":\"Cover\"     }";
    public static final String MODULE_CONFIG_END = "]}";
    private MediaEditorManager mEditorManager;

    private final HashMap<String, Integer> mResourceMap = new HashMap<String, Integer>();
    /**
     * Maps a group name to the factory that builds that group; a later factory claiming the same
     * name replaces the earlier one.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<String, IModuleFactory>();
    /**
     * Maps a category to its group descriptors in config order; with the default config all six
     * land under "bottomToolSet".
     */
    private final HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems = new HashMap<String, List<ModuleGroupDescriptor>>();
    /**
     * Holds cached group instances by group name; entries live until destroy.
     */
    private final HashMap<String, EditorModuleGroup> mEditGroupInstance = new HashMap<String, EditorModuleGroup>();
    /**
     * Holds the open editing session for each group name; it is removed on commit or rollback, so
     * the next showModule starts a new one.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<String, MediaEditorSession>();

    private EditorVideoCustomizer mCustomizer;
    private TaopaiParams mTaopaiParameters;

    public enum ContentType {
        RESOURCE,
        URL,
        UNKNOWN
    }

    public static ContentType getContentType(String resName) {
        if(TextUtils.isEmpty(resName)) {
            return ContentType.UNKNOWN;
        }

        if(resName.startsWith("@resid")) {
            return ContentType.RESOURCE;
        } else if(resName.startsWith("@url")) {
            return ContentType.URL;
        } else {
            return ContentType.URL;
        }
    }

    /**
     * Pairs the raw JSON config with a separate map of runtime values; appended values never touch
     * configs.
     */
    public static class Descriptor {
        private final HashMap<String, String> mAppendedValues = new HashMap<>();
        public final JSONObject configs;

        private Descriptor(JSONObject configs) {
            this.configs = configs;
        }

        /**
         * A missing key and a null configs both yield defVal.
         */
        public final String getProperty(String key, String defVal) {
            if(configs != null) {
                return configs.optString(key, defVal);
            } else {
                return defVal;
            }
        }

        public final void appendValue(String key, String value) {
            mAppendedValues.put(key, value);
        }

        public final String getAppendValue(String key, String defVal) {
            if(mAppendedValues.containsKey(key)) {
                return mAppendedValues.get(key);
            } else {
                return defVal;
            }
        }
    }

    public static final class ModuleGroupDescriptor extends Descriptor {
        public static final String CATEGORY_DEFAULT = "default";

        public static final String PROPERTY_CATEGORY = "category";
        public static final String PROPERTY_ICON = "icon";
        public static final String PROPERTY_SHOW_NAME = "name";
        public static final String PROPERTY_SHOW_TYPE = "showType";
        public static final String PROPERTY_GROUP_NAME = "group";

        public final String showName;
        public final String groupName;
        public final String category;
        public final String showType;
        private final HashMap<String, ModuleDescriptor> mModules = new HashMap<>();

        /**
         * conf must be non-null; absent properties become empty strings, so category here can be
         * "" while putModuleGroupDescriptor falls back to "default".
         */
        private ModuleGroupDescriptor(JSONObject conf) {
            super(conf);
            this.showName = conf.optString(PROPERTY_SHOW_NAME);
            this.groupName = conf.optString(PROPERTY_GROUP_NAME);
            this.category = conf.optString(PROPERTY_CATEGORY);
            this.showType = conf.optString(PROPERTY_SHOW_TYPE);
        }

        /**
         * Returns null for null input so that callers can skip it; a missing "modules" array
         * leaves the module map empty.
         */
        private static ModuleGroupDescriptor createFromJson(JSONObject conf) {
            if(conf == null) {
                return null;
            }

            JSONArray moduleConf = conf.optJSONArray("modules");
            ModuleGroupDescriptor descriptor = new ModuleGroupDescriptor(conf);
            if(moduleConf != null) {
                ModuleDescriptor.fillIntoMap(moduleConf, descriptor.mModules);
            }

            return descriptor;
        }

        /**
         * Looks a module up by its "type" value, for example "Overlay" in the label group, not by
         * its "name".
         */
        public final ModuleDescriptor getModuleByType(String type) {
            return mModules.get(type);
        }
    }

    public static final class ModuleDescriptor extends Descriptor {

        public static final String PROPERTY_IS_AUTOSHOW = "autoshow";

        public static final String PROPERTY_IS_EDITABLE = "editable";

        /**
         * Entries are keyed by type, so when two modules share a type only the last one is kept;
         * non-object elements are skipped. For example, the label group yields the keys "Panel"
         * and "Overlay".
         */
        private static void fillIntoMap(JSONArray conf, HashMap<String, ModuleDescriptor> instances) {
            if(conf == null) {
                return;
            }

            for(int i = 0; i < conf.length(); i++) {
                ModuleDescriptor descriptor = ModuleDescriptor.createFromJson(conf.optJSONObject(i));
                if(descriptor != null) {
                    instances.put(descriptor.typeName, descriptor);
                }
            }
        }

        private static ModuleDescriptor createFromJson(JSONObject conf) {
            if(conf == null) {
                return null;
            }
            return new ModuleDescriptor(conf);
        }

        public final String moduleName;
        public final String typeName;

        private ModuleDescriptor(JSONObject conf) {
            super(conf);
            this.moduleName = conf.optString("name");
            this.typeName = conf.optString("type");
        }
    }

    public EditorModuleManager() {
        // When present, the customizer serves both as a factory for the group names it reports and
        // as the source of the module config.
        mCustomizer = (EditorVideoCustomizer)CustomManager.getInstance().getCustomizer(2);
        if(mCustomizer != null) {
            addModuleFactory(mCustomizer);
        }
    }

    public final void setMediaEditManager(MediaEditorManager editorManager, TaopaiParams taopaiParams) {
        this.mEditorManager = editorManager;
        this.mTaopaiParameters = taopaiParams;
    }

    public final void addModuleFactory(IModuleFactory factory) {
        if(factory == null) {
            return;
        }

        java.util.Set<String> names = factory.getSupportedModuleGroupNames();
        for(String name : names) {
            mFactoryMap.put(name, factory);
        }
    }

    /**
     * Registers the built-in icons first, then parses; returns true only when at least one group
     * descriptor is stored, and false on malformed JSON. Each call appends to the existing
     * category lists without clearing them.
     */
    public boolean loadConfig() {
        mapInnerResource();

        try {
            JSONObject conf = null;
            if(mCustomizer != null) {
                conf = mCustomizer.getEditModuleConfig();
            }

            // Falls back to the built-in six-group config when there is no customizer or it
            // supplies null.
            if(conf == null) {
                conf = new JSONObject(MODULE_CONFIG_HEADER +
                        MODULE_FILTER +
                        "," +
                        MODULE_CUT +
                        "," +
                        MODULE_MUSIC +
                        "," +
                        MODULE_LABEL +
                        "," +
                        MODULE_EFFECT +
                        "," +
                        MODULE_COVER +
                        MODULE_CONFIG_END);
            }

            JSONArray groupConf = conf.optJSONArray("groups");
            // Without a "groups" array nothing is added, so a first call returns false.
            for( int i = 0 ; groupConf != null && i < groupConf.length(); i++) {
                ModuleGroupDescriptor descriptor = ModuleGroupDescriptor.createFromJson(groupConf.optJSONObject(i));
                putModuleGroupDescriptor(descriptor);
            }

            return !mModuleGroupItems.isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns null for a category that no loaded group declared.
     */
    public final List<ModuleGroupDescriptor> getModuleGroupItems(String category) {
        return mModuleGroupItems.get(category);
    }

    public final FragmentEditorModule showModule(ModuleGroupDescriptor groupDescriptor, ModuleDescriptor moduleDescriptor) {
        EditorModuleGroup group = null;
        // containsKey is used because a null group from the factory is cached too; such a group
        // makes this call and later calls return null.
        if(mEditGroupInstance.containsKey(groupDescriptor.groupName)) {
            group = mEditGroupInstance.get(groupDescriptor.groupName);
        } else {
            IModuleFactory factory = mFactoryMap.get(groupDescriptor.groupName);
            if(factory == null) {
                return null;
            }

            group = factory.createModuleGroup(groupDescriptor.groupName, groupDescriptor.configs);
            mEditGroupInstance.put(groupDescriptor.groupName, group);
        }

        if(group != null) {
            // mEditorManager is dereferenced here, so setMediaEditManager has to be called first.
            if(!mSessions.containsKey(groupDescriptor.groupName)) {
                mSessions.put(groupDescriptor.groupName, mEditorManager.createSession());
            }

            // The module's name is passed as the cache key, so modules are cached per name within
            // the group, and the session and parameters are reapplied on every call. Non-fragment
            // modules are still created and wired up, but the method returns null for them.
            EditorModule module = group.getEditorModule(moduleDescriptor.moduleName, moduleDescriptor.configs);
            module.setEditSession(mSessions.get(groupDescriptor.groupName))
                  .setTaopaiParameters(mTaopaiParameters);
            if(module instanceof FragmentEditorModule) {
                return (FragmentEditorModule)module;
            }
        }

        return null;
    }

    public final FragmentEditorModule hideModule(ModuleGroupDescriptor groupDescriptor, ModuleDescriptor moduleDescriptor) {
        EditorModuleGroup group = null;
        // Uses the same lookup as showModule, but a group built here is not cached and no session
        // or parameters are set; only the cached or new fragment module is returned.
        if(mEditGroupInstance.containsKey(groupDescriptor.groupName)) {
            group = mEditGroupInstance.get(groupDescriptor.groupName);
        } else {
            IModuleFactory factory = mFactoryMap.get(groupDescriptor.groupName);
            if(factory == null) {
                return null;
            }
            group = factory.createModuleGroup(groupDescriptor.groupName, groupDescriptor.configs);
        }

        if(group != null) {
            EditorModule module = group.getEditorModule(moduleDescriptor.moduleName, moduleDescriptor.configs);
            if(module instanceof FragmentEditorModule) {
                return (FragmentEditorModule)module;
            }
        }

        return null;
    }

    /**
     * Groups commit their modules before the session commits; removing the session afterwards
     * makes the next showModule open a fresh one, while the group instance and its modules stay
     * cached.
     */
    public final void moduleCommit(ModuleGroupDescriptor groupDescriptor) {
        EditorModuleGroup group = mEditGroupInstance.get(groupDescriptor.groupName);
        if(group != null) {
            group.commit();
        }
        MediaEditorSession session = mSessions.get(groupDescriptor.groupName);
        if(session != null) {
            session.commit();
        }
        mSessions.remove(groupDescriptor.groupName);
    }

    /**
     * Mirrors moduleCommit: modules roll back first, then the session rolls back and is dropped.
     */
    public final void moduleRollback(ModuleGroupDescriptor groupDescriptor) {
        EditorModuleGroup group = mEditGroupInstance.get(groupDescriptor.groupName);
        if(group != null) {
            group.rollback();
        }
        MediaEditorSession session = mSessions.get(groupDescriptor.groupName);
        if(session != null) {
            session.rollback();
        }
        mSessions.remove(groupDescriptor.groupName);
    }

    public final int getResId(String resName) {
        // Built-in names resolve from the local map; other names go to CustomManager, and an
        // Integer.MIN_VALUE result falls back to the effect tool drawable.
        if(mResourceMap.containsKey(resName)) {
            return mResourceMap.get(resName);
        } else {
            int resId = CustomManager.getInstance().getResourceId(resName);
            return resId == Integer.MIN_VALUE? R.drawable.taopai_icon_edittool_effect : resId;
        }
    }

    public final void destroy() {
        // Sessions are dropped without commit or rollback; each group runs onDestroy and destroys
        // its modules before the map is cleared.
        mSessions.clear();

        for(String k : mEditGroupInstance.keySet()) {
            EditorModuleGroup tmp = mEditGroupInstance.get(k);
            if(tmp != null) {
                tmp.destroy();
            }
        }
        mEditGroupInstance.clear();
    }

    private void putModuleGroupDescriptor(ModuleGroupDescriptor descriptor) {
        if(descriptor == null) {
            return;
        }

        // Groups with no "category" key go under "default"; groups that share a category keep
        // config order in one list.
        String category = descriptor.getProperty(ModuleGroupDescriptor.PROPERTY_CATEGORY, ModuleGroupDescriptor.CATEGORY_DEFAULT);
        List<ModuleGroupDescriptor> items;
        if(mModuleGroupItems.containsKey(category)) {
            items = mModuleGroupItems.get(category);
        } else {
            items = new LinkedList<ModuleGroupDescriptor>();
            mModuleGroupItems.put(category, items);
        }

        items.add(descriptor);
    }

    /**
     * Only these six names are mapped, matching the icons in the built-in config; customizer
     * configs that use other names resolve through CustomManager.
     */
    private void mapInnerResource() {
        mResourceMap.put("@resid:icon_edittool_cover", R.drawable.taopai_icon_edittool_cover);
        mResourceMap.put("@resid:icon_edittool_effect", R.drawable.taopai_icon_edittool_effect);
        mResourceMap.put("@resid:icon_edittool_filter", R.drawable.taopai_icon_edittool_filter);
        mResourceMap.put("@resid:icon_edittool_music", R.drawable.taopai_icon_edittool_music);
        mResourceMap.put("@resid:icon_edittool_cut", R.drawable.taopai_icon_edittool_cut);
        mResourceMap.put("@resid:icon_edittool_font", R.drawable.taopai_icon_edittool_font);
    }
}
