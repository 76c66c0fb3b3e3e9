// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem (outside code, not in the tree):
// one text of an official text card (its title, date, description or remark): the text and its colour.
package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

public class OfficialTextCardItem {
    public String value;
    public String color;
}
