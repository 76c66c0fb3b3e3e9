// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class UploadFileModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.service.upload;

public class UploadFileModel {
}
