// Stand-in for the IM SDK class IMSmilyCache (com.alibaba.mobileim.utility.IMSmilyCache): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
