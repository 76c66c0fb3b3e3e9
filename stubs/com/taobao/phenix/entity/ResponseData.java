// Stand-in for the Phenix image-loading SDK class ResponseData: only what the app calls.
package com.taobao.phenix.entity;

public class ResponseData {
    public ResponseData(java.io.InputStream arg0, int arg1) { }
    public ResponseData() { }
    public ResponseData(byte[] arg0, int arg1, int arg2) { }
}
