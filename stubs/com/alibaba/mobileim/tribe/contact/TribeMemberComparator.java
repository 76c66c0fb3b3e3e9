// Stand-in for the IM SDK class TribeMemberComparator (com.alibaba.mobileim.tribe.contact.TribeMemberComparator): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.tribe.contact;

public class TribeMemberComparator {
}
