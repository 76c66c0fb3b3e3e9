// Stand-in for the IM SDK interface IBaseType (com.alibaba.mobileim.gingko.model.base.IBaseType): a model that tells its kind as a number (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.base;

public interface IBaseType {

    int getType();
}
