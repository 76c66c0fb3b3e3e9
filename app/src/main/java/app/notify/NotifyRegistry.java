/*
 * Maps string keys to NotifyAction callbacks and sends NotifyData either to one key or to every
 * registered key. register and unRegister change the shared map, and notifyAllChange reuses
 * notifyChange for each key. Each method first offers the call to the $surgeonFlag handler under
 * its own id and skips its body when that handler accepts.
 */
package app.notify;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPosition;

import java.util.HashMap;
import java.util.Set;

import logging.AppLog;

public final class NotifyRegistry implements NotifyPosition {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Registering a key that is already present replaces its action.
   */
  public final HashMap actions = new HashMap<>();

  @Override
  public final void register(String key, NotifyAction action) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, key, action});
      return;
    }
    actions.put(key, action);
  }

  @Override
  public final void notifyChange(String key, NotifyData data) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, key, data});
      return;
    }
    NotifyAction action = (NotifyAction) actions.get(key);
    // An unknown key, or one registered with a null action, is logged and ignored rather than
    // thrown.
    if (action == null) {
      AppLog.errorText("NotifyPosition.notifyChange", "notifyAction is null, key=" + key);
      return;
    }
    action.doNotify(data);
  }

  @Override
  public final void notifyAllChange(NotifyData data) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, data});
      return;
    }
    // Keys are visited in HashMap order, not registration order, and each call still passes the id
    // "2" check inside notifyChange.
    for (String key : (Set<String>) actions.keySet()) {
      notifyChange(key, data);
    }
  }

  @Override
  public final void unRegister(String key) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, key});
      return;
    }
    actions.remove(key);
  }
}
