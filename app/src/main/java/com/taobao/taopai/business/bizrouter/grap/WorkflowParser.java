/*
 * Turns a JSON workflow config into a WorkflowRepo holding one Workflow graph per configured
 * workflow, keyed by its id. It also keeps the static lookup tables between page names and page
 * URLs that graph building relies on. parse deserialises the text with fastjson and hands the
 * model to transformModelToRepo, which gathers vertex names and edge triples, runs them through
 * Workflow.Builder and attaches the source bean to each graph. Both maps are static, so every
 * caller shares them, and Workflow.Builder reads them through getPageUrlByName when it turns names
 * into vertices.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * This class is responsible for transforming the json config string to a workflow model.
 */
public class WorkflowParser {

    /**
     * Maps page name to URL; url2pageMap holds the same pairs reversed, and each must be updated
     * together with the other for page2Url and url2Page to agree.
     */
    private static HashMap<String,String> page2urlMap=new HashMap<>(32);
    private static HashMap<String,String>url2pageMap=new HashMap<>(32);
    static {
        page2urlMap.put("start","start");//特殊处理
        page2urlMap.put("end","end");//特殊处理
        page2urlMap.put("record", PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        page2urlMap.put("videoPicker", PageUrlConstants.PICK_VIDEO_PAGE_URL);
        page2urlMap.put("imagePicker", PageUrlConstants.IMAGE_GALLERY_PAGE_URL);
        page2urlMap.put("videoEdit", PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL);
        page2urlMap.put("imageEditOld", PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL);
        page2urlMap.put("videoPreview", PageUrlConstants.LIVE_PREVIEW_PAGE_URL);
        page2urlMap.put("musicChoose", PageUrlConstants.SELECT_MUSIC_PAGE_URL);
        page2urlMap.put("musicDetail", PageUrlConstants.OTHER_MUSIC_PAGE_URL);
        page2urlMap.put("clipLocal", PageUrlConstants.VIDEO_CLIP_PAGE_URL);
        page2urlMap.put("imagePreview", PageUrlConstants.IMAGE_PREVIEW_PAGE_URL);
        page2urlMap.put("merge", PageUrlConstants.MERGE_VIDEO_PAGE_URL);
        page2urlMap.put("selectMusic", PageUrlConstants.SELECT_MUSIC_URL);
        page2urlMap.put("musicCategory", PageUrlConstants.SUB_MUSIC_PAGE_URL);
        page2urlMap.put("templateLocal", PageUrlConstants.TEMPLATE_LOCAL);
        page2urlMap.put("templateEdit", PageUrlConstants.TEMPLATE_EDIT);
        page2urlMap.put("videoCover",PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL);
        page2urlMap.put("imageClip",PageUrlConstants.IMAGE_CLIP_PAGE_URL);



        url2pageMap.put("start","start");
        url2pageMap.put("end","end");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL,"record");
        url2pageMap.put(PageUrlConstants.PICK_VIDEO_PAGE_URL,"videoPicker");
        url2pageMap.put(PageUrlConstants.IMAGE_GALLERY_PAGE_URL,"imagePicker");
        url2pageMap.put(PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL,"videoEdit");
        url2pageMap.put(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL,"imageEditOld");
        url2pageMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL,"videoPreview");
        url2pageMap.put(PageUrlConstants.SELECT_MUSIC_PAGE_URL,"musicChoose");
        url2pageMap.put(PageUrlConstants.OTHER_MUSIC_PAGE_URL,"musicDetail");
        url2pageMap.put(PageUrlConstants.SUB_MUSIC_PAGE_URL,"musicCategory");
        url2pageMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL,"clipLocal");
        url2pageMap.put(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL,"imagePreview");
        url2pageMap.put(PageUrlConstants.MERGE_VIDEO_PAGE_URL,"merge");
        url2pageMap.put(PageUrlConstants.SELECT_MUSIC_URL,"selectMusic");
        url2pageMap.put(PageUrlConstants.TEMPLATE_LOCAL,"templateLocal");
        url2pageMap.put(PageUrlConstants.TEMPLATE_EDIT,"templateEdit");
        url2pageMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL,"videoCover");
        url2pageMap.put(PageUrlConstants.IMAGE_CLIP_PAGE_URL,"imageClip");

        // These pages go through registerPage2Url, which fills both maps in one call instead of
        // two hand-written puts.
        registerPage2Url("templateLocalSingle",PageUrlConstants.TEMPLATE_LOCAL_SINGLE);
        registerPage2Url("flatRecord",PageUrlConstants.FLAT_RECORD);
        registerPage2Url("flatAlbum",PageUrlConstants.FLAT_ALBUM);
        registerPage2Url("relatedGoods",PageUrlConstants.RELATED_GOODS);
    }


    /**
     * Does nothing if either argument is null or empty; a name or URL already present is
     * overwritten in its map.
     */
    public static  void registerPage2Url(String pageName,String url){
        if (!TextUtils.isEmpty(pageName)&&!TextUtils.isEmpty(url)){
            page2urlMap.put(pageName,url);
            url2pageMap.put(url,pageName);
        }
    }

    /**
     * Unknown names give "" instead of null; url2Page does the same for unknown URLs.
     */
    public static String page2Url(String pageName){
        String res=page2urlMap.get(pageName);
        if (res==null){
            res="";
        }
        return res;
    }

    public static String url2Page(String url){
        String res=url2pageMap.get(url);
        if (res==null){
            res="";
        }
        return res;
    }

    /**
     * 把json文件转化为可用的workflow模型
     */
    public WorkflowRepo parse(String configString) {
        WorkflowRepo repo = new WorkflowRepo();
        // The whole config text is logged at error level before parsing.
        Log.e("devuser","parse------>"+configString);
        WorkFlowData data = JSON.parseObject(configString, WorkFlowData.class);
        // A null model leaves the repo empty without failing, because transformModelToRepo returns
        // early on null or empty input.
        transformModelToRepo(data, repo);
        return repo;
    }

    /**
     * Transform workflow data model into workflow repository
     */
    private void transformModelToRepo(WorkFlowData data, WorkflowRepo repo) {

        if (data == null || repo == null || data.getWorkflows() == null || data.getWorkflows().size() == 0) {
            return;
        }

        for (WorkFlowData.WorkflowsBean bean : data.getWorkflows()) {
            Workflow.Builder builder = new Workflow.Builder();
            // A LinkedHashSet keeps first-seen order and drops repeats, so a page that is both
            // declared and named as an action destination becomes a single vertex. Destinations
            // never declared as pages still become vertices.
            HashSet<String> vertexSet = new LinkedHashSet<>();
            List<String[]> edgeList = new ArrayList<>();
            for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : bean.getPages()) {
                vertexSet.add(pagesBean.getName());
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : pagesBean.getActions()) {
                    vertexSet.add(actionsBean.getDestination());
                    // The order here is source, destination, action name, which
                    // Workflow.Builder.addEdges reads back by index.
                    String[] edge = {pagesBean.getName(), actionsBean.getDestination(),actionsBean.getName()};
                    edgeList.add(edge);
                }
            }
            // Every endpoint named in edgeList is already in vertexSet, since both are filled in
            // the same loop above.
            builder.addVertexs(vertexSet);
            builder.addEdges(edgeList);
            Workflow workflow = builder.build();
            // Attached after build so that Workflow.getFlag can look up action kinds for this
            // workflow.
            workflow.setWorkflowBean(bean);
            repo.workflowMap.put(bean.getId(), workflow);
        }
    }

    /**
     * Same lookup as page2Url, except that null or empty names are answered with "" before the map
     * is consulted.
     */
    public static String getPageUrlByName(String name) {
        if (TextUtils.isEmpty(name)){
            return "";
        }
        String res= page2urlMap.get(name);
        return res==null?"":res;
    }

}
