// Stand-in for the Phenix image-loading SDK interface LocalSchemeHandler: only what the app calls.
package com.taobao.phenix.loader;

public interface LocalSchemeHandler {
    com.taobao.phenix.entity.ResponseData handleScheme(String url) throws java.io.IOException;
    boolean isSupported(String url);
}
