/*
 * Parses an unzipped sticker directory into a sticker document and, in the async path, prefetches
 * the document's images with the Phenix image loader before emitting the original file. Parse
 * failures are swallowed and replaced by an empty document, which skips the prefetch, so the async
 * result still emits the file. Image errors from prefetching are not caught here and reach the
 * subscriber.
 */
package com.taobao.taopai.business.beautysticker;

import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JsonParse {
    private static final String TAG = "JsonParse";


    /**
     * With isSalient the "HD" subfolder is tried first; if that parse returns null the root folder
     * is parsed instead. Exceptions from either parse propagate to the caller.
     */
    public static StickerDocument1 parseUzipedRes(File uZipFile, boolean isSalient) throws Exception {
        StickerDocument1 document = isSalient ? StickerDocuments.parse(new File(uZipFile, "HD")) : null;
        return document == null ? StickerDocuments.parse(uZipFile) : document;
    }


    /**
     * Runs the parse when subscribed, waits for every image prefetch to finish and then emits the
     * same sticker file it was given.
     */
    public static Single<File> parseStickerAsync(File sticker, boolean isSalient) {
        return Single.fromCallable(() -> tryParseUzipRes(sticker, isSalient)).flatMapCompletable(document -> handleStickerRes(document)).toSingleDefault(sticker);
    }


    private static Completable handleStickerRes(StickerDocument1 document) {
        if (document instanceof StickerEmptyDocument) {
            return Completable.complete();
        } else {
            return fetchImageList(document);
        }
    }


    /**
     * Starts from an empty document so that a thrown parse error still yields a non-null document,
     * which handleStickerRes treats as nothing to fetch.
     */
    private static StickerDocument1 tryParseUzipRes(File sticker, boolean isSalient) {
        StickerDocument1 document = new StickerEmptyDocument();
        try {
            document = parseUzipedRes(sticker, isSalient);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    private static Completable fetchImageList(StickerDocument1 document) {
        Phenix phenix;
        // If the image loader instance cannot be obtained, prefetching is skipped and the stream
        // completes normally.
        try {
            phenix = Phenix.instance();
        } catch (Throwable e) {
            return Completable.complete();
        }
        List<File> imageList = StickerDocuments.getImageList(document);
        if (imageList != null) {
            List<Completable> completables = new ArrayList<>();
            for (File file : imageList) {
                completables.add(PhenixJob.prefetch(phenix, file));
            }
            // Completes after all prefetch jobs complete; with an empty list it completes at once.
            return Completable.merge(completables);
        }

        return Completable.complete();
    }
}
