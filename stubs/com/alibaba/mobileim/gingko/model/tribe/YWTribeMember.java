// Stand-in for the IM SDK interface YWTribeMember (com.alibaba.mobileim.gingko.model.tribe.YWTribeMember): a member of a group chat (tribe).
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribeMember extends com.alibaba.mobileim.contact.IYWContact, com.alibaba.mobileim.gingko.model.contact.ISearchable<String> {
    String getTribeNick();

    int getTribeRole();
}
