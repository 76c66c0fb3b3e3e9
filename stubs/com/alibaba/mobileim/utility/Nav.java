// Stand-in for the IM SDK class Nav (com.alibaba.mobileim.utility.Nav): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class Nav {
}
