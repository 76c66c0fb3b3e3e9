/*
 * One row of the fixed notification: its label, its text and the intent that tapping the row
 * opens.
 */
package com.alibaba.wireless.msg.push;

import android.content.Intent;

import com.alibaba.wireless.belrevia.Dog;

public class FixedModel {

        public String name;
        public String content;
        public Intent intent;

        static {
            Dog.watch(501, "com.alibaba.wireless:divine_msg");
        }

}
