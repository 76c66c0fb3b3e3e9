// Stand-in for the process-interaction (IPC) SDK class MainProcessLifeManager.
package com.taobao.process.interaction.lifecycle;

public class MainProcessLifeManager {
}
