// Stand-in for the outside class ExtraCainiaoBindRequest (com.taobao.android.sns4android.model, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android.model;

public class ExtraCainiaoBindRequest {
    public ExtraCainiaoBindRequest() {
    }

    public Object extraBindManageFrom;

    public Object headUrl;

    public Object snsPlatform;

    public Object thirdBindToken;

    public Object thirdNick;

    public Object thirdPartId;
}
