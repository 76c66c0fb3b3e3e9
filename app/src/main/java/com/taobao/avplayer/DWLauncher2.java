/*
 * Reads the CPU maximum frequency, discarding the value, then registers the WindVane embedded
 * video view if needed.
 */
package com.taobao.avplayer;

import android.app.Application;

import com.taobao.media.MediaDeviceUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DWLauncher2 implements Serializable {

  public void init(Application app, HashMap<String, Object> params) {
    MediaDeviceUtils.getCpuMaxFreq();
    DWRegisterWVEmbedView.registerIfNeeded();

  }
}
