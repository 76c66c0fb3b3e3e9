/*
 * Gives fastjson the full List<DCommand> type, so a JSON command array can be parsed into typed
 * commands.
 */
package com.alibaba.wireless.divine.push;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.divine.model.DCommand;

import java.util.List;

public final class CommandListType extends TypeReference<List<DCommand>> {
}
