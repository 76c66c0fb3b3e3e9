// Stand-in for the IM SDK interface IContactExt (com.alibaba.mobileim.channel.contact.IContactExt): only the members that the app calls.
package com.alibaba.mobileim.channel.contact;

public interface IContactExt {
}
