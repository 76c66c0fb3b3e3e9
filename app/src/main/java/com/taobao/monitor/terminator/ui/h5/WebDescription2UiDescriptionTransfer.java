/*
 * Turns a WebDescription into one text line per element. Coordinates are scaled from page units to
 * view pixels and shifted by the view's window position. Elements lying entirely outside the page
 * bounds given by the header are left out.
 */
package com.taobao.monitor.terminator.ui.h5;

import com.taobao.monitor.terminator.impl.ObjectTransfer;
import com.taobao.monitor.terminator.ui.h5.WebDescription.WebViewElement;
import com.taobao.monitor.terminator.ui.h5.WebDescription.WebViewHeader;

import java.util.List;

public class WebDescription2UiDescriptionTransfer implements ObjectTransfer<WebDescription,String> {

	private static final String SPLIT_TOKEN = " ";

  /**
   * True when the element lies wholly past an edge of the header's area; partly visible elements
   * count as visible.
   */
  private boolean isWebElementInVisible(WebViewHeader header,WebViewElement element){

  	int top = element.getTop();
  	int bottomSite = element.getTop() + element.getHeight();

  	int left = element.getLeft();
  	int rightSite = element.getLeft() + element.getWidth();

  	return top > header.getHeight()
				|| bottomSite < 0
				|| left > header.getWidth()
				|| rightSite  < 0;

	}

	@Override
	public String transfer(WebDescription object) {

  	// A null description is rejected with an exception rather than a null result.
  	if(object == null)
  		throw new IllegalArgumentException();

  	WebViewRatio ratio = object.getRatio();

  	WebViewHeader header = object.getHeader();

  	List<WebViewElement> elements = object.getBody();

  	int ratioTop = ratio.getTop();
  	int ratioLeft = ratio.getLeft();

		// header宽度为0时跳过，避免除0
		if(header.getWidth() == 0){
			return null;
		}

  	// One factor, taken from the widths, scales every dimension. Example: a view 1080 wide over a
  	// page 360 wide gives 3.0, so an element at top 100 with ratio top 200 maps to 100*3.0+200 =
  	// 500.
  	float widthRatio = ratio.getWidth()*1.0F / header.getWidth();

  	StringBuilder result = new StringBuilder();

  	for (WebViewElement element:elements){

  		if(isWebElementInVisible(header,element)) continue;

  		// Types collapse to "img" or "text"; the background value and extend are copied through
  		// unchanged.
  		result.append("IMG".equals(element.getType())?"img":"text").append(SPLIT_TOKEN)
							.append(element.getTypeId()).append(SPLIT_TOKEN).append(-1).append(SPLIT_TOKEN)
							.append((int)(element.getTop()*widthRatio + ratioTop)).append(SPLIT_TOKEN)
							.append((int)(element.getLeft()*widthRatio + ratioLeft)).append(SPLIT_TOKEN)
							.append((int)(element.getWidth()*widthRatio)).append(SPLIT_TOKEN)
							.append((int)(element.getHeight()*widthRatio)).append(SPLIT_TOKEN)
							.append(element.getBackground()).append(SPLIT_TOKEN)
							.append(element.getExtend()).append("\n");

		}

		return result.toString();

	}
}
