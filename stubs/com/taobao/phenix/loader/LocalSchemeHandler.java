// Stand-in for the Phenix image-loading SDK interface LocalSchemeHandler: only what the app calls.
package com.taobao.phenix.loader;

public interface LocalSchemeHandler {
}
