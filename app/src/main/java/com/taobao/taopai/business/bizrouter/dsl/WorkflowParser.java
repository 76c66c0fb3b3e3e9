/*
 * Turns a JSON route configuration into Workflow objects stored in a WorkflowRepo, resolving each
 * page name to a URL through two static tables. The tables are seeded with built-in pages and
 * extended by the entries OrangeUtil.getWorkFlowParse returns whenever a parser is constructed.
 * Each workflow path is a list of "src_dest" strings fed in order to Workflow.Builder. The tables
 * are static and shared, so a registration from any parser or from registerPage2Url affects every
 * later lookup.
 */
package com.taobao.taopai.business.bizrouter.dsl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.taopai.business.bizrouter.dsl.model.WorkflowGroupModel;
import com.taobao.taopai.business.bizrouter.dsl.model.WorkflowModel;
import com.taobao.taopai.business.util.OrangeUtil;

import java.util.HashMap;
import java.util.List;

public class WorkflowParser {
    //标识路由与url的对应关系
    private static HashMap<String, String> page2urlMap = new HashMap<>(32);
    private static HashMap<String, String> url2pageMap = new HashMap<>(32);

    static {
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("testoutput", "http://h5.m.taobao.com/taopai/test_output.html");
        page2urlMap.put("record", "http://h5.m.taobao.com/taopai/socialrecord.html");
        page2urlMap.put("recordrefactor", "http://h5.m.taobao.com/taopai/socialrecord_refactor.html");
        page2urlMap.put("tprecord", "http://h5.m.taobao.com/taopai/record.html");
        page2urlMap.put("preview", "http://h5.m.taobao.com/taopai/social_preview.html");
        page2urlMap.put("previewold", "http://h5.m.taobao.com/taopai/social_preview_old.html");
        page2urlMap.put("edit", "http://h5.m.taobao.com/taopai/videoedit.html");
        page2urlMap.put("publish", "http://h5.m.taobao.com/taopai/publish.html");
        page2urlMap.put("merge", "http://h5.m.taobao.com/taopai/merge_video.html");
        page2urlMap.put("upload", "http://h5.m.taobao.com/taopai/uploadmanager.html");

        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");
        url2pageMap.put("http://h5.m.taobao.com/taopai/test_output.html", "testoutput");
        url2pageMap.put("http://h5.m.taobao.com/taopai/socialrecord.html", "record");
        url2pageMap.put("http://h5.m.taobao.com/taopai/socialrecord_refactor.html", "recordrefactor");
        url2pageMap.put("http://h5.m.taobao.com/taopai/social_preview.html", "preview");
        url2pageMap.put("http://h5.m.taobao.com/taopai/social_preview_old.html", "previewold");
        url2pageMap.put("http://h5.m.taobao.com/taopai/videoedit.html", "edit");
        url2pageMap.put("http://h5.m.taobao.com/taopai/publish.html", "publish");
        url2pageMap.put("http://h5.m.taobao.com/taopai/merge_video.html", "merge");
        url2pageMap.put("http://h5.m.taobao.com/taopai/uploadmanager.html", "upload");
    }

    /**
     * One page-name/URL mapping, read by the constructor to extend the tables.
     */
    public static class Parser {
        String page;
        String url;
    }

    /**
     * Each construction registers the configured mappings again; an entry for an existing page or
     * URL overwrites it, built-ins included. A null list and null entries are skipped.
     */
    public WorkflowParser() {
        List<Parser> list = OrangeUtil.getWorkFlowParse();
        if (list != null) {
            for (Parser parser : list) {
                if (parser != null) {
                    registerPage2Url(parser.page, parser.url);
                }
            }
        }
    }

    /**
     * Null or empty page or URL is ignored. Giving a page a new URL leaves the old URL's reverse
     * entry in url2pageMap.
     */
    public static void registerPage2Url(String page, String url) {
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(url)) {
            return;
        }

        page2urlMap.put(page, url);
        url2pageMap.put(url, page);
    }

    /**
     * An unknown page yields an empty string rather than null.
     */
    public static String page2Url(String page) {
        String url = page2urlMap.get(page);
        return url == null ? "" : url;
    }

    /**
     * 解析配置并且将配置转换成repo中的对象
     * @param repo
     * @param json
     * @return
     */
    public WorkflowRepo parse(WorkflowRepo repo, String json) {
        // A null repo is replaced by a new one, so callers should keep the returned repo.
        if (null == repo) {
            repo = new WorkflowRepo();
        }

        try {
            //解析json文件
            WorkflowGroupModel groupModel;
            groupModel = JSON.parseObject(json, WorkflowGroupModel.class);

            //将解析结果转换成实例状态机
            transformModelToRepo(groupModel, repo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return repo;
    }

    private void transformModelToRepo(WorkflowGroupModel groupModel, WorkflowRepo repo) {
        if (groupModel == null || repo == null) {
            return;
        }

        // Assumes workflows is non-null; an empty list adds nothing.
        if (groupModel.workflows.size() == 0) {
            return;
        }

        // Each model yields one Workflow built from its path, and the path is assumed non-null.
        for (WorkflowModel model : groupModel.workflows) {//遍历所有的工作流
            Workflow.Builder builder = new Workflow.Builder();
            for (String key : model.path) {//解析每一个工作流中的一跳
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // "record_preview" gives ["record", "preview"]. Parts after the second are
                // ignored, so "a_b_c" links a to b, and page names cannot contain an underscore.
                String[] pageArray = key.split("_");
                if (pageArray.length < 2 || TextUtils.isEmpty(pageArray[0]) || TextUtils.isEmpty(pageArray[1])) {
                    continue;
                }

                WorkflowNode srcNode = new WorkflowNode();
                // An unknown name gets an empty URL but is still added to the route.
                srcNode.pageUrl = getPageUrlByName(pageArray[0]);
                srcNode.pageName = pageArray[0];
                WorkflowNode destNode = new WorkflowNode();
                destNode.pageUrl = getPageUrlByName(pageArray[1]);
                destNode.pageName = pageArray[1];

                builder.addPair(srcNode, destNode);
            }

            Workflow workflow = builder.build();
            // If two models share a scene name, the later workflow replaces the earlier one.
            repo.workflowMap.put(model.sceneName, workflow);
        }
    }

    /**
     * Same lookup as page2Url, except that a null or empty name returns an empty string without
     * touching the table.
     */
    private String getPageUrlByName(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }

        String url = page2urlMap.get(pageName);
        return url == null ? "" : url;
    }
}
