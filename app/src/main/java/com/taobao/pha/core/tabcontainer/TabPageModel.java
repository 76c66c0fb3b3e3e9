/*
 * Serializable configuration for a tab container: page URL, tab bar items and styling, window
 * styling and the list of pages. Because it is Serializable, a Page can travel through a
 * fragment's argument Bundle.
 */
package com.taobao.pha.core.tabcontainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabPageModel implements Serializable {

  public String pageUrl;
  public TabBarModel tabBar;
  public Window window;
  public List<Page> pages;

  /**
   * Nested objects start empty rather than null, so callers can set their fields directly.
   */
  public TabPageModel() {
    tabBar = new TabBarModel();
    window = new Window();
    pages = new ArrayList<>();
  }

  public static class Window implements Serializable {
    public String defaultTitle;
    public String backgroundColor;
    public String titleBarColor;
    public String titleImage;
    public String titleImageClickUrl;
    public String titleTextColor;
    public String titleBarBtnColor;
  }

  public static class TabBarModel implements Serializable {
    public int position;
    public List<TabBarItemModel> items = new ArrayList<>();

    public String borderStyle;
    public String backgroundColor;
    public String textColor;
    public String selectedColor;
    /**
     * Package-private, unlike the style strings above, so only classes in this package can read
     * these sizes.
     */
    int height;
    int lineHeight;
    int spacing;
    int iconSize;
    int fontSize;
  }

  public static class TabBarItemModel implements Serializable {
    public String pagePath;
    public String icon;
    public String activeIcon;
    public String name;
  }

  public static class Page implements Serializable {
    public Window window;
    public String pagePath;
    public String priority;

    /**
     * Defaults priority to "high" and creates a window, so page.window is non-null unless it is
     * reassigned.
     */
    public Page() {
      priority = "high";
      window = new Window();
    }
  }
}
