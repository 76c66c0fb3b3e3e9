// Stand-in for the IM SDK class DataBaseModel (com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.datamodel;

public class DataBaseModel {
    public int chinesePattern;
}
