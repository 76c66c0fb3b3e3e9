/*
 * Parses the script's returned string into a WebDescription. It strips the surrounding quotes,
 * then splits on the escaped line separator. The first line becomes the header with the screen
 * size, and each later line becomes an element, with unparsable lines dropped. The whole result is
 * null when the input is empty, has no element lines, has a header that fails to parse, or yields
 * no valid elements.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.text.TextUtils;

import com.taobao.monitor.terminator.impl.ObjectTransfer;
import com.taobao.monitor.terminator.ui.h5.WebDescription.WebViewElement;
import com.taobao.monitor.terminator.ui.h5.WebDescription.WebViewHeader;

import java.util.ArrayList;
import java.util.List;

public class Value2WebDescriptionTransfer implements
    ObjectTransfer<String,WebDescription> {

  private static final String SPLIT_TOKEN = " ";

  private final WebViewRatio ratio;
  private final Dom2WebHeaderTransfer headerTransfer = new Dom2WebHeaderTransfer();
  private final Dom2WebElementTransfer elementTransfer = new Dom2WebElementTransfer();

  public Value2WebDescriptionTransfer(WebViewRatio ratio) {
    this.ratio = ratio;
  }

  @Override
  public WebDescription transfer(String object) {
    if(TextUtils.isEmpty(object)) return null;
    // 去掉首尾的引号
    if(object.startsWith("\"")&&object.endsWith("\"")) {
      object = object.substring(1,object.length()-1);
    }
    // The regex matches a literal backslash followed by n, because inside the quoted result
    // newlines appear escaped rather than as real line breaks.
    String[] entities = object.split("\\\\n");
    if(entities.length > 1){
    	WebViewHeader header = headerTransfer.transfer(entities[0]);

    	if(header == null) return null;

    	List<WebViewElement> elements = new ArrayList<>();

    	for (int i = 1; i < entities.length; i++){
				WebViewElement element = elementTransfer.transfer(entities[i]);
				if(element != null) elements.add(element);
			}

			// A page with a header but no parsable elements yields null, not an empty description.
			if(elements.size() != 0){
				return new WebDescription(header,elements,ratio);
			} else {
				return null;
			}

		} else {
    	return null;
		}
  }

	public static class Dom2WebHeaderTransfer implements ObjectTransfer<String,WebViewHeader>{

		private Dom2WebHeaderTransfer() {
		}

		/**
		 * Returns {0, 0} when the prefix is missing or the numbers don't parse. For
		 * "ScreenInfo:360 640" it returns {360, 640}; the 11 chars removed are the prefix.
		 */
		private int[] h5Locations(String screenInfo){

			int[] location = new int[2];

			if(TextUtils.isEmpty(screenInfo)
					|| !screenInfo.startsWith("ScreenInfo:")){
				return location;
			}

			screenInfo = screenInfo.substring(11);

			String[] locations = screenInfo.split(SPLIT_TOKEN);

			try {
				location[0] = Integer.valueOf(locations[0]);
				location[1] = Integer.valueOf(locations[1]);
			} catch (Throwable ignore){}

			return location;

		}

		@Override
		public WebViewHeader transfer(String object) {

			int[] location = h5Locations(object);
			// A zero first value, whether from a parse failure or a real zero, rejects the header.
			if(location[0] != 0){
				return new WebViewHeader(location[0],location[1]);
			} else {
				return null;
			}
		}
	}

	public static class Dom2WebElementTransfer implements ObjectTransfer<String, WebViewElement> {

		private Dom2WebElementTransfer() {
		}

		@Override
		public WebViewElement transfer(String elementDes) {

			if(TextUtils.isEmpty(elementDes)) return null;

			String[] dataArray = elementDes.split(SPLIT_TOKEN);

			if(dataArray.length < 8) return null;

			try {
				String type = dataArray[0];
				String typeId = dataArray[1];
				float top = Float.valueOf(dataArray[3]);
				float left = Float.valueOf(dataArray[4]);
				float width = Float.valueOf(dataArray[5]);
				float height = Float.valueOf(dataArray[6]);
				int background = Integer.valueOf(dataArray[7]);

				StringBuilder content = new StringBuilder();

				for (int i = 8;i < dataArray.length; i++){
					content.append(dataArray[i]).append(SPLIT_TOKEN);
				}

				String extend = content.toString();

				WebViewElement element = new WebViewElement();

				element.setType(type);
				element.setTypeId(typeId);
				// Positions and sizes may arrive as decimals; they are truncated to ints.
				element.setTop((int)top);
				element.setLeft((int)left);
				element.setWidth((int)width);
				element.setHeight((int)height);
				element.setBackground(background);
				element.setExtend(extend);

				return element;

			}catch (Throwable throwable){
				return null;
			}
		}
	}
}
