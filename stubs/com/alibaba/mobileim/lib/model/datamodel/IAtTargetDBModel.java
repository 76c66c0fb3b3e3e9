// Stand-in for the IM SDK interface IAtTargetDBModel (com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel): only the members that the app calls.
package com.alibaba.mobileim.lib.model.datamodel;

public interface IAtTargetDBModel {
    android.content.ContentValues getAtMsgTargetAckValues();
}
