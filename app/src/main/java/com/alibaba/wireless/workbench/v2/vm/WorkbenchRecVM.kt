/*
 * Declares a ViewModel that holds no state and has no behaviour of its own.
 */
package com.alibaba.wireless.workbench.v2.vm

import androidx.lifecycle.ViewModel

class WorkbenchRecVM : ViewModel() {

}
