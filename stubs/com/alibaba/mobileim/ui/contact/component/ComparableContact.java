// Stand-in for the IM SDK class ComparableContact (com.alibaba.mobileim.ui.contact.component.ComparableContact): only the members that the app calls.
package com.alibaba.mobileim.ui.contact.component;

public class ComparableContact {
}
