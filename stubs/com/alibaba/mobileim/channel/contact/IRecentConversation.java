// Stand-in for the IM SDK interface IRecentConversation (com.alibaba.mobileim.channel.contact.IRecentConversation): only the members that the app calls.
package com.alibaba.mobileim.channel.contact;

public interface IRecentConversation {
}
