// Stand-in for the IM SDK class YWTribeManager (com.alibaba.mobileim.tribe.YWTribeManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android; the app calls no member of it (a type it names).
package com.alibaba.mobileim.tribe;

public class YWTribeManager {
}
