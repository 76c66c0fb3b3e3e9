/*
 * Models the outcome of a handled event as a success flag plus an optional Bundle; the two shared
 * constants report success or failure and carry no data.
 */
package com.taobao.avplayer.event;

import android.os.Bundle;

public interface DWEventResult {
  DWEventResult SUCCESS = new DWEventResult() {
    @Override
    public final boolean isSuccess() {
      return true;
    }

    @Override
    public final Bundle getData() {
      return null;
    }
  };

  DWEventResult FAILURE = new DWEventResult() {
    @Override
    public final boolean isSuccess() {
      return false;
    }

    @Override
    public final Bundle getData() {
      return null;
    }
  };

  boolean isSuccess();

  Bundle getData();
}
