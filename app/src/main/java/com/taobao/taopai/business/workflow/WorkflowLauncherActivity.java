/*
 * Entry activity that rewrites an incoming taopai URI into an internal page URI, launches it for a
 * result, then hands that result to its own caller and finishes. guardedLaunchWorkflow redirects
 * to a fixed record page when remote config flags the biz_scene for the old recorder. Otherwise
 * toWorkflowUri merges remotely configured query overrides, chooses an entrance page from the
 * controller adapter by scene, with degrade and fallback rules, and releases the controller.
 * launchWorkflow reuses the launch intent, retargeted to this package with the new data, or
 * cancels when no page was found.
 */
package com.taobao.taopai.business.workflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TaoPaiUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;

import java.util.List;
import java.util.Map;

public class WorkflowLauncherActivity extends Activity {
    private static final String KEY_TP_DEGRADE = "taopai_degrade";
    private static final String TAG = "WorkflowEntryPoint";
    private static ITPControllerAdapter manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the workflow was already started; returning avoids a second launch, and
        // the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // Unsupported devices get a toast and a plain finish with no result set.
        if (!TaoPaiUtil.isSupportTaopai()) {
            ToastUtil.toastShow(this, R.string.taopai_low_version_not_support);
            finish();
            return;
        }

        Intent entry = this.getIntent();
        // Any failure while building the target is logged; the activity then finishes as
        // cancelled with no workflow started.
        try {
            guardedLaunchWorkflow(this, entry);
        } catch (Exception ex) {
            Log.e(TAG, "failed to match entry point", ex);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the launched page's result code and data unchanged to this activity's caller,
        // whatever the request code.
        this.setResult(resultCode, data);
        this.finish();
    }

    private static void guardedLaunchWorkflow(Activity context, Intent launchIntent) throws Exception {
        Uri uri = launchIntent.getData();
        String scene = TaopaiParams.getScene(uri);
        // Dereferences the data URI, so an intent without data ends in an exception that
        // onCreate's catch turns into a cancelled result.
        String bizScene = uri.getQueryParameter("biz_scene");
        // Old-record branch: every original query parameter is copied onto the fixed page URL, and
        // the incoming scheme and authority are used only when that URL lacks its own.
        if (!TextUtils.isEmpty(bizScene) && OrangeUtil.useOldRecord(bizScene)) {
            Uri.Builder builder = null;
            Map<String, String> params = UriSupport.getParameters(uri);
            Uri clone = Uri.parse("http://h5.m.shop.example/taopai/tprecord.html");
            builder = clone.buildUpon();
            if (TextUtils.isEmpty(clone.getAuthority())) {
                builder.authority(uri.getAuthority());
            }
            if (TextUtils.isEmpty(clone.getScheme())) {
                builder.scheme(uri.getScheme());
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            uri = builder.build();
        } else {
            uri = toWorkflowUri(context, scene, uri);
        }

        launchWorkflow(context, uri, launchIntent);
    }

    private static void launchWorkflow(Activity context, Uri uri, Intent launchIntent) {
        if (null != uri) {
            // Clearing the component and pinning the package make the rewritten data URI resolve
            // to a page in this app instead of reopening this launcher.
            launchIntent.setComponent(null);
            launchIntent.setPackage(context.getPackageName());
            launchIntent.setData(uri);
            // If uri is null nothing is started and the activity finishes as cancelled.
            context.startActivityForResult(launchIntent, 0);
        } else {
            context.setResult(Activity.RESULT_CANCELED);
            context.finish();
        }
    }

    /**
     * Proxies a scheme://taopai/video to a internal workflow URL.
     */
    private static Uri toWorkflowUri(Activity context, String scene, Uri originalURI) throws Exception {
        // The adapter sits in a static field only for this call; it is destroyed and the instance
        // released before the method returns.
        manager = TPControllerInstance.getInstance(context);
        List<InterceptData> listData = null;
        boolean tpDegrade = false;
        Map<String, String> params = UriSupport.getParameters(originalURI);
        // Remote config holds a JSON array of InterceptData entries; an empty string skips the
        // override step.
        String values = OrangeUtil.getInterceptLaunchData();
        if (!TextUtils.isEmpty(values)) {
            listData = JSONArray.parseArray(values, InterceptData.class);
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    // Entries for this scene or for the catch-all bizSence apply in array order,
                    // so a later entry's value for a key overwrites an earlier one; scene must be
                    // non-null here.
                    if (scene.equals(listData.get(i).getBizSence()) || InterceptData.KEY_ALL_BIZSENCE.equals(listData.get(i).getBizSence())) {
                        List<InterceptData.ValuesBean> valuesBeanList = listData.get(i).getValues();
                        if (valuesBeanList != null && valuesBeanList.size() > 0) {
                            for (InterceptData.ValuesBean valuesBean : valuesBeanList) {
                                // The degrade key with value "1" only sets the flag and is not
                                // copied into the query; any other value of that key passes
                                // through as a normal parameter.
                                if (KEY_TP_DEGRADE.equals(valuesBean.key) && "1".equals(valuesBean.value)) {
                                    tpDegrade = true;
                                } else {
                                    params.put(valuesBean.key, valuesBean.value);
                                }
                            }
                        }
                    }
                }
            }
        }
        String realWorkflowName = null;
        // Degrade takes priority over every scene rule and sends the flow to the degrade record
        // page.
        if (tpDegrade) {
            realWorkflowName = PageUrlConstants.DEGRADE_RECORD_VIDEO_URL;
        } else {
            // In graph mode, a scene with no entrance is remapped: imageEdit becomes imageEditOld,
            // and any other scene becomes defaultpublish or olddefaultpublish according to the
            // bucket check below; the final scene is also written into the query.
            if (manager.isGrapStructure()) {
                if (TextUtils.isEmpty(manager.getEntranceInternal(context, scene))) {
                    String imageRefactorList = OrangeUtil.getImageRefactorList();
                    boolean toNewImageEdit = false;
                    // A config value of "-" turns the check off; otherwise it is a JSON array of
                    // "bizScene|threshold" strings.
                    if (!imageRefactorList.equals("-")) {
                        List<String> list = JSON.parseArray(imageRefactorList, String.class);
                        for (String item : list) {
                            // Prefix test on the biz_scene query value plus "|"; with no biz_scene
                            // the prefix becomes "null|".
                            if (item.startsWith(originalURI.getQueryParameter("biz_scene") + "|")) {
                                String[] itemHash = item.split("\\|");
                                // Bucketing: MD5Utils turns the biz scene joined with the UTUtdid
                                // value into a long, which is divided by 10 until it is at most
                                // 100. For example, 4821 becomes 482, then 48, so a threshold of
                                // 50 admits it.
                                long key = MD5Utils.md5sum(itemHash[0] + UTUtdid.instance(context).getValue());
                                while (key > 100) {
                                    key /= 10;
                                }
                                if (key <= Integer.parseInt(itemHash[1])) {
                                    toNewImageEdit = true;
                                    break;
                                }
                            }
                        }
                        if (toNewImageEdit) {
                            // Both outcomes map imageEdit to imageEditOld; only other scenes
                            // differ, going to defaultpublish when the device falls inside the
                            // bucket.
                            scene = scene.equals("imageEdit") ? "imageEditOld" : "defaultpublish";
                        } else {
                            scene = scene.equals("imageEdit") ? "imageEditOld" : "olddefaultpublish";
                        }
                    } else {
                        scene = scene.equals("imageEdit") ? "imageEditOld" : "olddefaultpublish";
                    }
                }

                realWorkflowName = manager.getEntranceInternal(context, scene);
                params.put("scene", scene);
            } else {
                // Without graph mode, the scene's own entrance is tried first; if it is empty,
                // imageEdit falls back to the old image-edit page, and other scenes fall back to
                // the defaultpublish entrance with scene rewritten in the query.
                realWorkflowName = manager.getEntranceInternal(context, scene);
                if (TextUtils.isEmpty(realWorkflowName)) {
                    if (scene.equals("imageEdit")) {
                        realWorkflowName = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                    } else {
                        realWorkflowName = manager.getEntranceInternal(context, "defaultpublish");
                        params.put("scene", "defaultpublish");
                    }
                }
            }
        }
        // Released before the result is built, so both the null and the URI return paths leave no
        // controller held.
        if (manager != null) {
            manager.destroySelf();
            manager = null;
        }
        TPControllerInstance.relase();
        // An empty entrance yields null, which launchWorkflow turns into a cancelled result.
        if (TextUtils.isEmpty(realWorkflowName)) {
            return null;
        } else {
            Uri clone = Uri.parse(realWorkflowName);
            Uri.Builder builder = clone.buildUpon();

            // Entrance URLs without a host or scheme take them from the incoming URI; params,
            // including overrides and scene, are appended after any query the entrance already
            // has.
            if (TextUtils.isEmpty(clone.getAuthority())) {
                builder.authority(originalURI.getAuthority());
            }
            if (TextUtils.isEmpty(clone.getScheme())) {
                builder.scheme(originalURI.getScheme());
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            return builder.build();
        }

    }

    /**
     * One remote intercept entry, filled by fastjson through its setters: a bizSence to match and
     * key/value pairs to inject into the workflow query.
     */
    public static class InterceptData {
        /**
         * bizSence : retail
         * values : [{"key":"er","value":"fd"},{"key":"taopai_degrade","value":"1"}]
         */
        public static String KEY_ALL_BIZSENCE = "all";
        private String bizSence;
        private List<ValuesBean> values;

        public String getBizSence() {
            return bizSence;
        }

        public void setBizSence(String bizSence) {
            this.bizSence = bizSence;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        public static class ValuesBean {
            /**
             * key : er
             * value : fd
             */

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
