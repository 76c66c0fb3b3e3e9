// Stand-in for the IM SDK interface IAtMsgDBModel (com.alibaba.mobileim.lib.model.datamodel.IAtMsgDBModel): only the members that the app calls.
package com.alibaba.mobileim.lib.model.datamodel;

public interface IAtMsgDBModel {
    android.content.ContentValues getAtMsgContentValues();
}
