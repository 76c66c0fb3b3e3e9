// Stand-in for the Phenix image-loading SDK's parsed image uri: only what the app reads (b, the path).
package com.taobao.phenix.request;

public class ImageUriInfo {
    public String b;
}
