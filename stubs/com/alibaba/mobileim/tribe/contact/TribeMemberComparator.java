// Stand-in for the IM SDK class TribeMemberComparator (com.alibaba.mobileim.tribe.contact.TribeMemberComparator): only the members that the app calls.
package com.alibaba.mobileim.tribe.contact;

public class TribeMemberComparator {
}
