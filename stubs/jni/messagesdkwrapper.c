/*
 * Stand-in for the message SDK's native library "messagesdkwrapper" (loaded, after "aim", by
 * com.taobao.messagesdkwrapper.WrapperLoader): the JNI side of the wrapper's managers, over the
 * message engine (stubs/jni/aim.c). There is no message server here, so the engine is all of it
 * on this machine: the SDK keeps the host application it is initialised with, a login manager is
 * made for one account and channel, its login service is bound to it and a login is accepted at
 * once for that account (as the old IM's stand-in, inet.c, accepts the account that InetIO
 * initialised), isLocalLogin answers whether the account is logged in here, and a logout ends
 * that. The relation services hold their listeners (no relation ever changes here), and the
 * account's groups are none (no server has told the engine of any). Only the native methods that
 * the start, the sign-in and the message tab's list call are here; the others stay unlinked, and
 * their Java callers catch that as before.
 * The build's gcc step (pom.xml, execution jni) makes target/jni/libmessagesdkwrapper.so, linked
 * to target/jni/libaim.so, which surefire puts on java.library.path.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "aim.h"

/* The SDK: the host application it was initialised with. */
struct biz_mgr {
    jobject host;
};

#define MAX_LISTENERS 16

/* A manager of one account on one channel (login, profile, message, group): the account and
 * channel it serves, and the relation listeners added to its profile manager's relation services. */
struct account_mgr {
    char *identifier;
    int channel;
    jobject listeners[MAX_LISTENERS];
};

static char *copy_utf(JNIEnv *env, jstring text) {
    if (text == NULL) {
        return strdup("");
    }
    const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, text, utf);
    return copy;
}

static jlong new_account_mgr(JNIEnv *env, jstring identifier, jint channel) {
    struct account_mgr *mgr = calloc(1, sizeof *mgr);
    mgr->identifier = copy_utf(env, identifier);
    mgr->channel = channel;
    return (jlong) (intptr_t) mgr;
}

static void free_account_mgr(jlong handle) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    if (mgr != NULL) {
        free(mgr->identifier);
        free(mgr);
    }
}

/* Hands a service its handle through its private setNativeObject, as the binding does. */
static jboolean bind_service(JNIEnv *env, jobject service, jlong handle) {
    if (handle == 0 || service == NULL) {
        return JNI_FALSE;
    }
    jclass type = (*env)->GetObjectClass(env, service);
    jmethodID set = (*env)->GetMethodID(env, type, "setNativeObject", "(J)V");
    if (set == NULL) {
        return JNI_FALSE;
    }
    (*env)->CallVoidMethod(env, service, set, handle);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

/* Answers an ICallbackResultCode: run with a result code of success and the value. */
static void answer(JNIEnv *env, jobject callback, jobject value) {
    if (callback == NULL) {
        return;
    }
    jclass codeType = (*env)->FindClass(env, "com/taobao/messagesdkwrapper/messagesdk/model/ResultCode");
    jobject code = (*env)->NewObject(env, codeType, (*env)->GetMethodID(env, codeType, "<init>", "()V"));
    jclass type = (*env)->GetObjectClass(env, callback);
    jmethodID run = (*env)->GetMethodID(env, type, "run",
            "(Lcom/taobao/messagesdkwrapper/messagesdk/model/ResultCode;Ljava/lang/Object;)V");
    (*env)->CallVoidMethod(env, callback, run, code, value);
}

static jobject boxed(JNIEnv *env, jboolean value) {
    jclass type = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, type, "valueOf", "(Z)Ljava/lang/Boolean;");
    return (*env)->CallStaticObjectMethod(env, type, valueOf, value);
}

/* com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr */

JNIEXPORT jlong JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr_createMessageBizMgrObject(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct biz_mgr));
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr_initMessageSDK(JNIEnv *env, jobject self, jlong handle, jobject host) {
    struct biz_mgr *mgr = (struct biz_mgr *) (intptr_t) handle;
    if (mgr->host != NULL) {
        (*env)->DeleteGlobalRef(env, mgr->host);
    }
    mgr->host = host == NULL ? NULL : (*env)->NewGlobalRef(env, host);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_MessageSDKBizMgr_unInitMessageSDK(JNIEnv *env, jobject self, jlong handle) {
    struct biz_mgr *mgr = (struct biz_mgr *) (intptr_t) handle;
    if (mgr->host != NULL) {
        (*env)->DeleteGlobalRef(env, mgr->host);
        mgr->host = NULL;
    }
}

/* com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr */

JNIEXPORT jlong JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginMgr_createLoginMgrObject(JNIEnv *env, jobject self, jstring identifier, jint channel) {
    return new_account_mgr(env, identifier, channel);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginMgr_initLoginMgr(JNIEnv *env, jobject self, jlong handle, jobject host) {
    /* The login host (none on this channel) is kept by LoginMgr itself. */
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginMgr_bindLoginBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

/* com.taobao.messagesdkwrapper.messagesdk.login.LoginService: its handle is its LoginMgr's. */

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginService_login(JNIEnv *env, jobject self, jlong handle, jobject param) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    if (mgr != NULL) {
        aim_login(mgr->identifier, mgr->channel);
    }
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginService_logout(JNIEnv *env, jobject self, jlong handle, jobject param, jobject callback) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    if (mgr != NULL) {
        aim_logout(mgr->identifier, mgr->channel);
    }
    answer(env, callback, NULL);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginService_isLocalLogin(JNIEnv *env, jobject self, jlong handle, jobject callback) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    int in = mgr != NULL && aim_is_logged_in(mgr->identifier, mgr->channel);
    answer(env, callback, boxed(env, in ? JNI_TRUE : JNI_FALSE));
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_login_LoginService_destroy(JNIEnv *env, jobject self, jlong handle) {
    /* The handle is its LoginMgr's, which owns it. */
}

/* com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr */

JNIEXPORT jlong JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_createProfileMgrObject(JNIEnv *env, jobject self, jstring identifier, jint channel) {
    return new_account_mgr(env, identifier, channel);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_initProfileMgr(JNIEnv *env, jobject self, jlong handle, jobject host) {
    /* The profile host is kept by ProfileMgr itself. */
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_destroy(JNIEnv *env, jobject self, jlong handle) {
    free_account_mgr(handle);
}

/* com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr: its services' handles are its own. */

JNIEXPORT jlong JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_msg_MessageMgr_createMessageMgrObject(JNIEnv *env, jobject self, jstring identifier, jint channel) {
    return new_account_mgr(env, identifier, channel);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_msg_MessageMgr_initMessageMgr(JNIEnv *env, jobject self, jlong handle, jobject host) {
    /* The message host is kept by MessageMgr itself. */
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_msg_MessageMgr_bindConversationBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_msg_MessageMgr_bindMessageBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_bindProfileBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

/* com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr: its services' handles are its own. */

JNIEXPORT jlong JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupMgr_createGroupMgrObject(JNIEnv *env, jobject self, jstring identifier, jint channel) {
    return new_account_mgr(env, identifier, channel);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupMgr_initGroupMgr(JNIEnv *env, jobject self, jlong handle, jobject host) {
    /* The group host is kept by GroupMgr itself. */
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupMgr_bindGroupBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupMgr_bindGroupMemberBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupMgr_bindGroupMessageBiz(JNIEnv *env, jobject self, jlong handle, jobject service) {
    return bind_service(env, service, handle);
}

/* The relation services of a profile manager: a proxy (djinni's CppProxy) over its handle. */

static jobject new_proxy(JNIEnv *env, const char *proxyClass, jlong handle) {
    jclass type = (*env)->FindClass(env, proxyClass);
    if (type == NULL) {
        return NULL;
    }
    return (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "(J)V"), handle);
}

/* Holds a listener; no relation changes here (there is no server), so none is ever told one. */
static void add_listener(JNIEnv *env, jlong handle, jobject listener) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    if (mgr == NULL || listener == NULL) {
        return;
    }
    for (int i = 0; i < MAX_LISTENERS; i++) {
        if (mgr->listeners[i] == NULL) {
            mgr->listeners[i] = (*env)->NewGlobalRef(env, listener);
            return;
        }
    }
}

static void remove_listener(JNIEnv *env, jlong handle, jobject listener) {
    struct account_mgr *mgr = (struct account_mgr *) (intptr_t) handle;
    if (mgr == NULL) {
        return;
    }
    for (int i = 0; i < MAX_LISTENERS; i++) {
        if (mgr->listeners[i] != NULL && (*env)->IsSameObject(env, mgr->listeners[i], listener)) {
            (*env)->DeleteGlobalRef(env, mgr->listeners[i]);
            mgr->listeners[i] = NULL;
            return;
        }
    }
}

JNIEXPORT jobject JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_getRelationBiz(JNIEnv *env, jobject self, jlong handle, jstring identifier, jint channel) {
    return new_proxy(env, "com/taobao/messagesdkwrapper/messagesdk/profile/RelationBiz$CppProxy", handle);
}

JNIEXPORT jobject JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_ProfileMgr_getRelationGroupBiz(JNIEnv *env, jobject self, jlong handle, jstring identifier, jint channel) {
    return new_proxy(env, "com/taobao/messagesdkwrapper/messagesdk/profile/RelationGroupBiz$CppProxy", handle);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationBiz_00024CppProxy_native_1addListener(JNIEnv *env, jobject self, jlong handle, jobject listener) {
    add_listener(env, handle, listener);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationBiz_00024CppProxy_native_1removeListener(JNIEnv *env, jobject self, jlong handle, jobject listener) {
    remove_listener(env, handle, listener);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationBiz_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong handle) {
    /* The handle is its ProfileMgr's, which owns it. */
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationGroupBiz_00024CppProxy_native_1addListener(JNIEnv *env, jobject self, jlong handle, jobject listener) {
    add_listener(env, handle, listener);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationGroupBiz_00024CppProxy_native_1removeListener(JNIEnv *env, jobject self, jlong handle, jobject listener) {
    remove_listener(env, handle, listener);
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_profile_RelationGroupBiz_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong handle) {
    /* The handle is its ProfileMgr's, which owns it. */
}

/* com.taobao.messagesdkwrapper.messagesdk.group.GroupService: the engine keeps no groups (no
 * server has told it of any), so the account's groups are an empty list. */

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupService_listAllGroup(JNIEnv *env, jobject self, jlong handle, jobject ext, jobject callback) {
    if (callback == NULL) {
        return;
    }
    jclass listType = (*env)->FindClass(env, "java/util/ArrayList");
    jobject groups = (*env)->NewObject(env, listType, (*env)->GetMethodID(env, listType, "<init>", "()V"));
    jclass type = (*env)->GetObjectClass(env, callback);
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, type, "onData", "(Ljava/lang/Object;)V"), groups);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, type, "onComplete", "()V"));
}

JNIEXPORT void JNICALL
Java_com_taobao_messagesdkwrapper_messagesdk_group_GroupService_destroy(JNIEnv *env, jobject self, jlong handle) {
    /* The handle is its GroupMgr's, which owns it. */
}
