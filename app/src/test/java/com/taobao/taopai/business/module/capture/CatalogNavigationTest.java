package com.taobao.taopai.business.module.capture;

import static org.junit.Assert.assertTrue;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.ContentItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

public class CatalogNavigationTest {

    /** A sticker whose download is only started by the test, which also says when it ends. */
    private static class Sticker extends ContentItem {
        Sticker(boolean downloaded) {
            super(null, new PasterItemBean());
            onLoadUrlResult(true, null);
            if (downloaded) {
                onLoadContentResult(true, null);
            }
        }

        @Override
        protected Disposable doLoadContent() {
            return Disposables.empty();
        }

        void finishDownload() {
            onLoadContentResult(true, null);
        }
    }

    /** A sticker still downloading doesn't replace the one the user picked after it. */
    @Test
    public void laterPickedStickerStaysAfterEarlierDownloadEnds() {
        CatalogNavigation navigation = new CatalogNavigation(null, null);
        Sticker downloading = new Sticker(false);
        Sticker downloaded = new Sticker(true);

        navigation.tryActivate(null, downloading, 0);
        navigation.tryActivate(null, downloaded, 1);
        downloading.finishDownload();

        assertTrue(navigation.isCurrent(downloaded));
    }
}
