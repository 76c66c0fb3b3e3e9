/*
 * Carries one render's state: the page URL and its key, the template, and the data, resource and
 * result handlers that NSRJavaCallback reads.
 */
package com.taobao.pha.core.nsr;

public class NSRRenderContext {
  public String pageUrlKey;
  public String pageUrl;
  public String pageTemplate;
  public INSRDataHandler dataHandler;
  public INSRResourceHandler moduleResourceHandler;
  public INSRResultHandler nsrResultHandler;
}
