// Stand-in for the IM SDK interface IYWDBContact (com.alibaba.mobileim.contact.IYWDBContact), with the members that the app calls.
package com.alibaba.mobileim.contact;

public interface IYWDBContact {
}
