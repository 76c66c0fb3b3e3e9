/*
 * Declares the template lookup contract: fetch by a prepared TemplateStuff with a Strategy, or by
 * a plain id and type.
 */
package com.taobao.message.container.common.template;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.BaseRepository;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Template
 *
 */
public interface TemplateRepository extends BaseRepository {
    /**
     * A source-retained IntDef, so lint accepts only LOCAL, DEFAULT or REMOTE where a Strategy int
     * is expected; it has no effect at runtime.
     */
    @IntDef({LOCAL, DEFAULT, REMOTE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Strategy {

    }
    public final static int LOCAL = -1;
    public final static int DEFAULT = 0;
    public final static int REMOTE = 1;
    Observable<TemplateStuff> getTemplate(@NonNull TemplateStuff target, @Strategy int strategy);

    Observable<TemplateStuff> getTemplate(@NonNull final String id, @NonNull final String type);

}
