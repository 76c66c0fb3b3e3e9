// Stand-in for the IM SDK interface IContactExt (com.alibaba.mobileim.channel.contact.IContactExt): an extra line a contact's profile shows (its name, content, kind, place and the action of a tap).
package com.alibaba.mobileim.channel.contact;

public interface IContactExt {
    String getAction();

    String getDisplayContent();

    String getDisplayName();

    int getIndex();

    int getType();
}
