/*
 * Converts a parsed version-2 template document, whose producers are still untyped union records,
 * into a plain MLTDocumentElement that carries the same config and version.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

/**
 * 此类重新定一下fastjson的数据结构
 */
@Keep
public class MLTDocumentUnion extends MLTDocumentElement {

    public MLTProducerUnion[] mlt;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }


    public MLTDocumentElement resolve() throws Exception {
        if (2 != version) {
            throw new Exception("unsupported version: " + version);
        }
        final MLTDocumentElement doc = new MLTDocumentElement();
        doc.config = this.config;
        doc.version = this.version;
        // resolve all unresolved producer
        final ReferenceResolver reg = new ReferenceResolver();
        // Registers resolved producers and queues every slot whose referenced producer has not yet
        // been seen.
        doc.mlt = MLTProducerUnion.resolve(reg, this.mlt);
        // Must run after the producer pass, because only then are all uids registered.
        reg.resolve();
        return doc;
    }

}
