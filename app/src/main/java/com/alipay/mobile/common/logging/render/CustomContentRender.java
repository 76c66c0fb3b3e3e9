/*
 * Renders one log field: any "$$" inside the text is replaced by its URL-encoded form, and "$$" is
 * then appended as the field separator, so separators stay unambiguous.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomContentRender extends BaseRender {
  private String replacement = "%24%24";
  public CustomContentRender(LogContext logContext){
    super(logContext);
    try{
      // If encoding fails, the preset "%24%24" stays in use.
      replacement = URLEncoder.encode("$$", "UTF-8");
    }catch(UnsupportedEncodingException usce){
    }
  }

  public String render(String content, String writeContent) {
    StringBuilder sbTemp = new StringBuilder();
    writeContent = this.filterSpecialCharacter(writeContent);
    sbTemp.append(writeContent).append("$$");
    return sbTemp.toString();
  }

  @Override
  protected String filterSpecialCharacter(String str) {
    if (!TextUtils.isEmpty(str)) {
      // replaceAll takes a regex, hence the escaped dollars; "a$$b" becomes "a%24%24b".
      str = str.replaceAll("\\$\\$", replacement);
    }
    return str;
  }

}
