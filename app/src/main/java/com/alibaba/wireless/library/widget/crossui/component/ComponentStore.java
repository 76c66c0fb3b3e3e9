/*
 * Stores page definitions and component templates in a process-wide singleton with two levels:
 * static in-memory ConcurrentHashMaps are checked first, and a DeletableCache from CacheService,
 * fetched lazily, backs them. Templates arrive as raw JSON object bodies and are parsed into
 * WeAppComponentDO when put or getComponentTemplate moves them into memory. Missing templates are
 * requested through a replaceable ComponentTemplateService. The mock methods build pages and
 * templates from an assets folder tree and store them through the same put paths.
 */
package com.alibaba.wireless.library.widget.crossui.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.home.bo.CrossUIBO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentStore {
    private static final ComponentStore instance = new ComponentStore();
    /**
     * Memory level for templates, keyed by template id; it is static and is cleared only by put
     * with isCoverOldData.
     */
    private static Map<String, ComponentTemplateDO> componentTemplates = new ConcurrentHashMap<String, ComponentTemplateDO>();
    /**
     * Memory level for pages, keyed by pid; only putPage adds to it, and nothing here removes
     * entries.
     */
    private static Map<String, PageContainerDO> pages = new ConcurrentHashMap<String, PageContainerDO>();
    /**
     * Stays null until initCache succeeds, and each cache helper retries initialisation while it
     * is null.
     */
    private DeletableCache cache;
    private ComponentTemplateService componentTemplateService;


    /**
     * Any failure is printed and swallowed, which leaves cache null so callers work from memory
     * alone.
     */
    private void initCache(){
        try {
            CacheService cacheService = ServiceManager.get(CacheService.class);
            cache = cacheService.getDeletableCache();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void putCache(String key, Object object){
        if(cache == null){
            initCache();
        }
        if(cache != null) {
            cache.putCache(key, object);
        }
    }

    /**
     * Returns null both on a miss and when no cache can be obtained.
     */
    private Object getCache(String key){
        if(cache == null){
            initCache();
        }
        return cache != null ? cache.getCache(key) : null;
    }

    private ComponentStore(){
        // The default service does nothing for an empty set, otherwise it passes the ids to
        // CrossUIBO.getComponentTemplates with a null second argument; register replaces it, and
        // the last service registered wins.
        register(new ComponentTemplateService(){

            @Override
            public void ensureTemplatesExist(Set<String> templateIds) {
                if(!templateIds.isEmpty()){
                    CrossUIBO.getComponentTemplates(templateIds, null);
                }
            }
        });
    }

    public static ComponentStore instance(){
        return instance;
    }

    /**
     * A null pid would throw in the ConcurrentHashMap before anything reaches the cache.
     */
    public void putPage(PageContainerDO page) {
        pages.put(page.getPid(), page);
        putCache(page.getPid(), page);
    }

    /**
     * A page found only in the cache is returned but not copied into memory, so each such lookup
     * reads the cache again; null when neither level has it.
     */
    public PageContainerDO getPage(String pageKey) {

        PageContainerDO page = pages.get(pageKey);
        if(page == null){
            page = (PageContainerDO)getCache(pageKey);
        }
        return page;
    }


    /**
     * Memory hits are returned as they are. On a miss the cached text is wrapped in braces before
     * parsing, so "type":"list" becomes {"type":"list"}. Only a successful parse attaches the
     * WeAppComponentDO and promotes the entry to memory.
     */
    public ComponentTemplateDO getComponentTemplate(String key) {
        ComponentTemplateDO template = componentTemplates.get(key);
        if(template == null){
            template = (ComponentTemplateDO)getCache(key);
            if(template == null){
                return null;
            }
            String string = template.getTemplate();
            WeAppComponentDO templateDO;
            try {
                templateDO = WeAppJsonUtils.fromJson("{" + template.getTemplate() + "}", WeAppComponentDO.class);
            } catch (JSONException ex) {
                if(Global.isDebug()){
                    Log.e("ComponentStore", "template parse error, templateId=" + key, ex);
                }
                return null;
            }
            template.setTemplateDO(templateDO);
            componentTemplates.put(key, template);

        }
        return template;
    }

    /**
     * A cached entry is promoted unparsed, so it has no templateDO unless one was set before
     * caching, and a later getComponentTemplate returns it from memory without parsing.
     */
    public ComponentTemplateDO getWeexComponentTemplate(String key) {
        ComponentTemplateDO template = componentTemplates.get(key);
        if(template == null){
            template = (ComponentTemplateDO)getCache(key);
            if(template == null){
                return null;
            }
            componentTemplates.put(key, template);
        }
        return template;
    }

    public void register(ComponentTemplateService componentTemplateService){
        this.componentTemplateService = componentTemplateService;
    }

    public void ensureComponentTemplatesExist(HashSet<String> templateIds) {
        if(componentTemplateService != null){
            componentTemplateService.ensureTemplatesExist(templateIds);
        }
    }

    /**
     * The raw template reaches the cache before parsing, so it stays cached even when parsing
     * fails; only a parsed template enters memory.
     */
    public void put(String componentTemplateId, ComponentTemplateDO componentTemplate) {
        putCache(componentTemplateId, componentTemplate);
        try{
            WeAppComponentDO templateDO = WeAppJsonUtils.fromJson("{" + componentTemplate.getTemplate() + "}", WeAppComponentDO.class);
            componentTemplate.setTemplateDO(templateDO);
            componentTemplates.put(componentTemplateId, componentTemplate);
        }catch (JSONException ex){
            if(Global.isDebug()){
                Log.e("ComponentStore", "template parse error, templateId=" + componentTemplateId, ex);
            }
            return;
        }

    }

    /**
     * Each template goes to memory only, under its own id; one that fails to parse is skipped and
     * the rest continue.
     */
    public void putWithoutCache(List<ComponentTemplateDO> templates){
        for(ComponentTemplateDO componentTemplate: templates) {
            try{
                WeAppComponentDO templateDO = WeAppJsonUtils.fromJson("{" + componentTemplate.getTemplate() + "}", WeAppComponentDO.class);
                componentTemplate.setTemplateDO(templateDO);
                componentTemplates.put(componentTemplate.getComponentTemplateId(), componentTemplate);

            }catch (JSONException ex){
                if(Global.isDebug()){
                    Log.e("ComponentStore", "template parse error, templateId=" + componentTemplate.getComponentTemplateId(), ex);
                }
            }
        }

    }

    /**
     * With isCoverOldData, only the listed ids leave the cache but the whole memory map is
     * cleared. Example: memory holds A and B and the list holds B and C; afterwards memory holds B
     * and C, and A, if cached, is parsed again on its next getComponentTemplate.
     */
    public void put(List<ComponentTemplateDO> templates, boolean isCoverOldData) {
        if(isCoverOldData){
            // Removal from the cache is skipped when initialisation fails.
            initCache();
            if(cache != null){
                for(ComponentTemplateDO componentTemplateDO: templates){
                    cache.removeCache(componentTemplateDO.getComponentTemplateId());
                }
            }
            componentTemplates.clear();
        }
        for(ComponentTemplateDO componentTemplate: templates){
            put(componentTemplate.getComponentTemplateId(), componentTemplate);
        }
    }



    /**
     * 以下方法供mock使用
     */
    private void mockPage(Context context, String leaf, String root) throws IOException {
        // The page's pid is the folder name leaf; it is stored through putPage, so it is cached
        // too, and an IOException from the assets propagates.
        String path = root + "/" + leaf;
        PageContainerDO pageContainerDO = new PageContainerDO();
        pageContainerDO.setPid(leaf);
        String[] component = context.getAssets().list(path + "/component");
        pageContainerDO.setRootComponent(mockComponent(context, "component", component, path));

        String[] errorComponent = context.getAssets().list(path + "/error_component");
        pageContainerDO.setErrorComponent(mockComponent(context, "error_component", errorComponent, path));

        putPage(pageContainerDO);
    }

    /**
     * Maps an asset folder to a ComponentDO whose id is the folder name and whose template id is
     * that name plus Template; the three known JSON names fill the template and bindings, and any
     * other entry is treated as a child folder. Example:
     * crossui/home/component/header/template.json yields child header with template
     * headerTemplate.
     */
    private ComponentDO mockComponent(Context context, String leaf, String[] children, String parent) throws IOException {
        String path = parent + "/" + leaf;
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId(leaf);
        componentDO.setComponentTemplateId(leaf + "Template");
        List<ComponentDO> componentDOList = new ArrayList<ComponentDO>(children.length);
        for (String entry : children) {
            String entryPath = path + "/" + entry;
            if ("template.json".equals(entry)) {
                ComponentTemplateDO componentTemplateDO = new ComponentTemplateDO();
                componentTemplateDO.setComponentTemplateId(leaf + "Template");
                mockComponentTemplate(context, componentTemplateDO, entryPath);
            } else if ("style_binding.json".equals(entry)) {
                mockStyleBinding(context, componentDO, entryPath);
            } else if ("data_binding.json".equals(entry)) {
                mockDataBinding(context, componentDO, entryPath);
            } else {
                String[] records = context.getAssets().list(entryPath);
                ComponentDO child = mockComponent(context, entry, records, path);
                componentDOList.add(child);
            }
        }
        componentDO.setChildren(componentDOList);
        return componentDO;
    }

    /**
     * Stored through put, so the template is cached and, if it parses, kept in memory.
     */
    public void mockComponentTemplate(Context context, ComponentTemplateDO componentTemplateDO, String path) {
        String template = ComponentTool.loadJsonFile(context, path);
        componentTemplateDO.setTemplate(template);
        put(componentTemplateDO.getComponentTemplateId(), componentTemplateDO);
    }


    /**
     * The file must hold a JSON object; the parsed map replaces the component's default one.
     */
    private void mockStyleBinding(Context context, ComponentDO componentDO, String path) {
        String styleBinding = ComponentTool.loadJsonFile(context, path);
        HashMap<String, Object> map = JSON.parseObject(styleBinding, new TypeReference<HashMap<String, Object>>() {
        });
        componentDO.setStyleBinding(map);
    }

    /**
     * Unlike the style binding, this is kept as unparsed text.
     */
    private void mockDataBinding(Context context, ComponentDO componentDO, String path) {
        String dataBinding = ComponentTool.loadJsonFile(context, path);
        componentDO.setDataBinding(dataBinding);
    }

    private static final String ROOT = "crossui";

    /**
     * An IOException stops the remaining pages and is only logged; pages already built stay
     * stored.
     */
    public void mockServer(Context context) {
        try {
            String[] pageNames = context.getAssets().list(ROOT);

            for(String leaf: pageNames){
                mockPage(context, leaf, ROOT);
            }
        } catch (IOException e) {
            Log.w("ComponentStore", "mock components failed!");
        }
    }

}
