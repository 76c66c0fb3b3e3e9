// Stand-in for the IM SDK class ContactsAdapter (com.alibaba.mobileim.ui.contact.adapter.ContactsAdapter): only the members that the app calls.
package com.alibaba.mobileim.ui.contact.adapter;

public class ContactsAdapter {
}
