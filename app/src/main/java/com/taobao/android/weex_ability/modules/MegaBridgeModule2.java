/*
 * Bridges Weex script calls to an AbilityHubAdapter, naming each call by biz type and service
 * name, with one AbilityEnv shared by all calls on this module. Every call binds the instance's UI
 * context to that env again, fills a call context with the instance, bundle URL and page id, and
 * parses JSON-typed params into a JSONObject. asyncCall passes results to the script callback, or
 * an error with statusCode 199 if setup throws. syncCall posts the adapter call to the main looper
 * and waits up to 4000 ms before returning. onDestroy releases the adapter.
 */
package com.taobao.android.weex_ability.modules;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.hub.AbilityHubAdapter;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import com.alibaba.ability.result.ExecuteResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MegaBridgeModule2 extends MUSModule {
  public static final String NAME = "megabilityBridge";

  private AbilityEnv mEnv;

  private AbilityHubAdapter mAdapter;

  /**
   * The env name is the instance's origin URL, falling back to "default" when that is null or
   * empty.
   */
  public MegaBridgeModule2(String moduleName, MUSDKInstance instance) {
    super(moduleName, instance);
    String envName = !TextUtils.isEmpty(instance.getOriginURLString()) ? instance.getOriginURLString() : "default";
    mEnv = new AbilityEnv(envName,"Weex");
    mAdapter = new AbilityHubAdapter(mEnv);
    mEnv.withContext(instance.getContext().getUIContext());
  }

  /**
   * 业务自己配置的要传递到ability平台的参数
   */
  private Map<String, Object> buildCommonUserContext() {
    // Assigned to the context's f field by both call paths; the user data map goes to g.
    Map<String, Object> userContext = new HashMap<>();
    userContext.put("instance",getInstance());
    return userContext;
  }

  /**
   * 业务自己配置的要传递到ability平台的参数
   */
  private Map<String, Object> buildCommonUserData() {
    Map<String, Object> userData = new HashMap<>();
    // 通用字段
    if(getInstance() instanceof MUSDKInstance) {
      MUSDKInstance mInstance = getInstance();
      // url is read from the instance env key "bundleUrl"; pageId is the instance id converted to
      // text.
      userData.put("url", mInstance.getInstanceEnv("bundleUrl"));
      userData.put("pageId", String.valueOf(mInstance.getInstanceId()));
    }
    return userData;
  }

  /**
   * Error shape returned by syncCall: statusCode 199 and the message, which may be null.
   */
  private JSONObject createExceptionObject(String msg){
    JSONObject errorObject = new JSONObject();
    errorObject.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
    errorObject.put("msg", msg);
    return errorObject;
  }

  @MUSMethod(uiThread = false)
  public void asyncCall(@Nullable String bizType, @Nullable String serviceName, @Nullable MUSValue params, @Nullable final MUSCallback callback) {
    // The shared env gets the instance's current UI context again before each call.
    mEnv.withContext(getInstance().getContext().getUIContext());
    com.alibaba.ability.env.a_2 context = new com.alibaba.ability.env.a_2(mEnv);
    context.f = buildCommonUserContext();
    context.g = buildCommonUserData();
    if (getInstance() != null) {
      context.withInvokeView(getInstance().getRenderRoot());
    }
    JSONObject requiredParameter = new JSONObject();
    try {
      // Only params with type code 8 are parsed. Null or another type keeps the empty object, and
      // a parse error falls to the catch.
      if (params != null && params.getType() == 8) {
        requiredParameter = JSON.parseObject(params.getJSONStringValue());
      }
      // This path calls the adapter's b method, not the d method that syncCall uses.
      mAdapter.b(bizType, serviceName, context, requiredParameter, new IOnCallbackListener() {
        @Override
        public void onCallback(@NotNull ExecuteResult result) {
          if (callback != null) {
            // Each result is wrapped as a JSONObject and passed with invokeAndKeepAlive; it is
            // discarded when there is no callback.
            JSONObject re = new JSONObject(result.getData());
            callback.invokeAndKeepAlive(re);
          }
        }
      });
    } catch (Exception exception) {
      // An exception thrown while parsing or starting the call is sent to the script as statusCode
      // 199 with its message, then logged.
      JSONObject errorObject = new JSONObject();
      errorObject.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
      errorObject.put("msg", exception.getMessage());
      if (callback != null) {
        callback.invokeAndKeepAlive(errorObject);
      }
      MUSLog.e(getInstance(),"Weex AbilityHubAdapter convert params error: ",exception);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The adapter is torn down only after the base module finishes its own onDestroy.
    if (mAdapter != null) {
      mAdapter.onDestroy();
    }
  }

  @MUSMethod(uiThread = false)
  public JSONObject syncCall(@Nullable String bizType, @Nullable String serviceName, @Nullable MUSValue params, @Nullable final MUSCallback callback) {
    mEnv.withContext(getInstance().getContext().getUIContext());
    com.alibaba.ability.env.a_2 context = new com.alibaba.ability.env.a_2(mEnv);
    context.f = buildCommonUserContext();
    context.g = buildCommonUserData();
    if (getInstance() != null) {
      context.withInvokeView(getInstance().getRenderRoot());
    }
    JSONObject requiredParameter = new JSONObject();
    try {
      if (params != null && params.getType() == 8) {
        requiredParameter = JSON.parseObject(params.getJSONStringValue());
      }
    } catch (Exception exception) {
      // A parse failure is only logged here, and the call proceeds with an empty parameter object.
      MUSLog.e(getInstance(),"Weex AbilityHubAdapter convert params error: ",exception);
    }
    // The one-element array lets the posted Runnable hand a result back; it starts as an empty
    // object, returned if no result arrives before the timeout.
    JSONObject[] result = new JSONObject[]{new JSONObject()};
    CountDownLatch countDownLatch = new CountDownLatch(1);
    JSONObject finalRequiredParameter = requiredParameter;
    // Posts the adapter call to the main looper and blocks this thread on the latch. If this ran
    // on the main thread itself, the Runnable could not start until the wait had timed out.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        try {
          ExecuteResult syncResult = mAdapter.d(bizType, serviceName, context, finalRequiredParameter, new IOnCallbackListener() {
            @Override
            public void onCallback(@NonNull ExecuteResult executeResult) {
              // The result is written into the array before countDown, so the waiting thread can
              // read it. A further countDown on a latch already at zero changes nothing.
              result[0] = new JSONObject(executeResult.getData());
              countDownLatch.countDown();
            }
          });
          // A call that answers at once returns its result; one that answers later calls back.
          if (syncResult != null) {
            result[0] = new JSONObject(syncResult.getData());
            countDownLatch.countDown();
          }
        } catch (Throwable throwable) {
          // A thrown error sets the result and releases the latch before the timeout.
          result[0] = createExceptionObject(throwable.getMessage());
          countDownLatch.countDown();
        }
      }
    });
    try {
      // The return value of await is ignored. On timeout, whatever result[0] holds at that moment
      // is returned, normally the initial empty object.
      countDownLatch.await( 4000 , TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
        createExceptionObject(e.getMessage());
    }

    return result[0];
  }

  /**
   * Keys and status value shared by all error objects in this module.
   */
  public static final String KEY_STATUS_CODE = "statusCode";
  public static final int MEGA_THROW_EXCEPTION = 199;
}
