/*
 * Builds the editors' JSON module configuration by joining strings. A header opens a "groups"
 * array, each tool's entry is a constant, and an end marker closes the array. The video config
 * includes each tool only when its parameter flag allows it, while the image config always lists
 * the same six entries. Entries carry their own leading whitespace and are separated by commas
 * with none after the last, so every result is a complete JSON object.
 */
package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.business.common.model.TaopaiParams;

public class ModuleConfig {
    /**
     * Leaves the groups array open, so every result must end with MODULE_CONFIG_END.
     * getVideoEditorConfig compares its partial result with this exact value to tell whether any
     * entry has been appended yet.
     */
    public static final String MODULE_CONFIG_HEADER = " {\"biz\":\"default\",  \"groups\":[";
    public static final String MODULE_CONFIG_END = "]}";

    //图片相关
    public static final String MODULE_COVER = "     {        \"name\":\"封面\",       \"category\":\"bottomToolSet\",       \"showType\":\"OpenPage\",       \"openPageName\":\"SelectCover\",       \"icon\":\"@resid:icon_edittool_cover\",       \"group\":\"Cover\"     }";

    //图片编辑相关: 图片编辑器的内置模块组 (BuildImageInModuleFactory), 图标见图片HubFragment.mapInnerResource
    public static final String MODULE_IMAGE_FILTER = "     {       \"name\":\"滤镜\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_image_filter\",       \"group\":\"Filter\"     }";
    /**
     * The paster, edit and crop entries share the PopupSqueeze show type and differ only in name,
     * icon and group.
     */
    public static final String MODULE_IMAGE_PASTER = "     {       \"name\":\"贴纸\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_image_paster\",       \"group\":\"Paster\"     }";
    public static final String MODULE_IMAGE_EDIT = "     {       \"name\":\"编辑\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_image_edit\",       \"group\":\"Edit\"     }";
    public static final String MODULE_IMAGE_CROP = "     {       \"name\":\"裁剪\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_image_cut\",       \"group\":\"Crop\"     }";
    /**
     * The goods and tag entries both name the group "Tag"; the tag entry alone adds autoShowType
     * Overlay.
     */
    public static final String MODULE_IMAGE_GOODS = "     {       \"name\":\"商品\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_image_goods\",       \"group\":\"Tag\"     }";
    public static final String MODULE_IMAGE_TAG = "     {       \"name\":\"标签\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"autoShowType\":\"Overlay\",       \"icon\":\"@resid:icon_edittool_image_tags\",       \"group\":\"Tag\"     }";

    //视频相关
    public static final String MODULE_CUT = "     {       \"name\":\"剪裁\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_cut\",       \"group\":\"Cut\",       \"modules\":[         {\n           \"name\":\"cut-panel\",           \"type\":\"Panel\"         }       ]     }";
    /**
     * The video entries add a modules array whose names are the lowercase group plus "-panel" or
     * "-overlay", with type Panel or Overlay.
     */
    public static final String MODULE_EFFECT = "     {        \"name\":\"特效\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_effect\",       \"group\":\"Effect\",       \"modules\":[         {           \"name\":\"effect-panel\",           \"type\":\"Panel\"         }       ]     }";
    public static final String MODULE_FILTER = "     {       \"name\":\"滤镜\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_filter\",       \"group\":\"Filter\",       \"modules\":[         {           \"name\":\"filter-panel\",           \"type\":\"Panel\"         }       ]     }";
    /**
     * Subtitles are the only entry with both a panel and an overlay module.
     */
    public static final String MODULE_LABEL = "     {       \"name\":\"字幕\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_font\",       \"group\":\"Label\",       \"modules\":[         {           \"name\":\"label-panel\",           \"type\":\"Panel\"         },         {           \"name\":\"label-overlay\",           \"type\":\"Overlay\"         }       ]     }";
    public static final String MODULE_MUSIC = "     {       \"name\":\"音乐\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_music\",       \"group\":\"Music\",       \"modules\":[\n         {\n           \"name\":\"music-panel\",           \"type\":\"Panel\"         }       ]     }";

    /**
     * 根据传入的参数获取相关的配置
     * @param taopaiParams 入参
     * @return Json字符串
     */
    public static final String getVideoEditorConfig(TaopaiParams taopaiParams){
        // Builds the JSON config by concatenation; entries are appended in a fixed order that sets
        // the order of the tools.
        String result = MODULE_CONFIG_HEADER;
        //先按照JSON规则添加配置模块
        if(taopaiParams.hasFeatureBit(2048)){
            //滤镜
            result = result+ MODULE_FILTER;
        }
        // Example: if bit 2048 is clear and bit 4096 is set, the result still equals the header,
        // so cut is appended with no leading comma. If both bits are set, a comma goes between
        // filter and cut.
        if(taopaiParams.hasFeatureBit(4096)){
            // A comma is needed only when something was appended; comparing with the header
            // detects the first entry.
            if(!MODULE_CONFIG_HEADER.equals(result)){
                result = result+ ",";
            }
            //剪裁
            result = result+ MODULE_CUT;
        }

        // Music, subtitles and effects are included unless they are switched off. Filter, cut and
        // cover instead need a feature bit set.
        if(!taopaiParams.isMusicOff()){
            if(!MODULE_CONFIG_HEADER.equals(result)){
                result = result+ ",";
            }
            //音乐
            result = result+ MODULE_MUSIC;
        }
        if(!taopaiParams.isSubtitleOff()){
            if(!MODULE_CONFIG_HEADER.equals(result)){
                result = result+ ",";
            }
            //字幕
            result = result+ MODULE_LABEL;
        }
        if(!taopaiParams.isVideoEffectOff()){
            if(!MODULE_CONFIG_HEADER.equals(result)){
                result = result+ ",";
            }
            //特效
            result = result+ MODULE_EFFECT;
        }
        // Cover needs feature bit 8192 and a non-null business scene that is not one of the three
        // excluded scenes.
        if(taopaiParams.hasFeatureBit(8192)
                && taopaiParams.bizScene != null
                && !taopaiParams.bizScene.equals("tb_message_bc")
                && !taopaiParams.bizScene.equals("tb_message_cc")
                && !taopaiParams.bizScene.equals("tb_right_guard")
        ){
            // Cover is the last entry when present, so the end marker follows it directly.
            if(!MODULE_CONFIG_HEADER.equals(result)){
                result = result+ ",";
            }
            //封面
            result = result+ MODULE_COVER;
        }
        //最后加上结束符
        result = result + MODULE_CONFIG_END;
        // Example: with every flag excluding its tool and no cover, the result is the header
        // followed directly by "]}", which gives an empty groups array.
        return result;
    }

    /**
     * 图片编辑器的默认配置: 滤镜, 贴纸, 编辑, 裁剪, 商品和标签, 按这个顺序排在底部工具栏
     * @return Json字符串
     */
    public static final String getImageConfig(){
        // No comma checks are needed here because all six entries are always present. A comma
        // separates each pair, and the end marker closes the array.
        return MODULE_CONFIG_HEADER
                + MODULE_IMAGE_FILTER + ","
                + MODULE_IMAGE_PASTER + ","
                + MODULE_IMAGE_EDIT + ","
                + MODULE_IMAGE_CROP + ","
                + MODULE_IMAGE_GOODS + ","
                + MODULE_IMAGE_TAG
                + MODULE_CONFIG_END;
    }
}
