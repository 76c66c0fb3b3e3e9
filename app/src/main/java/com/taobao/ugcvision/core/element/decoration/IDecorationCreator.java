/*
 * Plugin contract for decoration building: getSupportTypes lists model types handled, and
 * createDecoration may return null to let another creator try.
 */
package com.taobao.ugcvision.core.element.decoration;

import android.content.Context;

import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.DecorationModel;

import java.util.List;

public interface IDecorationCreator {
    IDecoration createDecoration(Context context,String decorationType, DecorationModel data, ILoader loader, IDecorationEventListener eventListener);

    List<String> getSupportTypes();
}
