/*
 * Relays broadcasts to one register object fixed at construction; the receiver keeps no other
 * state, so all handling happens in that register.
 */
package com.google.android.play.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast intent to the register unchanged.
 */
public class StateUpdatedReceiver extends BroadcastReceiver {
  private final b mRegister;

  /**
   * Package-private, so only code in this package can create the receiver.
   */
  StateUpdatedReceiver(b stateupdatelistenerregister) {
    this.mRegister = stateupdatelistenerregister;
  }

  public void onReceive(Context context, Intent intent) {
    this.mRegister.a(context, intent);
  }
}
