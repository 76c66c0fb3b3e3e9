// Stand-in for the outside class AddFollowBusinessV3 (com.taobao.relationship.mtop.addfollow, not served): the members that the app calls, with plain default answers.
package com.taobao.relationship.mtop.addfollow;

public class AddFollowBusinessV3 {
    public AddFollowBusinessV3() {
    }

    public AddFollowBusinessV3(Object a0) {
    }
}
