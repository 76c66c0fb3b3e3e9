/*
 * Collects device attributes into maps with fixed keys: build fields with root and emulator flags
 * under AE1 to AE21, and the apdid token under AE16 and AO1. It also offers a Wi-Fi check and a
 * symmetric AES pair whose key comes from a seed string. getDeviceLevel implements
 * MRTDeviceLevelService, turning a stored integer into a high, medium or low label and sending a
 * tracking event with each call. The two collectors are static synchronized methods, so they lock
 * the same class monitor. Every method catches its own failures and returns a default or partial
 * result.
 */
package app.velsaro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import anet.channel.util.ALog;

import app.log.LogHelper;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.GrayConfig;
import com.alipay.apmobilesecuritysdk.apdid.OneApdidBridge;
import com.taobao.mrt.service.MRTDeviceLevelService;

import text.ErrorMessages;
import util.digest.Md5Utils;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceInfo implements MRTDeviceLevelService {

  /**
   * 采集AE相关的信息
   */
  public static synchronized HashMap collectDeviceInfo() {


    HashMap result = new HashMap();


    result.put("AE1", "android"); // 平台类型
    // "1" or "0" comes from RootChecker.isRooted.
    result.put("AE2", (RootChecker.isRooted() ? "1" : "0")); // 是否越狱

    // 判断是否是模拟器
    boolean isEmulator = false;
    try {

      // The emulator check matches any of three build markers. An exception while reading them
      // leaves the flag false.
      if ((Build.HARDWARE.contains("goldfish"))
          || (com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getPRODUCT().contains("sdk"))
          || Build.FINGERPRINT.contains("generic")) {
        isEmulator = true;

      } else {
        isEmulator = false;
      }
    } catch (Exception e) {
    }

    result.put("AE3", isEmulator ? "1" : "0");

    // 机型板子
    result.put("AE4", android.os.Build.BOARD);
    // 品牌
    result.put("AE5", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
    // 手机设备名称
    result.put("AE6", android.os.Build.DEVICE);
    // 显示ID
    result.put("AE7", android.os.Build.DISPLAY);
    // 系统版本
    result.put("AE8", android.os.Build.VERSION.INCREMENTAL);
    // 制造商
    result.put("AE9", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER());
    // 机型
    result.put("AE10", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
    // 产品名称
    result.put("AE11", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getPRODUCT());
    // 手机操作系统版本
    result.put("AE12", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
    // SDK版本号
    result.put("AE13", android.os.Build.VERSION.SDK);

    // 系统标签
    result.put("AE14", android.os.Build.TAGS);

    // 模拟器标示
    String qemu;
    try {
      // android.os.SystemProperties is not public SDK API, so it is reached through reflection.
      // Any failure, including a missing class or method, falls back to "0".
      Class clazzSystemProperties = Class.forName("android.os.SystemProperties");
      Method method = clazzSystemProperties.getMethod("get", String.class, String.class);
      // "0" is also the default that SystemProperties.get returns when the property is unset.
      qemu = (String) method.invoke(null, "ro.kernel.qemu", "0");
    } catch (Exception e) {
      qemu = "0";
    }
    result.put("AE15", qemu);

    result.put("AE21", GrayConfig.getExtraValue());// extra


    return result;
  }



  /**
   * 判断是否连接wifi
   */
  public static boolean isWifiConnected(Context context) {
    NetworkInfo activeNetworkInfo;
    boolean isWifiConnected;

    try {
      // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      activeNetworkInfo = connectivityManager != null?connectivityManager.getActiveNetworkInfo():null;
    } catch (Exception e) {
      e.printStackTrace();
      activeNetworkInfo = null;
    }

    isWifiConnected = false;
    if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
      int networkType = activeNetworkInfo.getType();
      // 1 is ConnectivityManager.TYPE_WIFI, so only a connected Wi-Fi active network yields true.
      if(networkType == 1) {
        isWifiConnected = true;
      }
    }

    return isWifiConnected;
  }


  /**
   * 最简单AES解密，作为基础加解密包使用.
   */
  public static String decryptNoDeps(String keySeed, String encrypted, String tag, String logHead) {
    String clearTest = null;
    try {
      // The key is the first 16 characters of the MD5 hex string of the seed, giving 16 bytes,
      // which is an AES-128 key.
      byte[] rawKey = Md5Utils.md5Hex(keySeed).substring(0, 16).getBytes();
      SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");

      // The same 16 bytes serve as the IV. encryptNoDeps builds the key and IV identically, so the
      // two methods invert each other for a given seed.
      IvParameterSpec iv = new IvParameterSpec(rawKey);

      Cipher cp = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cp.init(Cipher.DECRYPT_MODE, secretKey, iv);
      // The input must be Base64 text. Base64.DEFAULT accepts the line breaks that encryptNoDeps
      // produces.
      byte[] clearText = cp.doFinal(Base64.decode(encrypted.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
      clearTest = new String(clearText,Charset.forName("UTF-8"));
      ALog.e("awcn.SecurityHelper", logHead.concat(" [decryptNoDeps] success! "), tag);
    } catch (Throwable e) {
      ALog.e("awcn.SecurityHelper",
          ErrorMessages.appendError(e, android.taobao.windvane.jsbridge.b_2.e(logHead, " [decryptNoDeps] fail!  error=")), null);
    }
    // Returns null on any failure, including a wrong seed, bad padding or a null argument.
    return clearTest;
  }

  /**
   * 最简单AES加密，作为基础加解密包使用.
   */
  public static String encryptNoDeps(String keySeed, String msg, String tag, String logHead) {
    String encryptString = null;
    try {
      byte[] rawKey = Md5Utils.md5Hex(keySeed).substring(0, 16).getBytes();
      SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");

      IvParameterSpec iv = new IvParameterSpec(rawKey);

      Cipher cp = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cp.init(Cipher.ENCRYPT_MODE, secretKey, iv);
      byte[] encrypted = cp.doFinal(msg.getBytes(Charset.forName("UTF-8")));
      // With Base64.DEFAULT the output contains line breaks every 76 characters and a trailing
      // newline.
      encryptString = Base64.encodeToString(encrypted, Base64.DEFAULT);
      ALog.e("awcn.SecurityHelper", logHead.concat(" [encryptNoDeps] success! "), tag,"encrypt",encryptString);
    } catch (Throwable e) {
      ALog.e("awcn.SecurityHelper",
          ErrorMessages.appendError(e, android.taobao.windvane.jsbridge.b_2.e(logHead, " [encryptNoDeps] fail!  error=")), tag);
    }

    // Returns null when any step throws.
    return encryptString;
  }

  /**
   * @return high / medium / low
   */
  @Override
  public String getDeviceLevel() {
    String tmpDeviceLevel;
    String deviceLevel = "low";

    try {
      // A missing "deviceLevel" value defaults to 1, which maps to medium.
      int level = com.taobao.application.common.a_2.e().getInt("deviceLevel", 1);

      tmpDeviceLevel = String.valueOf(level);

      // Stored levels 0, 1 and anything else map to the labels high, medium and low, and to the
      // reported codes "1", "2" and "3".
      if (level == 0) {
        deviceLevel = "high";
        tmpDeviceLevel = "1"; // 机器级别 1表示高，2表示中，3表示低，0表示异常
      } else if (level == 1) {
        deviceLevel = "medium";
        tmpDeviceLevel = "2"; // 机器级别 1表示高，2表示中，3表示低，0表示异常
      } else {
        deviceLevel = "low";
        tmpDeviceLevel = "3"; // 机器级别 1表示高，2表示中，3表示低，0表示异常
      }

    } catch (Exception e) {
      // If reading the level throws, the label stays "low" and the reported code is "0".
      tmpDeviceLevel = "0"; // 机器级别 1表示高，2表示中，3表示低，0表示异常
      e.printStackTrace();
    }

    int opsinState = com.taobao.opsin.core.a_2.d;


    // 上报机型等级
    HashMap trackerAppArgs = android.taobao.windvane.file.a_2.c(
        "desc", deviceLevel,
        "level", tmpDeviceLevel
    );

    // The event is sent on every call, so each lookup produces one "DeviceLevel" tracking event.
    trackerAppArgs.put("task_stage", "0");

    DataTrack.getInstance().customEvent(
        "a",
        "DeviceLevel",
        "",
        "",
        trackerAppArgs
    );

    return deviceLevel;
  }

  public static synchronized HashMap collectOneApdidData(Context context){
    HashMap result = new HashMap();
    try{
      String oneApdid = "";
      // AE16 is always an empty string.
      result.put("AE16", oneApdid);
      /***
       * apdid-token Info
       */
      String oneApdidToken = OneApdidBridge.getOneData(context);
      // A blank token is stored as "{}" so AO1 always holds JSON object text. A Throwable from
      // getOneData leaves AE16 as the only entry.
      result.put("AO1", LogHelper.isBlank(oneApdidToken) ? "{}" : oneApdidToken);
    }catch (Throwable t){}
    return result;
  }


}
