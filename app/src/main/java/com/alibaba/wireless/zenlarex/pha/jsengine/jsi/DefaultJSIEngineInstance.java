/*
 * Wraps one JSI JavaScript context behind IJSEngineInstance, so PHA code can run scripts, expose
 * Java callbacks as global JS functions, publish global values and call "object.method" functions.
 * Script execution, binding, value registration, global calls and initialization run on the looper
 * of PHAGlobal's handler: inline when already on that thread, posted otherwise. The runtime, its
 * EngineScope and the library-loaded flag are static and shared by all instances, while each
 * instance creates its own context on that runtime. Operations reaching an instance before
 * initialization succeeds, or after its context is disposed, return early. Values cross the
 * boundary through the static cast helpers, which also delete the JS handles they consume.
 */
package com.alibaba.wireless.zenlarex.pha.jsengine.jsi;

import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.Deletable;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultJSIEngineInstance implements IJSEngineInstance {

  private static final String TAG = "DefaultJSEngineHandler";
  /**
   * Each JSFunction this instance creates, bindings and __nativeLog__ alike, is kept here so
   * releaseJSObjects can detach and delete them before the context is disposed.
   */
  private List<JSFunction> functionList = new ArrayList<>();
  private JSITimer mJsTimer;
  private JSContext mJSContext;
  private JSObject mGlobal;
  private OnJSErrorListener mErrorListener;
  private boolean mInitSuccess;
  private IInitCallback mInitCallback;
  /**
   * Shared by every instance: created by the first one to initialize, and disposed in release once
   * no contexts remain on it.
   */
  private static JSEngine mJSRuntime;
  /**
   * Entered once when the runtime is created and exited just before that runtime is disposed.
   */
  private static EngineScope mEngineScope;
  /**
   * Set only after loadSo returns, so a failed path check leaves it false and a later instance
   * tries loading again.
   */
  private static boolean mHasLoadSO = false;
  /**
   * Per-instance counter that names anonymous scripts VM0.js, VM1.js and so on, one number per
   * executeJavaScript call that runs.
   */
  private int anonymousVMExcutionCount = 0;
  private AppContext mAppContext;

  static {
    Dog.watch(254, "com.taobao.android:pha-core");
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  public DefaultJSIEngineInstance() {
    initJSEngine();
  }

  /**
   * Both fields are assigned before initJSEngine because, on the handler thread, initialization
   * runs inline and reads them at once.
   */
  public DefaultJSIEngineInstance(AppContext appContext, IInitCallback initCallback) {
    mInitCallback = initCallback;
    mAppContext = appContext;
    initJSEngine();
  }

  @Override
  public void setJSErrorListener(OnJSErrorListener errorListener) {
    mErrorListener = errorListener;
  }

  @Override
  public void executeJavaScript(final String js) {
    // JSI objects are used only on the handler thread; from any other thread the script is posted
    // there and runs after earlier posted work, including a pending initialization.
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      doExecuteVoidScript(js, null, 0);
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          doExecuteVoidScript(js, null, 0);
        }
      });
    }
  }

  @Override
  public void registerBinding(final String name, final IBindingCallback callback) {
    LogUtils.loge("js engine instance registerBinding " + name);
    // Posting keeps FIFO order with the constructor's posted initialization, so a binding
    // registered right after construction finds the context ready unless initialization failed.
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      registerBindingInternal(name, callback);
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          registerBindingInternal(name, callback);
        }
      });
    }
  }

  @Override
  public void registerValue(final HashMap<String, Object> value) {
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      registerValueInternal(value);
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          registerValueInternal(value);
        }
      });
    }
  }

  @Override
  public void callGlobalFunction(final String funcName,
      final ArrayList<Object> params) {
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      callGlobalFunctionInternal(funcName, params);
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          callGlobalFunctionInternal(funcName, params);
        }
      });
    }
  }

  @Override
  public void release() {
    LogUtils.loge("js engine instance release ");
    // An already disposed context means teardown has run; in any other case teardown is always
    // posted, even from the handler thread, while removal from JSEngineManager happens immediately
    // on the caller's thread.
    if (mJSContext != null && mJSContext.isDisposed()) {
      return;
    }

    PHAGlobal.instance().handler().post(new Runnable() {
      @Override
      public void run() {
        // Re-checked on the handler thread so that two queued releases do not dispose the same
        // context twice.
        if (isReleased()) {
          return;
        }
        mInitCallback = null;
        mErrorListener = null;
        // Bound functions, the timer and the global handle belong to this context, so they are
        // freed before the context is disposed.
        releaseJSObjects();
        if (mJSContext != null) {
          mJSContext.dispose();
        }
        // Only when no other instance still holds a context is the scope exited and the runtime
        // disposed; clearing the static lets the next instance build a new runtime without
        // reloading the libraries.
        if (mJSRuntime.getContextCount() == 0) {
          if (mEngineScope != null) {
            mEngineScope.exit();
          }
          mEngineScope = null;
          mJSRuntime.dispose();
          mJSRuntime = null;
        }
        mAppContext = null;
      }
    });

    JSEngineManager.getInstance().removeJSEngine(this);
  }

  @Override
  public boolean isInitialized() {
    return mInitSuccess;
  }

  private void initJSEngine() {
    initJSEngineAsync();
  }

  private void initJSEngineAsync() {
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      initJSEngineInternal();
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          initJSEngineInternal();
        }
      });
    }
  }

  /**
   * Builds the shared runtime if needed, then this instance's context, environment, timer and
   * default binding. Any failure reports onFail and removes the instance from JSEngineManager.
   */
  private void initJSEngineInternal() {
    try {
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }

      if (Looper.myLooper() == Looper.getMainLooper()) {
        LogUtils.loge("*** ANR WARNING *** DO NOT instantiate JSEngine on main thread");
      }

      long initJSEngineStartTime = System.currentTimeMillis();

      // The runtime is created only by the first instance, or again after the last release
      // disposed it.
      if (mJSRuntime == null) {

        //load the JSI engine libraries once
        if (!mHasLoadSO) {
          String v8SoPathError = checkJSEngineSoExist();
          // checkJSEngineSoExist returns the text "true" on success; any other string is an error
          // reason and goes into the onFail message.
          if (!Boolean.TRUE.toString().equals(v8SoPathError)) {
            if (mInitCallback != null) {
              mInitCallback.onFail("initJSI so path error " + v8SoPathError);
            }
            JSEngineManager.getInstance().removeJSEngine(DefaultJSIEngineInstance.this);
            return;
          }

          Bundle jsEngienParams = new Bundle();

          String v8SoPath = WVCore.getInstance().getV8SoPath();
          if (v8SoPath == null) {
            if (mInitCallback != null) {
              mInitCallback.onFail("initJSI so path is null!");
            }
            JSEngineManager.getInstance().removeJSEngine(DefaultJSIEngineInstance.this);
            return;
          }

          // The JSI library is expected next to the V8 library: ".../libwebviewuc.so" becomes
          // ".../libjsi.so". A path without that file name is returned unchanged, so both keys
          // would name the same file.
          String jsiSoLibPath = v8SoPath.replace("libwebviewuc.so", "libjsi.so");
          jsEngienParams.putString("jsiSoPath", jsiSoLibPath);
          jsEngienParams.putString("jsEngineSoPath", v8SoPath);
          JSEngine.loadSo(PHAGlobal.instance().context(), jsEngienParams);

          mHasLoadSO = true;
        }

        Bundle options = new Bundle();
        options.putString("name", "PHAWorker");
        options.putString("version", "1.0");

        //disable java exception trap when the config asks for it
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        // The exception-trap flag is added only when a tab container config exists and asks for
        // it.
        if (config != null && config.disableTrapJavaException()) {
          options.putString("flags", "--disable-trap-java-exception");
        }


        mJSRuntime = JSEngine.createInstance(PHAGlobal.instance().context(),
            options);
        mEngineScope = new EngineScope(mJSRuntime);
        mEngineScope.enter();
      }

      long initJSEngineEndTime = System.currentTimeMillis();
      // Set once a runtime exists; the guards in the other methods test this together with the
      // context state.
      mInitSuccess = true;
      LogUtils.loge(
          "Initialize JSEngine cost = " + (initJSEngineEndTime - initJSEngineStartTime));

      // Each instance gets its own context on the shared runtime, so the runtime's context count
      // tracks the live instances.
      mJSContext = mJSRuntime.createContext("context");
      mGlobal = mJSContext.globalObject();
      // Aliases the global object as self, so scripts written for worker-style scopes resolve self
      // to the global.
      mGlobal.set(mJSContext, "self", mGlobal);

      //inject PHAEnvironment
      String code = getPHAEnvironmentJS();
      // PHAEnvironment is assigned as a global before any binding or user script can run.
      mJSContext.executeJS(code, "");
      mJsTimer = new JSITimer(mGlobal, mJSContext, PHAGlobal.instance().handler());

      //register default bindings
      registerDefaultBinding();

      // onSuccess fires only after the environment, the timer and __nativeLog__ are all in place.
      if (mInitCallback != null) {
        mInitCallback.onSuccess(DefaultJSIEngineInstance.this);
      }

    } catch (Throwable thr) {
      if (mInitCallback != null) {
        mInitCallback
            .onFail("initJSI exception:" + thr);
      }
      // Catches every Throwable, native linking errors included, so a failed engine reports
      // through onFail and never stays registered with the manager.
      JSEngineManager.getInstance().removeJSEngine(DefaultJSIEngineInstance.this);
      LogUtils.loge("initJSI exception:" + thr.getMessage());
    }
  }

  private String checkJSEngineSoExist() {
    // Returns "true" when the V8 library file reported by WVCore exists, or a short reason
    // otherwise.
    String soPath = WVCore.getInstance().getV8SoPath();
    if (soPath != null) {
      File soFile = new File(soPath);
      if (soFile.exists()) {
        //check v8 engine exists
        return Boolean.TRUE.toString();
      }

      return "so file not exists";
    }
    return "getV8SoPath is null";
  }

  private void registerBindingInternal(final String name, final IBindingCallback callback) {
    try {
      if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
        return;
      }

      // JS function arguments are wrapped as FunctionImpl so Java can call them later. Every other
      // argument is converted to a Java value, and castJSValueToObject deletes its handle.
      JSFunction function = new JSFunction(mJSContext, new JSCallback() {
        @Override
        public JSValue onCallFunction(Arguments arguments) {

          if (callback != null) {
            List<Object> params = new ArrayList<>();
            int count = arguments.count();
            for (int i = 0; i < count; i++) {
              JSValue argument = arguments.get(i);
              if (argument instanceof JSFunction) {
                params.add(new FunctionImpl(mJSContext, (JSFunction) argument, mGlobal));
              } else {
                params.add(castJSValueToObject(argument, mJSContext));
              }
            }

            // The callback's return value is converted back; null or any type the caster does not
            // handle reaches JS as undefined, so a returned Map arrives as undefined.
            return castObjectToJSValue(callback.onCallback(new ParamsWrapperImpl((ArrayList<Object>) params)));
          }
          return null;
        }
      }, name);

      // Registering the same name again replaces the global property, but the earlier function
      // stays in functionList until release.
      mGlobal.set(mJSContext, name, function);
      functionList.add(function);
    } catch (Throwable thr) {
      LogUtils.loge("register java method exception:" + thr.getMessage());
    }
  }

  /**
   * Index-based view of converted binding arguments; an index at or past the count yields null
   * rather than throwing.
   */
  private class ParamsWrapperImpl implements IParams {
    ArrayList<Object> params;

    ParamsWrapperImpl(ArrayList<Object> params) {
      this.params = params;
    }

    @Override
    public int getCount() {
      return params.size();
    }

    @Override
    public Object getObject(int index) {
      if (getCount() > index) {
        return params.get(index);
      }
      return null;
    }

    @Override
    public ArrayList<Object> getParams() {
      return params;
    }

    @Override
    public IFunction getFunction(int index) {
      if (getCount() > index) {
        Object value = params.get(index);
        if (value instanceof IFunction) {
          return (IFunction) value;
        } else if (value instanceof Deletable) {
          ((Deletable) value).delete();
        }
      }
      return null;
    }

    @Override
    public String getString(int index) {
      if (getCount() > index) {
        Object value = params.get(index);
        if (value instanceof String) {
          return (String) value;
        } else if (value != null) {
          return value.toString();
        } else if (value instanceof Deletable) {
          ((Deletable) value).delete();
        }
      }
      return null;
    }

    @Override
    public Integer getInteger(int index) {
      if (getCount() > index) {
        Object value = params.get(index);
        if (value instanceof Integer) {
          return (Integer) value;
        } else if (value instanceof Deletable) {
          ((Deletable) value).delete();
        }
      }
      return null;
    }
  }

  /**
   * One-shot handle to a JS function passed into a binding, called with the global object as this.
   * After the first call the function is deleted and nulled, so later calls do nothing.
   */
  private class FunctionImpl implements IFunction {
    JSValue jsCurrent;
    JSFunction func;
    JSContext jsContext;

    FunctionImpl(JSContext ctx, JSFunction func, JSValue current) {
      jsContext = ctx;
      this.func = func;
      jsCurrent = current;
    }

    @Override
    public void call(final ArrayList<Object> params) {
      // Always posted, even on the handler thread, so the JS callback runs after the current JS
      // call returns rather than re-entering it.
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          if (jsContext == null || jsContext.isDisposed()) {
            return;
          }
          JSValue[] args = castObjectListToJSValueArray(params);
          try {
            if (func != null) {
              Object ret = func.call(jsContext, jsCurrent, args);
              if (ret instanceof Deletable) {
                ((Deletable) ret).delete();
              }
            }
          } catch (Throwable thr) {
            if (mErrorListener != null) {
              mErrorListener.onJSError(CommonUtils.getErrorMsg(thr));
            }
            thr.printStackTrace();

          } finally {
            // Each argument is deleted after the call. A JSValue placed in params is passed
            // through as-is, so the caller's own handle is deleted here too.
            if (args != null) {
              for (JSValue arg : args) {
                arg.delete();
              }
            }
            if (func != null) {
              func.delete();
              func = null;
            }
          }
        }
      });
    }

    @Override
    public void release() {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          if (func != null) {
            func.delete();
            func = null;
          }
        }
      });
    }
  }

  private void callGlobalFunctionInternal(String funcName,
      final ArrayList<Object> params) {
    if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
      return;
    }
    if (TextUtils.isEmpty(funcName)) {
      return;
    }

    String[] names = funcName.split("\\.");
    if (names.length != 2) {
      return;
    }

    String objectName = names[0];
    String funcPropertyName = names[1];
    JSValue targetValue = mGlobal.get(mJSContext, objectName);
    JSValue funcPropertyValue = null;
    // A missing or non-object target skips the call, but its handle is still deleted below.
    if (targetValue instanceof JSObject) {
      JSObject target = (JSObject) targetValue;
      funcPropertyValue = target.get(mJSContext, funcPropertyName);
      JSValue[] args = null;
      try {
        if (funcPropertyValue instanceof JSFunction) {
          JSFunction func = (JSFunction) funcPropertyValue;
          args = castObjectListToJSValueArray(params);
          Object ret = func.call(mJSContext, targetValue, args);
          if (ret instanceof Deletable) {
            ((Deletable) ret).delete();
          }
        }
      } catch (Throwable thr) {
        if (mErrorListener != null) {
          mErrorListener.onJSError(CommonUtils.getErrorMsg(thr));
        }
        thr.printStackTrace();
        LogUtils.loge("execute function exception:" + thr.getMessage());

      } finally {
        if (args != null) {
          for (JSValue arg : args) {
            if (arg != null) {
              arg.delete();
            }
          }
        }
        // The function handle fetched from the target is deleted whether the call succeeded, threw
        // or was not a function.
        if (funcPropertyValue != null) {
          funcPropertyValue.delete();
        }
      }
    }

    if (targetValue != null) {
      targetValue.delete();
    }
  }

  /**
   * Each map entry becomes a global property. The identity check leaves a JSValue supplied by the
   * caller undeleted and frees only handles created here.
   */
  private void registerValueInternal(HashMap<String, Object> value) {
    if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
      return;
    }
    Set<Map.Entry<String, Object>> set = value.entrySet();
    for (Map.Entry<String, Object> entry : set) {
      JSValue jsValue = castObjectToJSValue(entry.getValue());
      mGlobal.set(mJSContext, entry.getKey(), jsValue);
      if (jsValue != entry.getValue()) {
        jsValue.delete();
      }
    }
  }

  private String getPHAEnvironmentJS() {
    // Produces a script such as "PHAEnvironment={...};", built from the app context's environment
    // JSON.
    JSONObject env = PHAEnvironment.getPHAEnvironment(mAppContext != null ? mAppContext.getContext() : null, mAppContext);
    StringBuilder builder = new StringBuilder();
    builder.append("PHAEnvironment=").append(env.toJSONString()).append(";");
    return builder.toString();
  }

  /**
   * The result handle is deleted because nothing returns it. Errors go to the listener and the log
   * and are never rethrown.
   */
  private void doExecuteVoidScript(String code, String scriptUrl, int baseLineNumber) {

    if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
      return;
    }
    try {
      String displayName = scriptUrl == null ?
          ("VM" + anonymousVMExcutionCount++ + ".js") : scriptUrl;
      Object result = mJSContext.executeJS(code, displayName);
      if (result instanceof Deletable) {
        ((Deletable) result).delete();
      }
    } catch (Throwable thr) {
      if (mErrorListener != null) {
        mErrorListener.onJSError(CommonUtils.getErrorMsg(thr));
      }
      LogUtils.loge(
          "Caught exception when executeScript " + scriptUrl +
              "\n" + thr.getMessage());
    }
  }

  /**
   * Unlike doExecuteVoidScript, returns the raw result undeleted, leaving its handle with the
   * caller; returns null before initialization, after disposal or on error.
   */
  private Object doExecuteScript(String code, String scriptUrl, int baseLineNumber) {
    if (!mInitSuccess || mJSContext == null || mJSContext.isDisposed()) {
      return null;
    }
    try {
      Log.e("Browser", "doExecuteScript: ");
      return mJSContext.executeJS(code, scriptUrl);
    } catch (Throwable thr) {
      if (mErrorListener != null) {
        mErrorListener.onJSError(CommonUtils.getErrorMsg(thr));
      }
      LogUtils.loge(
          "Caught exception when executeScript " + scriptUrl +
              "\n" + thr.getMessage());
      return null;
    }
  }

  /**
   * Installs __nativeLog__, which joins its arguments with single spaces, logs the line locally
   * and forwards it to the external log handler when external logging is enabled.
   */
  private void registerDefaultBinding() {

    JSFunction logError = new JSFunction(mJSContext, new JSCallback() {
      @Override
      public JSValue onCallFunction(Arguments arguments) {
        StringBuilder builder = new StringBuilder();
        if (arguments != null) {
          //Get message to send to worker console log.
          for (int i = 0; i < arguments.count(); i++) {
            JSValue value = arguments.get(i);
            if (i > 0) {
              builder.append(" ");
            }

            // The text is captured through string conversion before the value's handle is deleted.
            builder.append(value);
            if (value instanceof Deletable) {
              ((Deletable) value).delete();
            }
          }

          LogUtils.loge("WorkerConsole " + builder.toString());

          //Send to external logHandler.
          ILogHandler logHandler = PHAGlobal.instance().logHandler();
          if (logHandler != null && LogUtils.SHOW_LOG_EXTERNAL) {
            logHandler.loge("pha_jsengine_console", builder.toString());
          }
        }
        return null;
      }
    }, "__nativeLog__");

    functionList.add(logError);
    mGlobal.set(mJSContext, "__nativeLog__", logError);
  }

  /**
   * The timer is terminated first so no timer callback fires during teardown; each bound function
   * has its callback detached, then is detached and deleted.
   */
  private void releaseJSObjects() {

    if (mJsTimer != null) {
      mJsTimer.terminate();
    }

    if (functionList != null) {
      for (JSFunction function : functionList) {
        if (function != null) {
          function.detachJSCallback(mJSContext);
          //release registed function object.
          function.detach(mJSContext);
          function.delete();
        }
      }
    }

    if (mGlobal != null) {
      mGlobal.delete();
    }
  }

  private boolean isReleased() {
    return mJSContext == null || mJSContext.isDisposed();
  }

  /**
   * A null or empty list gives null, not an empty array, which is why callers test args for null
   * before deleting.
   */
  public static JSValue [] castObjectListToJSValueArray(ArrayList<Object> objects) {
    JSValue [] values = null;
    if (objects != null && objects.size() > 0) {
      values = new JSValue[objects.size()];
      for (int i = 0; i < objects.size(); i++) {
        values[i] = castObjectToJSValue(objects.get(i));
      }
    }
    return values;
  }

  /**
   * Long values become doubles, so integers above 2^53 lose precision. Types not listed, such as
   * Float, Map or null, become undefined, so 1.5f reaches JS as undefined.
   */
  public static JSValue castObjectToJSValue(Object object) {
    if (object instanceof String) {
      return new JSString((String) object);
    } else if (object instanceof Boolean) {
      return new JSBoolean((Boolean) object);
    } else if (object instanceof Integer) {
      return new JSNumber((int) object);
    } else if (object instanceof Double) {
      return new JSNumber((double) object);
    } else if (object instanceof Long) {
      return new JSNumber(((Long) object).doubleValue());
    } else if (object instanceof JSValue) {
      return (JSValue)object;
    } else {
      return new JSVoid();
    }
  }

  /**
   * Consumes the handle it converts. Numbers become Integer when integral, so 3 gives 3 and 3.5
   * gives 3.5. An empty array gives null, and unhandled kinds such as undefined or functions give
   * null.
   */
  public static Object castJSValueToObject(JSValue jsValue, JSContext jsContext) {
    if (jsValue instanceof JSString) {
      String result = ((JSString)jsValue).valueOf();
      jsValue.delete();
      return result;
    } else if (jsValue instanceof JSBoolean) {
      Boolean result = ((JSBoolean)jsValue).valueOf();
      jsValue.delete();
      return result;
    } else if (jsValue instanceof JSNumber) {
      JSNumber jsNumber = (JSNumber)jsValue;
      // the Number cast keeps integers boxed as Integer instead of promoting them to Double
      Number result = jsNumber.isInteger() ? (Number) Integer.valueOf(jsNumber.asInteger()) : Double.valueOf(jsNumber.valueOf());
      jsValue.delete();
      return result;
    } else if (jsValue instanceof JSArray) {
      // JSArray is tested before JSObject so arrays become a JSONArray rather than an object keyed
      // by index.
      JSONArray result = null;
      JSArray jsArray = (JSArray)jsValue;
      int length = jsArray.length(jsContext);
      if (length > 0) {
        result = new JSONArray();
        for (int i=0; i < length; i++) {
          result.add(castJSValueToObject(jsArray.get(jsContext, i), jsContext));
        }
      }
      jsValue.delete();

      return result;
    } else if (jsValue instanceof JSObject) {
      JSONObject result = null;
      JSObject jsObject = (JSObject)jsValue;
      JSArray names = ((JSObject) jsValue).getOwnPropertyNames(jsContext);
      if (names != null) {
        result = new JSONObject();
        for (int i=0; i<names.length(jsContext); i++) {
          JSValue jsName = names.get(jsContext, i);
          JSValue jsCurrent = jsObject.get(jsContext, jsName);
          // Only string property names are copied; every name handle and value handle is deleted
          // after use.
          if (jsName instanceof JSString) {
            String name = ((JSString) jsName).valueOf();
            result.put(name, castJSValueToObject(jsCurrent, jsContext));
          }
          jsName.delete();
          jsCurrent.delete();
        }

        names.delete();
        jsValue.delete();
      }

      return result;
    }

    return null;
  }
}
