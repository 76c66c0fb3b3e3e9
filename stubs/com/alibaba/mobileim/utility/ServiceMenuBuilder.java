// Stand-in for the IM SDK class ServiceMenuBuilder (com.alibaba.mobileim.utility.ServiceMenuBuilder): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class ServiceMenuBuilder {
}
