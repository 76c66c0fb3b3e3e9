// Stand-in for the cashier template SDK interface DynamicTemplateService: the template service
// that the SDK's DynamicTemplateServiceImpl gives (loading, caching and updating page templates and
// the views made of them), with the methods that implementation declares.
package com.alipay.android.app.template.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.DtmElementClickListener;
import com.alipay.android.app.template.DynamicQuickPayTempInitial;
import com.alipay.android.app.template.HtmlGumboParser;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TNativeResult;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.TemplateManager;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateUiParser;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public interface DynamicTemplateService {
    TResult preLoadTemplate(String tplId, String data, Context context);

    TResult preLoadTemplate(Map<String, String> tplParams, Context context);

    View generateView(String tid, JSONObject itemJson, TElementEventHandler handler, String csrf, Activity activity, View parentView, boolean needReuse);

    void resetViewData(JSONObject newVarJson, Activity activity, View view);

    Map<String, String> getBirdNestEnv();

    void clearCache();

    TResult callOnreload(String varJson, View view);

    TResult saveTemplates(List<Template> templates);

    Template getTemplateById(String tplId);

    Template getCachedTemplate(String tplId, Context context);

    String birdParams(String tplId);

    String birdParams(String tplId, Context context);

    Map<String, TemplateStatus> handleBirdResponse(Map<String, String> tplParams, Context context);

    TResult triggerTemplateUpdate(TplFilter filter);

    boolean onBackPressed(View view);

    TNativeResult executeScript(String expression, View view);

    boolean lockLayout(View view);

    boolean unlockLayout(View view);

    TemplateStatus handleBirdResponseForUnreusePage(String tid, String jsonBirdStr, TElementEventHandler itemListener, Activity activity, String csrf, TemplateRpcService exector);

    View generateViewForUnreusePage(String tid, JSONObject itemJson, String csrf, Activity activity, View parentView);

    void destoryView(String key, View view);

    void onPayFinish(int cacheId);

    View generateViewForUnreusePageWithKeyboard(String tid, JSONObject itemJson, String csrf, Activity activity, View parentView, TemplateKeyboardService keyboardService, TemplatePasswordService templatePasswordService);

    void onQuikpayActivityCreate(Activity activity);
}
