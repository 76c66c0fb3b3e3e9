// Stand-in for the IM SDK class UIUtils (com.alibaba.mobileim.utility.UIUtils): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.utility;

public class UIUtils {
}
