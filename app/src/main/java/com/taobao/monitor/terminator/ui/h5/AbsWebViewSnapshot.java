/*
 * Base for web container snapshots. takeSnapshot records the view's position and size, then lets a
 * subclass inject DOM_2_UI_DESCRIPTION_JS and run it. The script's string result comes back
 * through setValue, which parses it into a WebDescription once and notifies the listeners.
 * Listeners added later receive the stored description at once. takeSnapshot must come before
 * setValue, so that the parser receives the recorded ratio.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

/**
 * WEB容器UI快照
 */

public abstract class AbsWebViewSnapshot implements WebSnapshot {

  private static final String TAG = "WebUiSnapshot";

  /**
   * Listeners are only added, never removed; each one is told about the single description, either
   * when it is parsed or when the listener is added.
   */
  private final List<DataChangedListener> listeners = new ArrayList<>();

  /**
   * Null until a value parses successfully; after that it never changes.
   */
  private WebDescription description;
  private WebViewRatio ratio;

  /**
   * Defines page functions only; dom2UiDescription returns a first line "ScreenInfo:" with the
   * screen width and height. It then walks the body depth-first and emits an element only when
   * none of its children produced output. Each line reads "type tagName -1 top left width height
   * -1 extend". Images use their src or background image as extend; text elements use innerText.
   * Script, style, hidden and zero-area nodes are skipped.
   */
  protected static final String DOM_2_UI_DESCRIPTION_JS =
		  "javascript:function getTop(e){var offset=e.offsetTop;if(e.offsetParent!=null){offset+=getTop(e.offsetParent)}return offset}function getLeft(e){var offset=e.offsetLeft;if(e.offsetParent!=null){offset+=getLeft(e.offsetParent)}return offset}function isValidElement(element){if(element.nodeName==\"SCRIPT\"||element.nodeName==\"STYLE\"||element.hidden){return false}if(element.offsetWidth*element.offsetHeight==0){return false}if(element.nodeName==\"IMG\"){return true}else{if(element.innerHTML!=undefined){var content=element.innerHTML.trim();if(content.length>0&&content[0]==\"<\"){return false}else{if(content.length>9&&content.substr(0,9)==\"&lt;style\"){return false}}}else{if(element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){return true}return false}}return true}function dom2Element(element){if(!isValidElement(element)){return\"\"}var type=\"\";var extend=\"\";if(element.nodeName==\"IMG\"){type=\"IMG\";extend=element.src}else{if(element.innerHTML!=undefined&&element.innerHTML.trim().length>0){type=element.nodeName;extend=element.innerText}else{if(element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){type=\"IMG\";extend=element.style.backgroundImage}}}if(type==\"\"){return\"\"}var SPLIT=\" \";var ret=type+SPLIT+element.tagName+SPLIT+\"-1\"+SPLIT+getTop(element)+SPLIT+getLeft(element)+SPLIT+element.offsetWidth+SPLIT+element.offsetHeight+SPLIT+\"-1\"+SPLIT+extend+\"\\n\";return ret}function traverseDomTree(dom){if(dom==null){return\"\"}if(dom==undefined||dom.innerHTML==undefined){return\"\"}if(dom.nodeName==\"SCRIPT\"){return\"\"}var uiDescription=\"\";if(dom.hasChildNodes()){var children=dom.childNodes;for(var i=0;i<children.length;i++){var child=children[i];uiDescription=uiDescription+traverseDomTree(child)}}if(uiDescription==\"\"){uiDescription=dom2Element(dom)}return uiDescription}function dom2UiDescription(){var screenInfo=\"ScreenInfo:\"+window.screen.width+\" \"+window.screen.height+\"\\n\";return screenInfo+traverseDomTree(document.body)};";

  public void addDataChangedListener(DataChangedListener listener){

    if(listener != null){

      listeners.add(listener);

      if(description!=null) listener.onDataChanged(description);

    }

  }

  /**
   * Only the first non-empty value that parses into a description is kept. A value that fails to
   * parse leaves description null, so a later call can still succeed.
   */
  public final void setValue(String value) {

    if(!TextUtils.isEmpty(value)&&description==null){

      Value2WebDescriptionTransfer transfer = new Value2WebDescriptionTransfer(ratio);

      if((description = transfer.transfer(value)) != null){

        for (DataChangedListener listener: listeners){
          listener.onDataChanged(description);
        }
      }

    }
  }

	@UiThread
  @Override
  public final void takeSnapshot(View view) {

    int[] location = new int[2];

    view.getLocationInWindow(location);

    // Window coordinates and the view size let WebDescription2UiDescriptionTransfer map page
    // coordinates back onto the screen.
    this.ratio = new WebViewRatio(
    		location[1],
			location[0],
        view.getWidth(),
        view.getHeight()
    );

    doTakeSnapshot(view);

  }

  @Override
  public final WebDescription getSnapshot() {
  	return description;
  }

  /**
   * Implementations are expected to run the script in the page and pass its result to setValue.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public abstract void doTakeSnapshot(View view);

  public interface DataChangedListener{
    void onDataChanged(WebDescription webDescription);
  }

}
