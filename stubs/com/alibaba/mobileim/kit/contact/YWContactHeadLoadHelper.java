// Stand-in for the IM SDK class YWContactHeadLoadHelper (com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper), with the members that the app calls.
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
