// Stand-in for the IM SDK class DataBaseModel (com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.datamodel;

public class DataBaseModel {
    public int chinesePattern;
}
