// Stand-in for the outside class RemoveFollowBusinessV3 (com.taobao.relationship.mtop.removefollow, not served): the members that the app calls, with plain default answers.
package com.taobao.relationship.mtop.removefollow;

public class RemoveFollowBusinessV3 {
    public RemoveFollowBusinessV3() {
    }

    public RemoveFollowBusinessV3(Object a0) {
    }
}
