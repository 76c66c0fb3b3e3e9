// Stand-in for the IM SDK class DataBaseModel (com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.model.datamodel;

public class DataBaseModel {
}
