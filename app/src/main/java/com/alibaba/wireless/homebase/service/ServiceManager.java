/*
 * Registry that maps each service's SERVICE_NAME string to its instance and drives their
 * callbacks. Registration reads the name from the service's runtime class, and lookup reads it
 * from the requested interface. Class.getField searches superinterfaces, so an implementation
 * without its own SERVICE_NAME resolves to its interface's name. Names are cached per class, and
 * read failures go through handleError.
 */
package com.alibaba.wireless.homebase.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Raw map from service name to IHomeService. Its weakly consistent iterators let callbacks
   * register services mid-loop without ConcurrentModificationException.
   */
  public final ConcurrentHashMap servicesByName = new ConcurrentHashMap(64);
  /**
   * Plain HashMap that also caches null for classes whose name could not be read. Callers through
   * HomeContext hold its lock for registration and lookup.
   */
  public final HashMap<Class, String> serviceNameCache = new HashMap<>(64);

  public final void handleError(String str, ReflectiveOperationException reflectiveOperationException) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon.surgeon$dispatch("7", new Object[]{this, str, reflectiveOperationException});
      return;
    }
    // When isOnline() is true, the problem is only logged and the caller continues with a null
    // name. Otherwise the stack trace is printed and an IllegalArgumentException propagates to the
    // caller.
    if (AliConfigHolder.isOnline()) {
      AppLogger.error("ServiceManager", str);
      return;
    }
    if (reflectiveOperationException != null) {
      reflectiveOperationException.printStackTrace();
    }
    throw new IllegalArgumentException(str);
  }

  // Reads the service's public static SERVICE_NAME field and caches the result per class
  public final String getServiceName(@NonNull Class<? extends IHomeService> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (String) surgeon.surgeon$dispatch("5", new Object[]{this, cls});
    }
    HashMap<Class, String> hashMap = serviceNameCache;
    String str = hashMap.get(cls);
    if (str == null) {
      ISurgeon surgeon1 = $surgeonFlag;
      if (InstrumentAPI.support(surgeon1, "6")) {
        str = (String) surgeon1.surgeon$dispatch("6", new Object[]{this, cls});
      } else {
        try {
          // getField sees only public fields, and get(null) reads the field as a static value.
          Object obj = cls.getField("SERVICE_NAME").get(null);
          if (!(obj instanceof String)) {
            handleError("服务：" + cls.getSimpleName() + " SERVICE_NAME 不是字符串类型！", null);
            str = null;
          } else {
            str = (String) obj;
            if (TextUtils.isEmpty(str)) {
              handleError("服务：" + cls.getSimpleName() + " SERVICE_NAME 为空字符串！", null);
              str = null;
            }
          }
        } catch (NoSuchFieldException e) {
          handleError("服务：" + cls.getSimpleName() + " 未声明服务名称！", e);
          str = null;
        } catch (IllegalAccessException e2) {
          handleError("服务：" + cls.getSimpleName() + " SERVICE_NAME 不是对象！", e2);
          str = null;
        }
      }
      // Failures are cached as null too, so when errors are only logged, a bad class reports its
      // error on its first lookup alone. When handleError throws, this put is never reached.
      hashMap.put(cls, str);
    }
    return str;
  }

  public final void registerService(IHomeService iHomeService) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, iHomeService});
      return;
    }
    if (iHomeService == null) {
      return;
    }
    String serviceName = getServiceName(iHomeService.getClass());
    boolean empty = TextUtils.isEmpty(serviceName);
    ConcurrentHashMap map = servicesByName;
    if (!empty) {
      // A second service with the same name replaces the first, which then gets no attach or
      // destroy callbacks. A service without a name is not stored, but it is still announced.
      map.put(serviceName, iHomeService);
    }
    // Every stored service, the new one included, is told about the new registration. Iteration
    // follows hash order, not registration order.
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      ((IHomeService) entry.getValue()).onRegisterService(iHomeService);
    }
  }

  @Nullable
  public final <T extends IHomeService> T findService(@NonNull Class<T> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (T) surgeon.surgeon$dispatch("4", new Object[]{this, cls});
    }
    if (!cls.isInterface()) {
      AppLogger.error("ServiceManager", "findSubService error, classType 必须为 interface");
      return null;
    }
    String serviceName = getServiceName(cls);
    if (TextUtils.isEmpty(serviceName)) {
      AppLogger.error("SubServiceManager", "不是符合服务定义，缺少 SERVICE_NAME 声明： " + cls.getSimpleName());
      return null;
    }
    IHomeService service = (IHomeService) servicesByName.get(serviceName);
    // Also false for a missing entry, so both a miss and a type mismatch return null.
    if (cls.isInstance(service)) {
      return (T) service;
    }
    return null;
  }

  public final void attachPage(Fragment fragment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this, fragment});
      return;
    }
    for (Map.Entry entry : (Set<Map.Entry>) servicesByName.entrySet()) {
      ((IHomeService) entry.getValue()).onAttachPage(fragment);
    }
  }

  public final void destroyAll() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this});
      return;
    }
    ConcurrentHashMap concurrentHashMap = servicesByName;
    for (Map.Entry entry : (Set<Map.Entry>) concurrentHashMap.entrySet()) {
      String str = (String) entry.getKey();
      IHomeService service = (IHomeService) entry.getValue();
      ISurgeon surgeon1 = $surgeonFlag;
      if (InstrumentAPI.support(surgeon1, "11")) {
        surgeon1.surgeon$dispatch("11", new Object[]{this, str, service});
        continue;
      }
      service.onDestroyService();
    }
    // Cleared only after every callback has run, so services can still look each other up while
    // they are being destroyed.
    concurrentHashMap.clear();
  }
}
