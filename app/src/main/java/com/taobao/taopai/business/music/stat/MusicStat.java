/*
 * Builds key-value maps for music-picker events and passes them to TPUTUtil as click commits or
 * exposure records. Each public method starts from a fresh TPUTUtil.CommonMap. The map is either
 * empty or prefilled by statMusicInfo with a track's category, id, top flag and source.
 * statPublicInfo then adds business and session fields from TaopaiParams, and caller extras are
 * merged in. The merge order differs between methods and decides which value wins when a key
 * repeats.
 */
package com.taobao.taopai.business.music.stat;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

public class MusicStat {

    /**
     * 快速点击：点击音乐试听的播放icon
     */
    public static void onMusicItemClicked(String category, MusicInfo musicInfo, Map<String, String> extra, TaopaiParams params) {
        // Public fields go in before extra, so an extra entry with a key such as biz_type replaces
        // the value taken from params.
        Map<String, String> arg = statMusicInfo(musicInfo);
        statPublicInfo(params, arg);
        arg.putAll(extra);
        TPUTUtil.commit(category, "Auditions", arg);
    }

    /**
     * 快速点击：点击搜索按钮
     */
    public static void onMusicSearched(String category, String key, TaopaiParams params) {
        Map<String, String> arg = new TPUTUtil.CommonMap<>();
        arg.put("key", key);
        statPublicInfo(params, arg);
        TPUTUtil.commitForceName(category, "Search", arg);
    }

    /**
     * 快速点击：精选音乐收藏 or 取消收藏
     */
    public static void musicFavorClicked(String pageName, String categoryId, String musicId,
                                         String state, TaopaiParams params, Map<String, String> extra) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        //收藏所属分类
        args.put("Musicclassify", categoryId);
        //音乐id
        args.put("MusicID", musicId);
        //上报切换后的收藏状态
        if (!TextUtils.isEmpty(state) && TextUtils.isDigitsOnly(state)) {
            // The state is flipped before it is reported: "1" is sent as 0 and "0" as 1. Empty or
            // non-digit states add no state key. The isEmpty test is needed because isDigitsOnly
            // accepts an empty string.
            args.put("state", String.valueOf(1 - Integer.valueOf(state)));
        }
        // Here extra goes in before the public fields, so params values override extras with the
        // same name, the opposite of onMusicItemClicked.
        args.putAll(extra);
        statPublicInfo(params, args);
        TPUTUtil.commit(pageName, "Button", "Collection", args);
    }

    /**
     * 曝光：歌单
     */
    public static void musicSongListExposure(int rank, Map<String, String> extra, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.putAll(extra);
        // rank is put after extra, so it replaces any rank the caller passed.
        args.put("rank", String.valueOf(rank));
        statPublicInfo(params, args);
        TPUTUtil.utExposure("VideoMusic", "Playlist_Exposure", args);
    }

    /**
     * 曝光：滚动曝光的音乐
     */
    public static void musicScrollExposure(String pageKey, MusicInfo musicInfo, Map<String, String> extra, TaopaiParams params) {
        Map<String, String> arg = statMusicInfo(musicInfo);
        statPublicInfo(params, arg);
        arg.putAll(extra);
        // The event name is derived from pageKey; for example "Page_X" gives
        // "Page_X_Music_Exposure".
        TPUTUtil.utExposure(pageKey, pageKey + "_Music_Exposure", arg);
    }

    /**
     * Returns a new map that the caller goes on to fill. The data key is present only when the
     * track carries a non-empty source.
     */
    private static Map<String, String> statMusicInfo(MusicInfo musicInfo) {
        Map<String, String> arg = new TPUTUtil.CommonMap<>();
        // 分类ID
        arg.put("Musicclassify", String.valueOf(musicInfo.type));
        // 音乐ID
        arg.put("MusicID", musicInfo.musicId);
        // 是否为精选音乐
        arg.put("isTop", musicInfo.isHadTopIcon() ? "1" : "0");

        // 音乐来源
        if (!TextUtils.isEmpty(musicInfo.dataFrom)) {
            arg.put("data", musicInfo.dataFrom);
        }
        return arg;
    }

    public static void musicTypeClick(String pageName, int position, TaopaiParams params, String utEvent, MusicCategoryBean mData) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put("Musicclassify", String.valueOf(mData.id));
        args.put("rank", String.valueOf(position));
        args.putAll(MusicStatHelper.getCategoryExtra(mData));
        statPublicInfo(params, args);
        // The MusicStatHelper extra is empty when the category has no sub-categories, which leaves
        // only Musicclassify, rank and the public fields.
        TPUTUtil.commit(pageName, "", utEvent, args);

    }

    /**
     * Does nothing when params is null, so events still go out without business fields. session_id
     * is filled from umiMissionId, not missionId.
     */
    private static void statPublicInfo(TaopaiParams params, Map<String, String> arg) {
        if (params != null) {
            arg.put("biz_type", params.bizType);
            arg.put("biz_line", params.bizLine);
            arg.put("biz_scene", params.bizScene);
            arg.put("session_id", params.umiMissionId);
            arg.put("missionID", params.missionId);
        }
    }

    public static void specificMusicSelected(String local, MusicInfo info, Map<String, String> extra, TaopaiParams params) {
        Map<String, String> commonStatMusicInfo = statMusicInfo(info);
        statPublicInfo(params, commonStatMusicInfo);
        commonStatMusicInfo.putAll(extra);
        TPUTUtil.commit(local, "MusicSelected", commonStatMusicInfo);
    }
}
