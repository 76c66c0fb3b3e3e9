/*
 * Declares an activity with no members of its own, so all its behaviour comes from V5BaseActivity.
 */
package com.alibaba.wireless.v5.myali;

import com.alibaba.wireless.v5.V5BaseActivity;

public class MyAliAppWebActivity extends V5BaseActivity {
}
