// Stand-in for the security client SDK (com.alibaba.security) class Operand: only the members the app calls.
// One input of a rule action, as the rule's JSON gives it: its value is text, which the action reads as text or number.
package com.alibaba.security.client.smart.core.wukong.model;

public class Operand {

    public java.lang.String value;

    public java.lang.String getValue() {
        return value;
    }
}
