// Stand-in for the IM SDK interface IAtMsgDBModel (com.alibaba.mobileim.lib.model.datamodel.IAtMsgDBModel): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.datamodel;

public interface IAtMsgDBModel {
    android.content.ContentValues getAtMsgContentValues();

    /** The rows of the message's @-targets. */
    android.content.ContentValues[] getAtMsgTargetsValues();
}
