/*
 * Adapts a Fragment to InteractiveScene, naming the scene after the Fragment's class and returning
 * the Fragment itself. When the constructor got null, getSceneName falls back to "" and getScene
 * to null.
 */
package com.alibaba.wireless.compute.interactive;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class InteractiveFragmentScene extends InteractiveScene {
  private static transient ISurgeon $surgeonFlag;
  private Fragment mInteractive;

  public InteractiveFragmentScene(Fragment interactive) {
    mInteractive = interactive;
  }

  @Override
  public String getSceneName() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    if (mInteractive != null) {
      // getCanonicalName can itself return null, for example for an anonymous or local Fragment
      // subclass, so callers may get null as well as "".
      return mInteractive.getClass().getCanonicalName();
    }
    return "";
  }

  @Override
  public Object getScene() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
    }
    if (mInteractive != null) {
      return mInteractive;
    }
    return null;
  }
}
