/*
 * Groups three chat extensions (bcEvent, group input and group media click) under the name
 * "extension.message.chat.GroupSet" and returns their names in that order.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class GroupFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

  public static final String NAME = "extension.message.chat.GroupSet";

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup component) {
    super.componentWillMount(component);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public Set<String> registerExtensions() {
    // A LinkedHashSet keeps the listed order and drops any duplicate names.
    return new LinkedHashSet<String>(Arrays.asList("extension.message.chat.bcEvent","extension.message.group.input","extension.message.group.MediaClickFeature"));
  }
}
