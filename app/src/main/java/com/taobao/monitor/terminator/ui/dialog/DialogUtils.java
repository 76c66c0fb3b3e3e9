/*
 * Finds the view of the dialog that is currently showing on top, if any, by reading the window
 * manager's internal list of root views through reflection. The list is captured once when the
 * class loads, and any reflection failure leaves it null, so every lookup then returns null.
 */
package com.taobao.monitor.terminator.ui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.utils.ObjectInvoker;

import java.util.List;

public class DialogUtils {

  /**
   * Live list of window root views, in the order they were added; null if the reflective lookup
   * failed.
   */
  private static final List<Object> VIEWS;

  static {
    List<Object> views = null;
    try{
      views = (List<Object>) ObjectInvoker.wrap(Class.forName("android.view.WindowManagerGlobal"))
          .get("sDefaultWindowManager").get("mViews").toObject();
    }catch(Throwable ignore){}
    VIEWS = views;
  }

  /**
   * Takes the last root view, the most recently added window, and reads its Window. The Window's
   * callback is the Dialog when that window belongs to a dialog; for any other window the method
   * returns null.
   */
  private static Dialog topDialog() throws Throwable{
    if(VIEWS == null||VIEWS.size() == 0){
      return null;
    }
    Object o = VIEWS.get(VIEWS.size() - 1);
    Window window = null;
    Window.Callback callback;
    // Above API 23 the root view holds its Window in mWindow. Earlier, the Window is read through
    // the enclosing-instance field this$0, which expects the root to be an inner class of the
    // window.
    if(Build.VERSION.SDK_INT > 23){
      ObjectInvoker viewInvorker = ObjectInvoker.wrap(o);
      ObjectInvoker winInvorker = viewInvorker.get("mWindow");
      window = (Window) winInvorker.toObject();
    }else{
      ObjectInvoker rootInvorker = ObjectInvoker.wrap(o);
      ObjectInvoker viewInvorker = rootInvorker.get("this$0");
      window = (Window) viewInvorker.toObject();
    }
    callback = window.getCallback();
    if(callback instanceof Dialog){
      return (Dialog) callback;
    }
    return null;
  }

  /**
   * Returns the dialog's decor view only while the dialog is showing. Every reflection or cast
   * failure is swallowed and yields null.
   */
  public static View topDialogView(){
    View view = null;
    try{
      Dialog dialog = topDialog();
      if(dialog!=null && dialog.isShowing()){
        Window window = dialog.getWindow();
        if(window!=null){
          view = window.getDecorView();
        }
      }
    }catch (Throwable ignore){}
    return view;
  }
}
