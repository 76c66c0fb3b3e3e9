/*
 * Implements the "screen" expression function. Given "width" or "height" in any letter case as its
 * first argument, it measures the screen in pixels and converts that to ap units through the
 * runtime's engine.
 */
package app.pelrito.screen;

import android.content.Context;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

/**
 * Screen size parser (PelriTo expression function "screen").
 */
public final class ScreenSizeParser extends DXAbsDinamicDataParser {

  @Override
  public final Object evalWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
      // Every other case returns this boxed Double 0.0: no arguments, a non-String first argument,
      // no Context, or an unknown name such as "depth". Extra arguments are ignored.
      Object result = 0d;

      if (objArr != null && objArr.length >= 1) {
          if (objArr[0] instanceof  String && dXRuntimeContext.getContext() != null) {
              String parameter = (String) objArr[0];
              Context context = dXRuntimeContext.getContext();
              if (parameter.equalsIgnoreCase("width")) {
                  result = DXScreenTool.px2ap(dXRuntimeContext.getEngine(), context, DXScreenTool.getScreenWidth(context));
              } else if (parameter.equalsIgnoreCase("height")) {
                  result = DXScreenTool.px2ap(dXRuntimeContext.getEngine(), context, DXScreenTool.getScreenHeight(context));
              }
          }
      }
      return result;
  }

  @Override
  public final String getDxFunctionName() {
      // Name under which PelriTo expressions call this parser.
      return "screen";
  }

}
