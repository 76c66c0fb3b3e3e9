/*
 * Works out each group member's display name and avatar by combining the member list with optional
 * profile and relation (remark name) lists. The static block reads a name-priority rule from
 * remote configuration once per class load and inverts it into a priority-to-field map. Each
 * zipObservable overload waits for its sources, runs a mergeGroupMemberData variant on an IO
 * thread and delivers the result to the DataCallback on the Android main thread. The merge methods
 * change the given GroupMember objects in place: they set the display name through
 * setName/getMergeName and record the remark name in extInfo.
 */
package com.taobao.message.groupbiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MergeData {

    public static final String REMARK_NAME = "remark";
    public static final String GROUP_Nick = "groupNick";
    /**
     * Maps priority (1 = tried first) to a field key such as "remark" or "groupNick"; getMergeName
     * reads it and the static block fills it.
     */
    private static Map<Integer, String> reverseRuleMap;
    private IDataSDKServiceFacade dataSDKServiceFacade;
    private String identifier;
    private String dataSource;
    private boolean writeToDB;
    /**
     * The fallback rule: with it, reverseRuleMap becomes {1: "groupNick", 2: "remark"}, so a
     * non-empty group nickname is chosen before the remark name.
     */
    private static final String SORT_RULE = "{\"remark\":2,\"groupNick\":1}";

    static {
        // Uses SORT_RULE when the "nick_sort_rule" key in the "mpm_business_switch" namespace has
        // no value.
        String sortRule = OrangeConfig.getInstance().getConfig("mpm_business_switch", "nick_sort_rule", SORT_RULE);
        Map<String, Integer> ruleMap = JSON.parseObject(sortRule, Map.class);
        reverseRuleMap = new HashMap<>();
        // If parsing gives null, reverseRuleMap stays empty and getMergeName always returns "".
        if (ruleMap != null) {
            Iterator<Map.Entry<String, Integer>> iter = ruleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                // Swaps key and value. If two fields share a priority, the later entry overwrites
                // the earlier one and the map gets smaller.
                reverseRuleMap.put(entry.getValue(), entry.getKey());
            }
        }
    }

    public MergeData(String identifier, String dataSource, boolean writeToDB) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        this.writeToDB = writeToDB;
        this.dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
    }

    /**
     * Waits for members, profiles and relations, so avatars are merged as well as names.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Profile>> profileObservable, Observable<List<Relation>> relationObservable, final DataCallback<List<GroupMember>> callback) {
        // zip pairs the sources' emissions by index and completes when the shortest source
        // completes. Each source is expected to emit one list.
        Observable.zip(memberObservable, profileObservable, relationObservable,
                new Function3<List<GroupMember>, List<Profile>, List<Relation>, List<GroupMember>>() {
                    @Override
                    public List<GroupMember> apply(List<GroupMember> groupMembers, List<Profile> userTopics, List<Relation> relationList) {
                        return mergeGroupMemberData(groupMembers, userTopics, relationList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error code is always empty and only the throwable's message is
                        // passed on.
                        callback.onError("", e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Merges names only, because profiles are not part of this overload.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Relation>> relationObservable, final DataCallback<List<GroupMember>> callback) {
        Observable.zip(memberObservable, relationObservable,
                new BiFunction<List<GroupMember>, List<Relation>, List<GroupMember>>() {
                    @Override
                    public List<GroupMember> apply(List<GroupMember> groupMembers, List<Relation> relationList) {
                        return mergeGroupMemberData(groupMembers, relationList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("", e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Relations arrive as a ready list captured by the zip function, so only members and profiles
     * are awaited.
     */
    public void zipObservable(Observable<List<GroupMember>> memberObservable, Observable<List<Profile>> profileObservable, final List<Relation> relationList, final DataCallback<List<GroupMember>> callback) {
        Observable.zip(memberObservable, profileObservable,
                new BiFunction<List<GroupMember>, List<Profile>, List<GroupMember>>() {
                    @Override
                    public List<GroupMember> apply(List<GroupMember> groupMembers, List<Profile> userTopics) {
                        return mergeGroupMemberData(groupMembers, userTopics, relationList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GroupMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<GroupMember> groupMembers) {
                        callback.onData(groupMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("", e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * 群用户信息，备注名，群昵称拼接(忽略profile，原name)
     */
    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMembers, List<Profile> userTopics, List<Relation> relationList) {
        // Profiles and relations are indexed by Target. Later duplicates overwrite earlier ones,
        // and a null list gives an empty map.
        Map<Target, Profile> profileMap = new HashMap<>();
        if (userTopics != null) {
            for (Profile profile : userTopics) {
                profileMap.put(profile.getTarget(), profile);
            }
        }
        Map<Target, Relation> relationMap = new HashMap<>();
        if (relationList != null) {
            for (Relation relation : relationList) {
                relationMap.put(relation.relationParam.getTarget(), relation);
            }
        }

        List<GroupMember> updateMembers = new ArrayList<>();
        if (groupMembers != null) {
            for (GroupMember member : groupMembers) {
                // The map lookups only hit when this Target is equal, by Target's equals/hashCode,
                // to the ones returned by getTarget().
                Target target = Target.obtain(member.getAccountType(), member.getTargetId());
                Profile profile = profileMap.get(target);
                if (profile != null) {
                    // A member with no avatar gets the profile avatar and is flagged
                    // "canAvatarModify"="true". On later merges the flag makes the else branch
                    // keep copying the profile avatar even though the member now has one.
                    if (TextUtils.isEmpty(member.getAvatarURL())) {
                        //处理原有头像为空时的特殊逻辑
                        if (member.getExtInfo() == null) {
                            member.setExtInfo(new HashMap<String, String>());
                        }
                        member.getExtInfo().put("canAvatarModify", "true");
                        member.setAvatarURL(profileMap.get(target).getAvatarURL());
                    } else if (member.getExtInfo() != null && "true".equals(member.getExtInfo().get("canAvatarModify"))) {
                        member.setAvatarURL(profileMap.get(target).getAvatarURL());
                    }
                }

                // With no matching relation the remark name stays "", so getMergeName can only
                // pick the group nickname.
                String name = "";
                Relation relation = relationMap.get(target);
                if (relation != null) {
                    name = relation.getTargetRemarkName();
                }
                setName(member, name, member.getNickName());
                if (isDiffFromOld(member, name)) {
                    updateMembers.add(member);
                }
            }
        }
        // Returns the same list instance (null if null was passed) after its members have been
        // changed in place.
        return groupMembers;
    }

    /**
     * 群用户信息，备注名，群昵称拼接(忽略profile，原name)
     */
    public List<GroupMember> mergeGroupMemberData(List<GroupMember> groupMembers, List<Relation> relationList) {
        // Same as the three-list variant but leaves avatars alone. Members without a matching
        // relation get "" as the remark name.
        Map<Target, Relation> relationMap = new HashMap<>();
        if (relationList != null) {
            for (Relation relation : relationList) {
                relationMap.put(relation.relationParam.getTarget(), relation);
            }
        }

        List<GroupMember> updateMembers = new ArrayList<>();
        if (groupMembers != null) {
            for (GroupMember member : groupMembers) {
                String name = "";
                Relation relation = relationMap.get(Target.obtain(member.getAccountType(), member.getTargetId()));
                if (relation != null) {
                    name = relation.getTargetRemarkName();
                }
                setName(member, name, member.getNickName());
                if (isDiffFromOld(member, name)) {
                    updateMembers.add(member);
                }
            }
        }
        return groupMembers;
    }

    /**
     * A member with no extInfo counts as changed. Otherwise the stored "remark" value is compared
     * with the new one through isStrEqual.
     */
    private boolean isDiffFromOld(GroupMember member, String newRemarkName) {
        if (member.getExtInfo() == null) {
            return true;
        } else {
            String remarkName = (String) member.getExtInfo().get(REMARK_NAME);
            return !isStrEqual(remarkName, newRemarkName);
        }
    }

    /**
     * Treats null and "" as equal. For example, (null, "") gives true, (null, "a") gives false and
     * ("a", "a") gives true.
     */
    private boolean isStrEqual(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return true;
        }
        if (TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return false;
        }
        if (!TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * 根据原有昵称和备注取显示昵称
     */
    private void setName(GroupMember member, String remarkName, String groupName) {
        // The display name comes from the priority rule and the remark name is also stored in
        // extInfo. extInfo is created first if it is missing.
        member.setDisplayName(getMergeName(remarkName, groupName));
        if (member.getExtInfo() == null) {
            member.setExtInfo(new HashMap<String, String>());
        }
        member.getExtInfo().put(REMARK_NAME, remarkName);
    }

    /**
     * Returns the first non-empty field in priority order. Under the default rule, ("Al", "Bob")
     * gives "Bob", ("Al", "") gives "Al", and ("", "") or (null, null) gives "".
     */
    public String getMergeName(String remarkName, String groupName) {
        String temp = "";
        Map<String, String> map = new HashMap<>();
        map.put(REMARK_NAME, remarkName);
        map.put(GROUP_Nick, groupName);
        // Only priorities 1 through the map size are checked, so configured priorities must run
        // consecutively from 1. A rule like {"remark":3} is never reached.
        for (int i = 1; i <= reverseRuleMap.size(); i++) {
            // An unknown field name maps to null in the local map and is skipped like an empty
            // value.
            temp = (!TextUtils.isEmpty(reverseRuleMap.get(i)) && !TextUtils.isEmpty(map.get(reverseRuleMap.get(i)))) ?
                    map.get(reverseRuleMap.get(i)) : "";
            if (!TextUtils.isEmpty(temp)) {
                break;
            }
        }
        return temp;
    }
}
