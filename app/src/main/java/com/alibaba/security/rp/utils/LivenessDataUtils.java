/*
 * Reads an encrypted file fully into memory, decrypts it with a DES key built from the caller's
 * key string, and writes the plaintext through ImageUtils.saveImage, returning the saved path. It
 * also maps the action constants to action name strings.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

/**
 *
 * 仅仅用于拿到获拿解密后的数据
 */
public class LivenessDataUtils {

  public static final int NONE = 6;
  public static final int MOUTH = 2;
  public static final int YAW = 3;
  public static final int PITCHDOWN = 10;
  public static final int STILL = 11;

  /** 解密 **/
  public static String decrypt(String key, String path, Context context) {
    // Stays null if the file could not be read or any step throws, so callers such as RPPhotoCache
    // treat null as failure.
    String fileA = null;
    try {
      byte[] data = readFileSdcardFile(path);
      if (data != null) {
        String keyDecode = DESCoder.initKey(key);
        byte[] bytes = DESCoder.decrypt(data, keyDecode);
        fileA = ImageUtils.saveImage(bytes, context);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fileA;
  }

  /**
   * Sizes the buffer from available() and reads once; on an open or read error the exception is
   * printed and null is returned, which decrypt checks before decrypting.
   */
  public static byte[] readFileSdcardFile(String fileName) throws IOException {
    byte[] buffer = null;
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(fileName);
      int length = fin.available();
      buffer = new byte[length];
      fin.read(buffer);
      fin.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fin != null) {
        fin.close();
      }
    }
    return buffer;
  }


  /**
   * Returns null for any value outside the five constants, e.g. 4 gives null while 10 gives
   * RaiseHeadDown.
   */
  public static String getActionType(int currentAction) {
    String action = null;
    switch (currentAction) {
      case MOUTH:
        action = ("OpenMouth");
        break;
      case YAW:
        action = ("ShakeHead");
        break;
      case PITCHDOWN:
        action = "RaiseHeadDown";
        break;
      case STILL:
        action = ("KeepStill");
        break;
      case NONE:
        action = ("None");
        break;
    }
    return action;
  }
}
