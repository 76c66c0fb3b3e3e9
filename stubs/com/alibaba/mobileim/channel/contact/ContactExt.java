// Stand-in for the IM SDK class ContactExt (com.alibaba.mobileim.channel.contact.ContactExt): only the members that the app calls.
package com.alibaba.mobileim.channel.contact;

public class ContactExt {
}
