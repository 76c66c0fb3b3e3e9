package com.alibaba.wireless.v5.newhome.component.guessprefer;

import com.alibaba.wireless.v5.roc.data.ComponentData;

/**
 * The title cell that opens the guess-prefer list; it carries no data of its own.
 */
public class Header implements ComponentData {
}
