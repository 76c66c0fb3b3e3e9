/*
 * Shows a preview of one Dinamic template, driven by a URL passed in the intent extra. The URL is
 * fetched on a background thread as a JSON array. The template descriptor is taken from the array
 * and checked against RocPelritoManager, which downloads it when no matching copy is held. The
 * first element is then rendered through a DinamicUIComponent into the container. An empty or
 * failed fetch opens a dialog offering a retry or leaving the screen.
 */
package com.alibaba.wireless.roc;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRender;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRenderCompat;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DinamicPreviewActivity extends AlibabaBaseLibActivity {

    public static final String PREVIEW_INFO = "previewInfo";
    public static final String TAG = "Home.Preview";

    private DinamicRender mDinamicRenderCompat;
    private ViewGroup container;
    private RocUIComponent mRocUIComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_test1_layout);
        container = (ViewGroup) findViewById(R.id.dinamic_container);

        mDinamicRenderCompat = new DinamicRenderCompat();
        mRocUIComponent = new DinamicUIComponent(this);
        // Any throw while reading the extra or starting the request closes the screen. The network
        // work itself runs asynchronously, so its failures surface later in onPostExecute, not
        // here.
        try {
            String url = getIntent().getStringExtra(PREVIEW_INFO);
            if (!TextUtils.isEmpty(url)) {
                downLoadMockData(url);
            } else {
                finish();
            }
        } catch (Throwable e) {
            finish();
        }
    }

    /**
     * The retry button re-reads the URL from the intent and starts a fresh fetch; the other button
     * closes the activity.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("获取mock数据失败，是否重试？").setTitle("提示");
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                downLoadMockData(getIntent().getStringExtra(PREVIEW_INFO));
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies the template's name, URL and version into a ComponentDO, using the DX item or the
     * older DinamicTemplate depending on isSupportDinamicV3. It then renders the first JSON
     * element with that component.
     */
    private void refreshUI(final JSONArray jsonArray, DinamicTemplateCompat templateCompat) {
        ComponentDO componentDO = new ComponentDO();
        if (templateCompat.isSupportDinamicV3()) {
            DXTemplateItem templateItem = templateCompat.getDXTemplateItem();
            componentDO.setComponentType(templateItem.name);
            componentDO.setTemplateUrl(templateItem.templateUrl);
            componentDO.setVersion("" + templateItem.version);
        } else {
            DinamicTemplate template = templateCompat.getDinamicTemplate();
            componentDO.setComponentType(template.name);
            componentDO.setTemplateUrl(template.templateUrl);
            componentDO.setVersion("" + template.version);
        }

        // onDestroy nulls the component, so a download callback that arrives after the screen is
        // gone returns here without rendering.
        if (mRocUIComponent == null) {
            return;
        }
        DinamicComponent rocComponent = new DinamicComponent(this, componentDO);
        mRocUIComponent.mContext = this;
        mRocUIComponent.setRocComponent(rocComponent);
        if (templateCompat != null) {
            try {
                DinamicComponentData mData = new DinamicComponentData();
                // Only element 0 supplies the bound data, while the template came from the loop in
                // downLoadTemplate.
                mData.putAll(jsonArray.getJSONObject(0));
                mRocUIComponent.setData(mData);
                View rocView = mRocUIComponent.getView();
                mRocUIComponent.bindData(mData);
                if (rocView != null) {
                    // Clearing the container first means a later render replaces the previous
                    // preview instead of stacking under it.
                    container.removeAllViews();
                    container.addView(rocView);
                }
            } catch (Exception e) {
                // Render errors are only logged, leaving whatever the container already shows.
                Log.e(TAG, "render preview failed", e);
            }
        }
    }

    private void downLoadTemplate(final JSONArray jsonArray) {
        List<DinamicTemplateCompat> dinamicTemplates = new ArrayList<>(jsonArray.size());
        DinamicTemplateCompat compat = null;
        // Each iteration overwrites compat, so the template that is used comes from the last
        // element. For a three-element array, element 2's "template" object decides it.
        for (Object jsonObject : jsonArray) {
            compat = getDinamicTemplate((JSONObject) jsonObject);
        }
        final DinamicTemplateCompat templateCompatFinal = compat;

        DinamicTemplateCompat tCompat = RocPelritoManager.getInstance().fetchTemplate(compat);
        // template is null or need to update
        if (tCompat == null || !tCompat.equals(compat)) {
            RocPelritoManager.getInstance().downloadTemplate(compat, new DXTemplateDownloadCallback() {
                @Override
                public void onSuccess(List<DinamicTemplateCompat> templates) {
                    refreshUI(jsonArray, templateCompatFinal);
                }
            });
        } else {
            refreshUI(jsonArray, tCompat);
        }
    }

    private void downLoadMockData(String url) {
        new AsyncTask<String, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(String... ip) {
                // ip[0] is the URL passed to executeOnExecutor below.
                RequestImpl request = new RequestImpl(ip[0]);
                DegradableNetwork dn = new DegradableNetwork(null);
                // syncSend blocks, which is why this runs in doInBackground and never on the main
                // thread.
                Response response = dn.syncSend(request, null);
                // Only a 200 status with a non-empty body is parsed. Anything else, including a
                // body that is not a JSON array, yields null and so leads to the error dialog.
                if (response.getStatusCode() == 200 && response.getBytedata() != null
                        && response.getBytedata().length > 0) {
                    try {
                        // The bytes are decoded with the platform default charset.
                        return JSON.parseArray(new String(response.getBytedata()));
                    } catch (Throwable e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONArray jsonArray) {
                // The size check guarantees downLoadTemplate and refreshUI get at least one
                // element, so getJSONObject(0) has something to read.
                if (jsonArray != null && jsonArray.size() > 0) {
                    Log.d(TAG, "start to download template.");
                    downLoadTemplate(jsonArray);
                } else {
                    showErrorDialog();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Reads the name, version and url keys of the element's "template" object and wraps them in a
     * DinamicTemplateCompat.
     */
    public static DinamicTemplateCompat getDinamicTemplate(JSONObject element) {
        DinamicTemplate dinamicTemplate = new DinamicTemplate();
        JSONObject template = element.getJSONObject("template");
        dinamicTemplate.name = template.getString("name");
        dinamicTemplate.version = template.getString("version");
        dinamicTemplate.templateUrl = template.getString("url");
        return new DinamicTemplateCompat(dinamicTemplate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRocUIComponent != null) {
            mRocUIComponent.onDestroy();
            mRocUIComponent = null;
        }
        // This destroys the engine held by the RocPelritoManager singleton, not just this
        // activity's component.
        RocPelritoManager.getInstance().getPelriToEngine().onDestroy();
    }
}
