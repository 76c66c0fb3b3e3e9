// Stand-in for the outside class ResultDO (com.taobao.slide.model, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.model;

public class ResultDO {
    public ResultDO() {
    }

    public Object name;

    public String peaExtra;

    public java.util.List<PayloadDO> resources;

    public Object statData;

    public Object version;
}
