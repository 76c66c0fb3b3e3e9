package com.taobao.ugcvision.core.director;

import com.taobao.ugcvision.core.script.IScriptWriter;
import com.taobao.ugcvision.core.worker.IWorkerManager;

/**
 * 组合了脚本写入、调度和worker管理的接口.
 */

public interface IHardDirector extends IScriptWriter, IDirector, IWorkerManager {
}
