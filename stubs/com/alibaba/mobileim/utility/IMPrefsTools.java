// Stand-in for the IM SDK class IMPrefsTools (com.alibaba.mobileim.utility.IMPrefsTools): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class IMPrefsTools {
}
