package com.alibaba.wireless.weex.jsbundle.seed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;

import java.util.ArrayList;
import java.util.List;

public class AliPageLoader {

    private static AliPageLoader sInstance;

    private static final String DEP_PREFIX = "// ";

    /**
     * Exact marker text that the js body must contain for the combined packages to be spliced in.
     */
    private static final String PLACEHOLDER = "try{eval('##{\\u02D2}##')}catch(e){fd()}";

    private AliPageLoader() {
    }

    /**
     * get the instance
     *
     * @return
     */
    public static AliPageLoader getInstance() {

        if (null == sInstance) {
            synchronized (AliPageLoader.class) {
                if (null == sInstance) {
                    sInstance = new AliPageLoader();
                }
            }
        }
        return sInstance;
    }


    /**
     * process the weex cache
     *
     * @param url         the url of weex page
     * @param data        the original data of weex page, which is downloaded from the server
     * @param pageCallback the callback of page callback, which is used for reckon the processed data
     */
    public void processWeexCache(String url, byte[] data, IPageLoaderCallback pageCallback) {

        // Decodes with the platform default charset.
        String template = new String(data);
        processWeexCache(url, template, pageCallback);
    }

    /**
     * process the weex cache
     *
     * @param url          the url of weex page
     * @param templateStr  the template string of downloaded
     * @param pageCallback the callback of page callback, which is used for reckon the processed data
     */
    public void processWeexCache(String url, String templateStr, IPageLoaderCallback pageCallback) {
        int index = 0;
        DependencyParser dependencyParser = new ComboParser();

        InnerPage innerPage = dependencyParser.parse(templateStr);
        // The parser returns null when the template has no blank-line separator or the last
        // comment is not JSON.
        if (null == innerPage || null == innerPage.page) {
            pageCallback.onFailed();
            return;
        }


        // merge from the combine deps
        String combineStr = AliPackageRepository.getInstance().getPackages(url, innerPage.page.getCombineDependencies());
        index = innerPage.index;
        // Keeps only the js body before the trailing dependency comments, then splices the
        // combined packages in place of the placeholder.
        String allBundleJs = templateStr.substring(0, index).trim().replace(PLACEHOLDER, combineStr);

        // An empty result after trimming counts as failure rather than an empty page.
        if (!TextUtils.isEmpty(allBundleJs)) {
            pageCallback.onFinished(allBundleJs, innerPage.page);
        } else {
            pageCallback.onFailed();
        }

    }

    /**
     * the interface of page callback
     */
    public interface IPageLoaderCallback {
        /**
         * finished
         *
         * @param allBundleJs  the full js bundles of this page
         * @param pageConfigDO the page config of this
         */
        void onFinished(String allBundleJs, PageConfigDO pageConfigDO);

        /**
         * failed to processed
         */
        void onFailed();
    }


    interface DependencyParser {

        /**
         * call this method to parse the dependency info
         *
         * @param templateStr the template string
         */
        InnerPage parse(String templateStr);
    }

    // inner model
    static class InnerPage {
        public PageConfigDO page;

        // end of the js body, where the trailing dependency comments start
        public int index;
    }

    /**
     * the combo parser
     */
    private class ComboParser implements DependencyParser {

        @Override
        public InnerPage parse(String templateStr) {

            InnerPage innerPage = new InnerPage();

            PageConfigDO pageConfigDO = new PageConfigDO();


            try {
                int index = 0;

                // find the last one
                index = templateStr.lastIndexOf("\n\n");
                if (index == -1) {
                    return null;
                }
                String depString = templateStr.substring(index).trim();
                // Assumes the trimmed trailer starts with DEP_PREFIX; the prefix is dropped
                // without checking it.
                depString = depString.substring(DEP_PREFIX.length());
                JSONObject depJo = JSON.parseObject(depString);
                if (null == depJo) {
                    return null;
                }
                // With pageInfo last, packages are expected in the comment just before it, and the
                // body ends at that earlier blank line.
                if (depJo.containsKey("pageInfo")) {
                    // if contains pageInfo, that means the last one is the page info
                    JSONObject pageInfoJO = depJo.getJSONObject("pageInfo");
                    pageConfigDO.setTitle(pageInfoJO.getString("title"));
                    pageConfigDO.setSpmb(pageInfoJO.getString("spmb"));

                    // last two
                    int depIndex = templateStr.lastIndexOf("\n\n", index - 1);
                    if (depIndex == -1) {
                        return null;
                    }
                    depString = templateStr.substring(depIndex, index).trim();
                    depString = depString.substring(DEP_PREFIX.length());
                    depJo = JSON.parseObject(depString);

                    if (depJo.containsKey("packages")) {
                        pageConfigDO.setCombineDependencies(parseDep(depJo));
                    }

                    innerPage.index = depIndex;
                } else if (depJo.containsKey("packages")) {

                    pageConfigDO.setCombineDependencies(parseDep(depJo));

                    innerPage.index = index;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            innerPage.page = pageConfigDO;


            return innerPage;
        }

        /**
         * Returns null when "packages" is missing or empty, not an empty list.
         */
        private List<CombineDependDO> parseDep(JSONObject depJO) {
            List<CombineDependDO> deps = new ArrayList<CombineDependDO>();
            JSONArray jsonArray = depJO.getJSONArray("packages");
            if (null != jsonArray && !jsonArray.isEmpty()) {

                for (int i = 0; i < jsonArray.size(); i++) {
                    String cdnUrl = jsonArray.getString(i);
                    // A combo URL "host/??a.js,b.js" expands to "host/a.js" and "host/b.js"; a URL
                    // without "??" is kept whole.
                    int index = cdnUrl.indexOf("??");
                    if (index == -1) {
                        CombineDependDO combineDependDO = new CombineDependDO();
                        combineDependDO.setCdnurl(cdnUrl);
                        deps.add(combineDependDO);
                    } else {
                        String domain = cdnUrl.substring(0, index);
                        String versionPath = cdnUrl.substring(index + 2);

                        String[] versionPathArray = versionPath.split(",");
                        for (String path : versionPathArray) {
                            CombineDependDO combineDependDO = new CombineDependDO();
                            combineDependDO.setCdnurl(domain + path);
                            deps.add(combineDependDO);
                        }

                    }
                }
            } else {
                return null;
            }


            return deps;
        }
    }

}
