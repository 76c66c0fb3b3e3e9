package com.alipay.module.face.ui;

// Stand-in for the payment SDK class com.alipay.module.face.ui.FaceInputUserInfo (not served): the members that the app calls.

public class FaceInputUserInfo {
}
