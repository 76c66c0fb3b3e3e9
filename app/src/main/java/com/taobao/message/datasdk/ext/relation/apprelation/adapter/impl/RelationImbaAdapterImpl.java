/*
 * Sends follow and unfollow requests for a relation target through AddFollowBusinessV3 and
 * RemoveFollowBusinessV3, building a FollowReqContext from the RelationParam target type and
 * entries of updateMap. Both constructors tag the adapter with the sync data source type
 * "imba_relation". After a follow succeeds with non-empty extra data, the callback gets a TRUE
 * result. The reply is then converted by RelationImbaConverter and written to the local relation
 * service of the IDataSDKServiceFacade registered for this identifier and identity type, and the
 * callback completes. A successful unfollow reports success without any local write, and service
 * failures go to callback.onError.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.adapter.impl;

import com.taobao.message.datasdk.ext.relation.Relation;
import com.taobao.message.datasdk.ext.relation.RelationBaseAdapterImpl;
import com.taobao.message.datasdk.ext.relation.apprelation.adapter.converter.RelationImbaConverter;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.relationship.mtop.FollowBusinessCallBack;
import com.taobao.relationship.mtop.FollowReqContext;
import com.taobao.relationship.mtop.addfollow.AddFollowBusinessV3;
import com.taobao.relationship.mtop.removefollow.RemoveFollowBusinessV3;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用imba服务端接口
 */
public class RelationImbaAdapterImpl extends RelationBaseAdapterImpl {
    private static final String TAG = "RelationImbaAdapterImpl";
    /**
     * The sync data source type is assigned after super so that this value, not whatever the base
     * constructor sets, is the one the adapter keeps.
     */
    public RelationImbaAdapterImpl(String identifier, String identityType) {
        super(identifier, identityType);
        syncDataSourceType = "imba_relation";
    }

    public RelationImbaAdapterImpl(Target selfTarget, String identifier, String type) {
        super(selfTarget, identifier, type);
        syncDataSourceType = "imba_relation";
    }


    @Override
    public void createRelation(RelationParam relationParam, final Map<String, Object> updateMap, final DataCallback<Result<Boolean>> callback) {

        // This check covers only relationParam; a null updateMap is not guarded here.
        if (relationParam == null) {
            MessageLog.e(TAG,"targetId or extMap invalidate");
            return;
        }

        FollowReqContext followReqContext = new FollowReqContext();
        // The public account id is read from updateMap under "userId"; "originBiz" and
        // "originPage" are copied only when present, so otherwise the context keeps its own
        // defaults.
        followReqContext.pubAccountId = ValueUtil.getLong(updateMap, "userId");
        if (updateMap.get("originBiz") != null) {
            followReqContext.originBiz = (String) updateMap.get("originBiz");
        }

        // The target type string must be a decimal integer, otherwise Integer.parseInt throws
        // NumberFormatException.
        followReqContext.accountType = Integer.parseInt(relationParam.getTarget().getTargetType());
        if (updateMap.get("originPage") != null) {
            followReqContext.originPage = (String) updateMap.get("originPage");
        }
        followReqContext.type = (int) updateMap.get("type");
        followReqContext.option = (int) updateMap.get("option");
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG,"createRelation followReqContext " + "\n" + followReqContext.toString());
        }

        // The outcome arrives asynchronously through this FollowBusinessCallBack, so
        // createRelation itself returns before the callback is invoked.
        new AddFollowBusinessV3(new FollowBusinessCallBack() {
            @Override
            public void onBusSuccess(String s, long targetId, long accountType, HashMap<String, Object> extra) {
                try {

                    // A null or empty extra map ends the success path with no call on callback.
                    if (extra == null)
                        return;

                    if (extra.isEmpty()) {
                        return;
                    }
                    // These entries are added so that RelationImbaConverter can read "originBiz"
                    // and "targetId" from the same map. For example, targetId 123 is stored as the
                    // string "123".
                    extra.put("originBiz", updateMap.get("originBiz"));
                    extra.put("targetId",String.valueOf(targetId));
                    extra.put("accountType",String.valueOf(accountType));
                    // onData is sent before the local write, so the caller sees success even if
                    // building or storing the relation then throws.
                    callback.onData(Result.obtain(Boolean.TRUE));
                    /**
                     * 写入本地关系
                     */
                    Relation relation = RelationImbaConverter.ImbaDataToRelation(extra);
                    relation.setBizType(ValueUtil.getString(updateMap, "bizType"));
                    relation.setTargetAccountType("-1");
                    ProfileTarget profileTarget = new ProfileTarget();
                    // The profile target is keyed by the relation type as its domain and the
                    // target id as its login id, which is how the local relation service
                    // identifies this entry.
                    profileTarget.targetDomain = relation.getRelationType();
                    profileTarget.targetLoginId = relation.getTargetId();
                    com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation messageRelation
                            = new com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation(profileTarget, relation.getTargetRemarkName(),
                            relation.getSpells(), null, 0, relation.getModifyTime(), relation.getCreateTime(), relation.getExtInfo());
                    // The relation service is looked up for this adapter's identifier and identity
                    // type, and addRelations gets a null callback, so the outcome of the local
                    // write is not reported.
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentifier,mIdentityType).getRelationService().addRelations(Arrays.asList(messageRelation),null);
                    // onComplete is reached only when the conversion and the local write both ran
                    // without an exception.
                    callback.onComplete();

                } catch (Exception e) {
                    // An exception is only printed; this path calls neither onError nor
                    // onComplete.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBusFail(String s, long targetId, long relationType, HashMap<String, Object> extra) {
                // The service message s is passed first, and the target id as a decimal string is
                // passed as both remaining arguments.
                callback.onError(s,targetId+"",targetId+"");
            }
        });
    }

    @Override
    public void deleteRelation(RelationParam relationParam, final Map<String, Object> updateMap, final DataCallback<Result<Boolean>> callback) {
        if (relationParam == null) {
            MessageLog.e(TAG,"targetId or extMap invalidate");
            // Unlike createRelation, a null relationParam is reported to the caller with error
            // code "-1".
            callback.onError("-1", "targetId or extMap invalidate", null);
            return;
        }

        relationParam.getTarget().getTargetId();

        FollowReqContext followReqContext = new FollowReqContext();
        followReqContext.pubAccountId = ValueUtil.getLong(updateMap, "userId");

        if (updateMap.get("originBiz") != null) {
            followReqContext.originBiz = (String) updateMap.get("originBiz");
        }
        followReqContext.accountType = Integer.parseInt(relationParam.getTarget().getTargetType());
        if (updateMap.get("originPage") != null) {
            followReqContext.originPage = (String) updateMap.get("originPage");
        }
        followReqContext.type = (int) updateMap.get("type");
        // A missing "option" falls back to "type". For example, with type 1 and no option, the
        // request is sent with option 1.
        followReqContext.option = updateMap.get("option") != null ? (int) updateMap.get("option") : (int) updateMap.get("type");
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG," deleteRelations followReqContext "  + "\n"+followReqContext.toString());
        }



        // The unfollow result arrives through this callback, and no local relation is removed on
        // either outcome.
        new RemoveFollowBusinessV3(new FollowBusinessCallBack() {
            @Override
            public void onBusSuccess(String s, long targetId, long accountType, HashMap<String, Object> extra) {
                try {
                    // A null or empty extra map ends the success path without notifying callback.
                    if (extra == null)
                        return;

                    if (extra.isEmpty())
                        return;

                    extra.put("originBiz", updateMap.get("originBiz"));
                    extra.put("targetId",String.valueOf(targetId));
                    extra.put("accountType",String.valueOf(accountType));
                    // onData and onComplete are both sent only after extra has been filled in
                    // without an exception.
                    callback.onData(Result.obtain(Boolean.TRUE));
                    callback.onComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception on the success path is turned into onError with the same
                    // arguments that onBusFail uses.
                    callback.onError(s, targetId + "", targetId + "");
                }
            }

            @Override
            public void onBusFail(String s, long targetId, long accountType, HashMap<String, Object> extra) {
                callback.onError(s,targetId+"",targetId+"");
            }
        });
    }

    @Override
    public void updateRelation(RelationParam relationParam, Map<String, Object> updateMap, DataCallback<Result<Boolean>> callback) {

    }

    @Override
    public void addBlack(RelationParam relationParam, Map<String, Object> updateMap, DataCallback<Result<Boolean>> callback) {

    }

    @Override
    public void acceptFriend(RelationParam relationParam, Map<String, Object> updateMap, DataCallback<Result<String>> callback) {

    }


}
