// Stand-in for the IM SDK class YWTribeManager (com.alibaba.mobileim.tribe.YWTribeManager): only the members that the app calls.
package com.alibaba.mobileim.tribe;

public class YWTribeManager {
}
