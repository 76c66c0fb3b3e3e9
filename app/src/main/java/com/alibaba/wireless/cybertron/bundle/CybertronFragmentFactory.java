package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;

/** Creates {@link CybertronFragment} instances. */
@SuppressWarnings("unused")
public final class CybertronFragmentFactory {

  /**
   * Create a new instance of {@link CybertronFragment} with the given arguments.
   */
  public static CybertronFragment create(Bundle args) {
    // Always returns the tracking subclass, so callers get data tracking without choosing it.
    CybertronFragment fragment = new CyberDataTrackFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
