/*
 * A contract for a screen part that builds its view from a domain model.
 */
package com.alibaba.wireless.v5.pick.view;

import android.view.View;

import com.alibaba.wireless.mvvm.IDomainModel;

public interface BaseAlidatadingView {
  View onCreateView();
  IDomainModel getDomainModel();
}
