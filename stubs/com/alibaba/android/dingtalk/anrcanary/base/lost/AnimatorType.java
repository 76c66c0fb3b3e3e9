// Stand-in for the enum com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorType of the ANR monitor SDK (missing from the in-tree copy): the kind of animator an AnimatorInfo describes.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public enum AnimatorType {
    VALUE,
    OBJECT,
    SET
}
