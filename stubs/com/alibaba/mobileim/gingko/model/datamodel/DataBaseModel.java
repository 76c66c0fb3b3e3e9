// Stand-in for the IM SDK class DataBaseModel (com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel): the base
// of the SDK's models kept in its local database (the tree's WxTribe and Group extend it); they call none of its
// members. (The pattern their search side names, chinesePattern, is ISearchable's.)
package com.alibaba.mobileim.gingko.model.datamodel;

public class DataBaseModel {
}
