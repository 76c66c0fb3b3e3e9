// Stand-in for the IM SDK interface IAtTargetDBModel (com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.datamodel;

public interface IAtTargetDBModel {
    android.content.ContentValues getAtMsgTargetAckValues();
}
