// Stand-in for the IM SDK class UIThreadArrayList (com.alibaba.mobileim.utility.UIThreadArrayList): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class UIThreadArrayList<T> {
}
