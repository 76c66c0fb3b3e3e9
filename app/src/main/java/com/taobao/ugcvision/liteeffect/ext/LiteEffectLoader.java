/*
 * Collects the three loaders the effect pipeline asks for: resource, material and text. The
 * constructor builds the material and text loaders from the given context, data manager, GL
 * context and config. The resource loader defaults to a new LiteEffectResLoader. Each setter
 * replaces one loader, and the getters return whatever is currently held.
 */
package com.taobao.ugcvision.liteeffect.ext;

import android.content.Context;

import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.loader.IMaterialLoader;
import com.taobao.ugcvision.core.loader.IResLoader;
import com.taobao.ugcvision.core.loader.ITextLoader;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

public class LiteEffectLoader implements ILoader {

    /**
     * Set when the field is declared, so it exists before any setter runs; setResLoader replaces
     * it without affecting the material or text loaders.
     */
    private IResLoader mResLoader = new LiteEffectResLoader();

    private IMaterialLoader mMaterialLoader;

    private ITextLoader mTextLoader;

    public LiteEffectLoader(Context context, DataManager dataManager, GLContext glContext, LiteEffectController.Config config) {
        mMaterialLoader = new LiteEffectMaterialLoader(dataManager, glContext, config);
        mTextLoader = new LiteEffectTextLoader(context);
    }

    public void setResLoader(IResLoader resLoader) {
        mResLoader = resLoader;
    }

    public void setMaterialLoader(IMaterialLoader materialLoader) {
        mMaterialLoader = materialLoader;
    }

    public void setTextLoader(ITextLoader textLoader) {
        mTextLoader = textLoader;
    }

    @Override
    public IResLoader getResLoader() {
        return mResLoader;
    }

    @Override
    public IMaterialLoader getMaterialLoader() {
        return mMaterialLoader;
    }

    @Override
    public ITextLoader getTextLoader() {
        return mTextLoader;
    }

}
