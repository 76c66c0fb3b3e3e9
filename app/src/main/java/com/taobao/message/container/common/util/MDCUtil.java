/*
 * Stateless helpers for the message container. They substitute ${...} placeholders from a Bundle,
 * optionally followed by evaluation through an expression engine taken by name from
 * ExpressionManager. They also render Java maps as JavaScript let declarations, build
 * ComponentInfo trees, and find an OpenContext on a Context or its fragments. Further helpers post
 * work to the main thread, resize views with ValueAnimator, and build frame lifecycle event keys
 * scoped by a root id. The only shared state is one main-looper Handler.
 */
package com.taobao.message.container.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.file.ParamsBuilder;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.expression.IExpression;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MDCUtil {
  private static final String TAG = "MDCUtil";
  /**
   * Matches a "${", then any characters other than "}", then "}", so a placeholder never spans a
   * closing brace.
   */
  private static final String PATTERN_EXP = "\\$\\{[^\\}]*\\}";
  /**
   * Bound to the main looper, so post and postDelayed run their work on the UI thread whichever
   * thread calls them.
   */
  private static Handler sHandler = new Handler(Looper.getMainLooper());


  /**
   * 将 bundle 中的 JavaScript 表达式取值后绑定到 URL 中
   */
  @Deprecated
  public static String bindParamAndExpression(String exp, Bundle bundle, Context context) {
    // Placeholders are filled first and the result is then evaluated by the "rhino" engine; if no
    // engine is available, the substituted string is returned as is.
    exp = URLUtil.bindParamWith$(exp, bundle);
    IExpression expression = ExpressionManager.instance().getExpressionEngine("rhino", context);
    return expression != null ? expression.bindParamWithExpression(exp, bundle) : exp;
  }
  public static Observable<String> bindParamAndExpressionAsync(String exp, Bundle bundle, Context context) {
    exp = URLUtil.bindParamWith$(exp, bundle);
    // Same flow with the "wvuc" engine; without an engine the substituted string is wrapped in
    // Observable.just so callers always get a stream.
    IExpression expression = ExpressionManager.instance().getExpressionEngine("wvuc", context);
    return expression != null ? expression.bindParamWithExpressionAsync(exp, bundle) : Observable.just(exp);
  }

  /**
   * With null params the input is returned unchanged. The matcher runs over the original string,
   * and replace swaps every copy of a placeholder at once, so a repeated placeholder is filled on
   * its first match and later matches find nothing left to change.
   */
  public static String bindParamWith$(String urlOrContent, Bundle params, boolean isReplaceEmpty) {
    if (params != null) {
      Matcher e = Pattern.compile(PATTERN_EXP).matcher(urlOrContent);

      while(e.find()) {
        String rawKey = e.group();
        // The lookup key is derived from the whole match by ParamsBuilder.b; the raw match is
        // still what gets replaced.
        String key = ParamsBuilder.b(rawKey, -1, 2);
        String value;
        if (params.containsKey(key)) {
          Object ex = params.get(key);
          // A key that is present but mapped to null becomes an empty string, the same as a
          // missing key.
          value = ex != null ? String.valueOf(ex) : "";

          try {
            // When the flag is true the value is URL-encoded as UTF-8, so a value "b c" is written
            // as "b+c"; when false it is inserted verbatim.
            urlOrContent = isReplaceEmpty ? urlOrContent.replace(rawKey, URLEncoder.encode(value, "UTF-8")) : urlOrContent.replace(rawKey, value);
          } catch (UnsupportedEncodingException exception) {
            urlOrContent = urlOrContent.replace(rawKey, value);
            exception.printStackTrace();
          }
        } else {
          // Placeholders whose key is absent from the bundle are removed rather than left in
          // place.
          urlOrContent = urlOrContent.replace(rawKey, "");
        }
      }
    }

    return urlOrContent;
  }

  /**
   * Copies only the top-level entries; nested Bundles stay Bundle objects. The bundle must be
   * non-null.
   */
  public static Map<String, Object> bundle2Map(Bundle bundle) {
    HashMap map = new HashMap();
    Iterator keys = bundle.keySet().iterator();

    while(keys.hasNext()) {
      String key = (String)keys.next();
      map.put(key, bundle.get(key));
    }

    return map;
  }

  @Nullable
  public static ComponentInfo collectComponentInfo(IComponentized component) {
    if (component == null) {
      return null;
    } else {
      ComponentInfo ret = new ComponentInfo();
      ret.name = component.getName();
      if (component instanceof AbsComponent) {
        ret.bizId = ((AbsComponent)component).getId();
        ret.bizData = ((AbsComponent)component).getRuntimeContext().getBizData();
      }

      if (component instanceof AbsComponentGroup) {
        AbsComponentGroup group = (AbsComponentGroup)component;
        List<ComponentInfo> children = new ArrayList();

        for(int i = 0; i < group.getChildCount(); ++i) {
          IComponentized child = group.getChildAt(i);
          children.add(collectComponentInfo(child));
        }

        ret.children = JSON.toJSONString(children);
      }

      return ret;
    }
  }
  public static String listComponentTree(IComponentized node) {
    return null;
  }

  /**
   * A null runnable or a negative delay is silently ignored instead of being posted.
   */
  public static void postDelayed(Runnable runnable, long delay) {
    if (runnable != null && delay >= 0L) {
      sHandler.postDelayed(runnable, delay);
    }
  }

  public static void post(Runnable runnable) {
    if (runnable != null) {
      sHandler.post(runnable);
    }
  }

  /**
   * Concatenates one declaration per entry in the map's iteration order; a null map yields an
   * empty script.
   */
  public static String convertJava2JSParameters(Map<String, Object> params) {
    StringBuilder script = new StringBuilder();
    if (params != null) {
      Iterator entries = params.entrySet().iterator();

      while(entries.hasNext()) {
        Map.Entry<String, Object> entry = (Map.Entry)entries.next();
        script.append(convertJava2JSParameter(entry.getKey(), entry.getValue()));
      }
    }

    return script.toString();
  }

  /**
   * Null values produce nothing, so that variable is never declared. Strings become JSON string
   * literals, for example let a = "hi";. Boxed numbers and Boolean use toString, for example let n
   * = 3;. Any other object is serialized to JSON and then quoted again so the script parses it,
   * for example let m = JSON.parse("{\"k\":1}");. The name itself is inserted unescaped.
   */
  public static String convertJava2JSParameter(String name, Object value) {
    if (value == null) {
      return "";
    } else if (value instanceof String) {
      return (new StringBuilder()).append("let ").append(name).append(" = ").append(JSON.toJSONString(value.toString())).append(
          ";\n").toString();
    } else {
      return !(value instanceof Integer) && !(value instanceof Double) && !(value instanceof Float) && !(value instanceof Long) && !(value instanceof Short) && !(value instanceof Boolean) ? (new StringBuilder()).append("let ").append(name).append(" = JSON.parse(").append(JSON.toJSONString(JSON.toJSONString(value))).append(");\n").toString()
          : "let " + name + " = " + value + ";\n";
    }
  }

  @Nullable
  public static OpenContext findOpenContextFromContext(Context context) {
    if (context instanceof INeedDynamicContainer) {
      OpenContext openContext = ((INeedDynamicContainer)context).getDynamicContainer();
      /*
       * Abnormal case.
       */
      if (openContext == null) {
        MessageLog.e("MDCUtil", "getDynamicContainer return null!!!");
      } else {
        return openContext;
      }
    } else if (context instanceof FragmentActivity) {
      List<Fragment> fragments = ((FragmentActivity)context).getSupportFragmentManager().getFragments();
      Iterator iterator = fragments.iterator();

      while(iterator.hasNext()) {
        Fragment fragment = (Fragment)iterator.next();
        if (fragment instanceof INeedDynamicContainer) {
          OpenContext openContext = ((INeedDynamicContainer)fragment).getDynamicContainer();
          if (openContext != null) {
            return openContext;
          }
        }
      }
    }

    return null;
  }

  @Nullable
  public static OpenContext getOpenContextFromContext(Context context) {
    if (context instanceof INeedDynamicContainer) {
      return ((INeedDynamicContainer)context).getDynamicContainer();
    } else {
      if (context instanceof FragmentActivity) {
        List<Fragment> fragments = ((FragmentActivity)context).getSupportFragmentManager().getFragments();
        Iterator iterator = fragments.iterator();

        while(iterator.hasNext()) {
          Fragment fragment = (Fragment)iterator.next();
          if (fragment instanceof INeedDynamicContainer) {
            OpenContext openContext = ((INeedDynamicContainer)fragment).getDynamicContainer();
            if (openContext != null) {
              return openContext;
            }
          }
        }
      }

      return null;
    }
  }

  /**
   * The animator must produce Integer values, as an ofInt animator does, and the view must already
   * have layout params.
   */
  public static void applyAnimatedHeight(View view, ValueAnimator valueAnimator) {
    Integer value = (Integer)valueAnimator.getAnimatedValue();
    view.getLayoutParams().height = value;
    view.requestLayout();
  }

  /**
   * Shallow copy: name and object go through the constructor, and data and ext are the same
   * references as in the source event.
   */
  public static BubbleEvent<?> simpleCopyBubbleEvent(BubbleEvent<?> event) {
    BubbleEvent copyEvent = new BubbleEvent(event.name, event.object);
    copyEvent.data = event.data;
    copyEvent.ext = event.ext;
    return copyEvent;
  }

  /**
   * Accepts an optional leading '-' followed by ASCII digits only. "", "-" and "+5" are false.
   * There is no range check, so "99999999999" is true though it exceeds int.
   */
  public static boolean isInteger(String str) {
    if (str == null) {
      return false;
    } else {
      int length = str.length();
      if (length == 0) {
        return false;
      } else {
        int i = 0;
        if (str.charAt(0) == '-') {
          if (length == 1) {
            return false;
          }

          i = 1;
        }

        while(i < length) {
          char c = str.charAt(i);
          if (c < '0' || c > '9') {
            return false;
          }

          ++i;
        }

        return true;
      }
    }
  }

  /**
   * A negative target leaves that dimension alone. With a positive duration, height and width get
   * separate animators that run in parallel. Each starts from the layout-params size when it is
   * non-negative, otherwise from the measured size; for example, WRAP_CONTENT (-2) with a measured
   * height of 120 animates from 120 to toHeight. Otherwise the sizes are applied at once with a
   * single layout request.
   */
  public static void resize(final View view, int toWidth, int toHeight, int duration) {
    if (view != null) {
      if (duration > 0) {
        ValueAnimator mAnimator;
        if (toHeight >= 0) {
          mAnimator = ValueAnimator.ofInt(new int[]{view.getLayoutParams() != null && view.getLayoutParams().height >= 0 ? view.getLayoutParams().height : view.getHeight(), toHeight});
          mAnimator.setDuration((long)duration);
          mAnimator.addUpdateListener(updated -> {
            int value = (Integer)updated.getAnimatedValue();
            view.getLayoutParams().height = value;
            view.requestLayout();
          });
          mAnimator.start();
        }

        if (toWidth >= 0) {
          mAnimator = ValueAnimator.ofInt(new int[]{view.getLayoutParams() != null && view.getLayoutParams().width >= 0 ? view.getLayoutParams().width : view.getWidth(), toWidth});
          mAnimator.setDuration((long)duration);
          mAnimator.addUpdateListener(updated -> {
            int value = (Integer)updated.getAnimatedValue();
            view.getLayoutParams().width = value;
            view.requestLayout();
          });
          mAnimator.start();
        }
      } else {
        if (toHeight >= 0) {
          view.getLayoutParams().height = toHeight;
        }

        if (toWidth >= 0) {
          view.getLayoutParams().width = toWidth;
        }

        view.requestLayout();
      }

    }
  }

  /**
   * A null or empty rootId returns the key unchanged; otherwise the key is combined with "_" and
   * rootId through UrlBuilder.c.
   */
  public static String ofFrameEventKey(String key, String rootId) {
    return TextUtils.isEmpty(rootId) ? key : UrlBuilder.c(key, "_", rootId);
  }

  /**
   * Each of the following helpers scopes one fixed frame lifecycle key to the given root id.
   */
  public static String ofAssembleEvent(String rootId) {
    return ofFrameEventKey("event.base.frame.assemble", rootId);
  }

  public static String ofDidMountEvent(String rootId) {
    return ofFrameEventKey("event.base.frame.didMount", rootId);
  }

  public static String ofWillMountEvent(String rootId) {
    return ofFrameEventKey("event.base.frame.willMount", rootId);
  }

  public static String ofUnAssembleEvent(String rootId) {
    return ofFrameEventKey("event.base.frame.unAssemble", rootId);
  }

  public static String ofUnMountEvent(String rootId) {
    return ofFrameEventKey("event.base.frame.unMount", rootId);
  }
}
