/*
 * Gives navigator components a shared base: it fixes their data type to NavigatorPOJO through
 * RocUIComponent, makes them image observers, and carries a built-in navigator payload as a JSON
 * string. Nothing in this class parses or reads that string. DATA_GUARD is a protected, non-final
 * instance field, so subclasses can read it and can replace it per instance, while every instance
 * starts out pointing at the same interned literal. Construction only forwards the Context to the
 * parent. Subclasses must supply the view-location callback setter and may override the image
 * callback, which does nothing here.
 */
package com.alibaba.wireless.home.component.navigator;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.home.component.navigator.imagesearch.IImageObserver;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * Base for navigator components; subclasses supply the view-location callback and may override the
 * image callback.
 */
public abstract class BaseNavigatorComponent extends RocUIComponent<NavigatorPOJO> implements IImageObserver {
    /**
     * Built-in navigator payload in the same JSON shape as live data: a list of hot search words
     * with their tracking info and links, plus a config block of search, photo search, chat and
     * scan links. The background colour and image are empty strings and isWhiteStyle is the string
     * "false", not a boolean.
     */
    protected String DATA_GUARD="\n" +
            "    {\n" +
            "        \"list\": [{\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@女装^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word1\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"女装\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"https://search.m.market.example/input/index.htm?placeholder=女装&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word1\",\n" +
            "            \"word\": \"女装\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@打底裤^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word2\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"打底裤\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=打底裤&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word2\",\n" +
            "            \"word\": \"打底裤\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@女鞋^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word3\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"女鞋\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=女鞋&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word3\",\n" +
            "            \"word\": \"女鞋\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@女包^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word4\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"女包\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=女包&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word4\",\n" +
            "            \"word\": \"女包\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@袜子^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word5\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"袜子\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=袜子&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word5\",\n" +
            "            \"word\": \"袜子\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@男鞋^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word6\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"男鞋\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=男鞋&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word6\",\n" +
            "            \"word\": \"男鞋\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@保温杯^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word7\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"保温杯\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=保温杯&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word7\",\n" +
            "            \"word\": \"保温杯\"\n" +
            "        }, {\n" +
            "            \"trackInfo\": {\n" +
            "                \"expoData\": \"se_keyword@手机壳^\",\n" +
            "                \"spmd\": \"a262eq.12498934.18226724.word8\",\n" +
            "                \"uiTrackInfo\": {\n" +
            "                    \"home_search_hot_a_word_click\": {\n" +
            "                        \"args\": {\n" +
            "                            \"traceId\": \"0b1464bd15483460514106181e9121\",\n" +
            "                            \"spm-cnt\": \"a262eq.12498934.18226724.home_search_hot_a_word_click\",\n" +
            "                            \"se_keyword\": \"手机壳\"\n" +
            "                        }\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"linkUrl\": \"http://search.m.market.example/index.htm?key=手机壳&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.word8\",\n" +
            "            \"word\": \"手机壳\"\n" +
            "        }],\n" +
            "        \"config\": {\n" +
            "            \"searchLink\": \"https://search.m.market.example/input/index.htm?__track_spmd__=search&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.search\",\n" +
            "            \"photoSearchLink\": \"https://photosearch.market.example/index.htm?__track_spmd__=searchphoto&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.searchphoto\",\n" +
            "            \"backgroundColor\": \"\",\n" +
            "            \"backgroundImage\": \"\",\n" +
            "            \"isWhiteStyle\": \"false\",\n" +
            "            \"wwLink\": \"https://chat.m.marketplace.example/main.html?__track_spmd__=searchActivity&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.searchActivity\",\n" +
            "            \"scanLink\": \"https://scan.m.market.example/index.htm?__track_spmd__=scan&traceId=0b1464bd15483460514106181e9121&spm=a262eq.12498934.18226724.scan\"\n" +
            "        }}\n" +
            "    ";

    static {
        // Runs once, when this class is first initialized, before any navigator component is
        // constructed. Initializing any subclass first initializes this class, so the call also
        // happens when only a subclass is used. The arguments match those passed in the live
        // marquee classes. Being static, it runs with no instance, so it cannot depend on
        // DATA_GUARD or on any other per-instance state.
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The only constructor declared here, so Java adds no implicit no-argument constructor. Every
     * subclass constructor must therefore call it with a Context, either explicitly or through
     * another constructor of its own. No NavigatorPOJO or other data is taken at this point.
     */
    public BaseNavigatorComponent(Context context) {
        // Java runs field initializers only after this super call returns. DATA_GUARD is therefore
        // still null for any code that the RocUIComponent constructor runs, including subclass
        // overrides it may call. Read the payload only once construction has finished, not from
        // anything reached during the parent's constructor.
        super(context);
    }

    /**
     * Abstract, so each concrete subclass must implement it before it can be instantiated. This
     * base keeps no field for the callback, so storing it, replacing it on repeated calls and
     * invoking it are all left to the subclass. The parameter is the nested ViewLoactionCallBack
     * type of NavigatorComponent. An override must repeat the method name and the parameter type
     * exactly as spelled here, or it declares a new method and the class stays abstract.
     */
    public abstract void setViewLoactionCallBack(NavigatorComponent.ViewLoactionCallBack viewLoactionCallBack);

    /**
     * Empty default for the IImageObserver callback. A subclass that does not override it drops
     * every notification, whatever link and index arrive, null links included, and nothing is
     * thrown or recorded. Because this body does nothing, an override has no need to call super,
     * and calling it changes nothing. The method is public and not final, so subclasses can
     * replace it and other code can call it directly.
     */
    @Override
    public void onImageCreate(String link,int index) {

    }
}
