/*
 * Opens a URL through the Nav router with a chat source extra, and falls back to a plain
 * ACTION_VIEW intent when routing reports failure; getInstance serves one shared instance.
 */
package com.taobao.message.bridge.weex.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.nav.Nav;
import com.taobao.message.bridge.aliweex.adapter.IEventModuleAdapter;
import com.taobao.message.kit.util.Env;

public class WXEventModule implements IEventModuleAdapter{
  
  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }

  public static WXEventModule getInstance() {
    return SingletonHolder.instance;
  }
  
  /**
   * The holder class loads on the first getInstance call, so the class loader creates the instance
   * lazily and only once.
   */
  private static class SingletonHolder {
    static {
      Dog.watch(121, "com.taobao.android:message_open_api");
    }
    private static WXEventModule instance = new WXEventModule();
  }
  
  @Override
  public void openURL(Context context, String url) {
    if (TextUtils.isEmpty(url)){
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("__mp_source", "chat");
    boolean schemaResult;
    // Routing uses the application context, not the caller's, and trims the URL; the fallback
    // parses the untrimmed string.
    schemaResult = Nav.from(Env.getApplication()).withExtras(bundle).toUri(url.trim());

    if (!schemaResult){
      // Any failure, such as no activity handling the URI, is swallowed, so the caller gets no
      // signal.
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        return;
      } catch (Throwable e) {
        // ignore
      }
    }
  }
}
