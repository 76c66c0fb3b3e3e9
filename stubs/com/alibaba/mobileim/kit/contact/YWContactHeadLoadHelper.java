// Stand-in for the IM SDK class YWContactHeadLoadHelper (com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
