// Stand-in for the IM SDK class WeexContent (com.alibaba.mobileim.gingko.model.message.weex.WeexContent): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.model.message.weex;

public class WeexContent {
}
