/*
 * Stand-in for the IM engine's native library "inet" (loaded by com.alibaba.wxlib.jnilib.CallJNI
 * through SoInstallMgrSdk): the IM channel's connection to the chat server. There is no chat
 * server here, and no other side to deliver to, so this engine is all of it on this machine:
 * a login is accepted at once for the account that InetIO initialised, a one-to-one message
 * (command 16777249, ImReqSendimmessage) is kept on this machine as sent and answered with the
 * time it was taken, the recent contacts (command 16777307, ImReqGetrctlist) are the account's
 * kept messages, the newest of each contact with its text, and every other request is answered as the channel
 * answers one it can't serve (code 2, as the IM stand-ins' NoServer). Only the native methods
 * that the login, the send and the recent list call are here; the others stay unlinked, and
 * their Java callers catch that as before.
 * The build's gcc step (pom.xml, execution jni) makes target/jni/libinet.so, which surefire puts
 * on java.library.path.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define CMD_SEND_IM_MESSAGE 16777249
#define CMD_GET_RECENT_LIST 16777307
#define NO_SERVER 2

#define MAX_ACCOUNTS 16

static JavaVM *vm;
static char *logged_in[MAX_ACCOUNTS];
static int xpush_enabled;

/* A message kept as sent: whose, to whom, its id, when (seconds) and, for a text, its text. */
struct sent {
    char *account;
    char *target;
    long long msgId;
    long long time;
    char *text;
};
static struct sent *kept;
static int kept_count;
static pthread_mutex_t kept_lock = PTHREAD_MUTEX_INITIALIZER;

static long long now_millis(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static char *copy_utf(JNIEnv *env, jstring text) {
    if (text == NULL) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, text, utf);
    return copy;
}

static int find_account(const char *account) {
    for (int i = 0; i < MAX_ACCOUNTS; i++) {
        if (logged_in[i] != NULL && strcmp(logged_in[i], account) == 0) {
            return i;
        }
    }
    return -1;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved) {
    vm = javaVm;
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_nInitAccount(JNIEnv *env, jobject io,
        jstring account, jint appId, jstring allotUrl, jstring ggVersion, jbyte deviceType, jbyte allotType) {
}

/* Logs the account in: InetIO hears of it as from the server, with the account (encoded, as it
 * came) for its login id and user id, no token, and this machine's time as the server's. */
JNIEXPORT void JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_nlogin(JNIEnv *env, jobject io,
        jstring lAccount, jstring id, jstring pwdx, jint pwdType, jstring sessionId, jstring secret,
        jstring lastIp, jstring authCode, jstring authUrl, jstring deviceId, jstring inetParam, jint appId,
        jint accountType, jint channelType, jstring attrs1, jstring attrs2, jobject attrs3, jobject attrs4) {
    char *account = copy_utf(env, lAccount);
    if (account != NULL && find_account(account) < 0) {
        for (int i = 0; i < MAX_ACCOUNTS; i++) {
            if (logged_in[i] == NULL) {
                logged_in[i] = account;
                account = NULL;
                break;
            }
        }
    }
    free(account);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jstring empty = (*env)->NewStringUTF(env, "");
    jobjectArray loginData = (*env)->NewObjectArray(env, 8, stringClass, empty);
    (*env)->SetObjectArrayElement(env, loginData, 0, lAccount);
    (*env)->SetObjectArrayElement(env, loginData, 1, lAccount);
    (*env)->SetObjectArrayElement(env, loginData, 6, lAccount);
    jobjectArray servers = (*env)->NewObjectArray(env, 0, stringClass, NULL);
    long long millis = now_millis();
    jclass ioClass = (*env)->GetObjectClass(env, io);
    jmethodID loginSuccess = (*env)->GetMethodID(env, ioClass, "loginSuccess", "([Ljava/lang/String;[Ljava/lang/String;JJ)V");
    (*env)->CallVoidMethod(env, io, loginSuccess, loginData, servers, (jlong) (millis / 1000), (jlong) millis);
}

/* Whether the long connection serves pushes: only kept, for the one that asks. */
JNIEXPORT void JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_notifyXPushEnable(JNIEnv *env, jobject io,
        jint status) {
    xpush_enabled = status;
}

JNIEXPORT jboolean JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_nIsXPushEnable(JNIEnv *env, jobject io,
        jstring account) {
    return xpush_enabled != 0;
}

JNIEXPORT jint JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_ngetLoginState(JNIEnv *env, jobject io,
        jstring lAccount) {
    char *account = copy_utf(env, lAccount);
    /* The engine's login states as InetIO names them: 0 idle, 1 logged in. */
    int state = account != NULL && find_account(account) >= 0 ? 1 : 0;
    free(account);
    return state;
}

JNIEXPORT void JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_nlogout(JNIEnv *env, jobject io,
        jstring lAccount) {
    char *account = copy_utf(env, lAccount);
    int i = account != NULL ? find_account(account) : -1;
    if (i >= 0) {
        free(logged_in[i]);
        logged_in[i] = NULL;
    }
    free(account);
}

/* Keeps a sent message (the request as ImReqSendimmessage.packData below gives it); the answer is
 * the time it was taken, in milliseconds, big-endian. */
static jbyteArray keep_sent(JNIEnv *env, const char *account, jbyteArray request) {
    jsize length = request != NULL ? (*env)->GetArrayLength(env, request) : 0;
    jbyte *bytes = length > 0 ? (*env)->GetByteArrayElements(env, request, NULL) : NULL;
    long long millis = now_millis();
    struct sent record = {strdup(account), NULL, 0, millis / 1000, NULL};
    if (bytes != NULL && length >= 8) {
        for (int i = 0; i < 8; i++) {
            record.msgId = (record.msgId << 8) | (unsigned char) bytes[i];
        }
        const char *rest = (const char *) bytes + 8;
        jsize left = length - 8;
        const char *end = memchr(rest, 0, left);
        if (end != NULL) {
            record.target = strndup(rest, end - rest);
            const unsigned char *item = (const unsigned char *) end + 1;
            jsize itemLeft = left - (jsize) (end + 1 - rest);
            /* The body's first item: a text is sub type 0. */
            if (itemLeft >= 5 && item[0] == 0) {
                jsize dataLength = (item[1] << 24) | (item[2] << 16) | (item[3] << 8) | item[4];
                if (dataLength <= itemLeft - 5) {
                    record.text = strndup((const char *) item + 5, dataLength);
                }
            }
        }
    }
    if (bytes != NULL) {
        (*env)->ReleaseByteArrayElements(env, request, bytes, JNI_ABORT);
    }
    if (record.target != NULL) {
        pthread_mutex_lock(&kept_lock);
        kept = realloc(kept, sizeof(struct sent) * (kept_count + 1));
        kept[kept_count++] = record;
        pthread_mutex_unlock(&kept_lock);
    } else {
        free(record.account);
    }
    jbyte time[8];
    for (int i = 0; i < 8; i++) {
        time[i] = (jbyte) (millis >> (56 - 8 * i));
    }
    jbyteArray response = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, response, 0, 8, time);
    return response;
}

/* A text as a JSON string, quotes and all. */
static char *json_string(const char *text) {
    size_t length = strlen(text);
    char *out = malloc(length * 6 + 3);
    char *at = out;
    *at++ = '"';
    for (const unsigned char *c = (const unsigned char *) text; *c; c++) {
        if (*c == '"' || *c == '\\') {
            *at++ = '\\';
            *at++ = *c;
        } else if (*c < 0x20) {
            at += sprintf(at, "\\u%04x", *c);
        } else {
            *at++ = *c;
        }
    }
    *at++ = '"';
    *at = 0;
    return out;
}

static jstring utf8_string(JNIEnv *env, const char *text) {
    jsize length = (jsize) strlen(text);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) text);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID make = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, stringClass, make, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* The account's recent contacts: for each contact it sent to, newest first, the last message
 * (as the channel's recent list carries it: a JSON of its id, time, sender and text items),
 * packed by the channel's own ImRspGetrctlist. */
static jbyteArray recent_list(JNIEnv *env, const char *account) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jmethodID newMap = (*env)->GetMethodID(env, mapClass, "<init>", "()V");
    jclass rctClass = (*env)->FindClass(env, "com/alibaba/mobileim/channel/itf/mimsc/RctMsg");
    jmethodID newRct = (*env)->GetMethodID(env, rctClass, "<init>", "()V");
    jmethodID setUserId = (*env)->GetMethodID(env, rctClass, "setUserId", "(Ljava/lang/String;)V");
    jmethodID setTime = (*env)->GetMethodID(env, rctClass, "setTime", "(J)V");
    jmethodID setMsgtime = (*env)->GetMethodID(env, rctClass, "setMsgtime", "(J)V");
    jmethodID setMsg = (*env)->GetMethodID(env, rctClass, "setMsg", "(Ljava/lang/String;)V");
    jmethodID setExtra = (*env)->GetMethodID(env, rctClass, "setExtra", "(Ljava/util/HashMap;)V");
    pthread_mutex_lock(&kept_lock);
    for (int i = kept_count - 1; i >= 0; i--) {
        if (strcmp(kept[i].account, account) != 0) {
            continue;
        }
        int newer = 0;
        for (int j = i + 1; j < kept_count && !newer; j++) {
            newer = strcmp(kept[j].account, account) == 0 && strcmp(kept[j].target, kept[i].target) == 0;
        }
        if (newer) {
            continue;
        }
        char *text = json_string(kept[i].text != NULL ? kept[i].text : "");
        char *from = json_string(account);
        char *json = malloc(strlen(text) + strlen(from) + 128);
        sprintf(json, "{\"uuid\":%lld,\"time\":%lld,\"direction\":1,\"fromid\":%s,\"msg\":[[\"T\",%s]]}",
                kept[i].msgId, kept[i].time, from, text);
        jobject rct = (*env)->NewObject(env, rctClass, newRct);
        (*env)->CallVoidMethod(env, rct, setUserId, utf8_string(env, kept[i].target));
        (*env)->CallVoidMethod(env, rct, setTime, (jlong) kept[i].time);
        (*env)->CallVoidMethod(env, rct, setMsgtime, (jlong) kept[i].time);
        (*env)->CallVoidMethod(env, rct, setMsg, kept[i].text != NULL ? utf8_string(env, json) : NULL);
        (*env)->CallVoidMethod(env, rct, setExtra, (*env)->NewObject(env, mapClass, newMap));
        (*env)->CallBooleanMethod(env, list, add, rct);
        free(text);
        free(from);
        free(json);
    }
    pthread_mutex_unlock(&kept_lock);
    jclass rspClass = (*env)->FindClass(env, "com/alibaba/mobileim/channel/itf/mimsc/ImRspGetrctlist");
    jobject rsp = (*env)->NewObject(env, rspClass, (*env)->GetMethodID(env, rspClass, "<init>", "()V"));
    (*env)->CallVoidMethod(env, rsp, (*env)->GetMethodID(env, rspClass, "setRetcode", "(I)V"), 0);
    (*env)->CallVoidMethod(env, rsp, (*env)->GetMethodID(env, rspClass, "setVersion", "(J)V"), (jlong) now_millis());
    (*env)->CallVoidMethod(env, rsp, (*env)->GetMethodID(env, rspClass, "setRctlist", "(Ljava/util/ArrayList;)V"), list);
    return (*env)->CallObjectMethod(env, rsp, (*env)->GetMethodID(env, rspClass, "packData", "()[B"));
}

struct answer {
    jobject io;
    jobject callback;
    jstring account;
    jint cmd;
    jbyteArray request;
    jbyteArray response;
};

/* The answer comes on the engine's own thread, as a server's would. */
static void *answer_call(void *arg) {
    struct answer *a = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jclass ioClass = (*env)->GetObjectClass(env, a->io);
    if (a->response != NULL) {
        jmethodID success = (*env)->GetMethodID(env, ioClass, "responseSuccessWrapper",
                "(Ljava/lang/String;I[B[BLcom/alibaba/mobileim/channel/service/IIChannelCallback;)V");
        (*env)->CallVoidMethod(env, a->io, success, a->account, a->cmd, a->request, a->response, a->callback);
        (*env)->DeleteGlobalRef(env, a->response);
    } else {
        jmethodID fail = (*env)->GetMethodID(env, ioClass, "responseFailWrapper",
                "(Ljava/lang/String;II[BLcom/alibaba/mobileim/channel/service/IIChannelCallback;)V");
        (*env)->CallVoidMethod(env, a->io, fail, a->account, a->cmd, NO_SERVER, a->request, a->callback);
    }
    (*env)->DeleteGlobalRef(env, a->io);
    (*env)->DeleteGlobalRef(env, a->callback);
    (*env)->DeleteGlobalRef(env, a->account);
    (*env)->DeleteGlobalRef(env, a->request);
    free(a);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_alibaba_mobileim_channel_service_InetIO_nasyncCall(JNIEnv *env, jobject io,
        jstring lAccount, jint cmd, jbyteArray sendData, jint nativeflag, jobject callback, jint appId, jint bizId) {
    if (callback == NULL) {
        return;
    }
    char *account = copy_utf(env, lAccount);
    jbyteArray response = NULL;
    if (account != NULL && find_account(account) >= 0) {
        if (cmd == CMD_SEND_IM_MESSAGE) {
            response = keep_sent(env, account, sendData);
        } else if (cmd == CMD_GET_RECENT_LIST) {
            response = recent_list(env, account);
        }
    }
    free(account);
    struct answer *a = malloc(sizeof(struct answer));
    a->response = response != NULL ? (*env)->NewGlobalRef(env, response) : NULL;
    a->io = (*env)->NewGlobalRef(env, io);
    a->callback = (*env)->NewGlobalRef(env, callback);
    a->account = (*env)->NewGlobalRef(env, lAccount);
    a->request = (*env)->NewGlobalRef(env, sendData);
    a->cmd = cmd;
    pthread_t thread;
    pthread_create(&thread, NULL, answer_call, a);
    pthread_detach(thread);
}

/* The request as the engine sends it: the message's id (eight bytes, big-endian), the target's id
 * and a zero byte, then the message's body. */
JNIEXPORT jbyteArray JNICALL Java_com_alibaba_mobileim_channel_itf_mimsc_ImReqSendimmessage_packData(JNIEnv *env,
        jobject request) {
    jclass type = (*env)->GetObjectClass(env, request);
    jstring target = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, type, "targetId_", "Ljava/lang/String;"));
    jbyteArray message = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, type, "message_", "[B"));
    jlong msgId = (*env)->GetLongField(env, request, (*env)->GetFieldID(env, type, "msgId_", "J"));
    jsize targetLength = target != NULL ? (*env)->GetStringUTFLength(env, target) : 0;
    jsize messageLength = message != NULL ? (*env)->GetArrayLength(env, message) : 0;
    jbyteArray packed = (*env)->NewByteArray(env, 8 + targetLength + 1 + messageLength);
    jbyte id[8];
    for (int i = 0; i < 8; i++) {
        id[i] = (jbyte) (msgId >> (56 - 8 * i));
    }
    (*env)->SetByteArrayRegion(env, packed, 0, 8, id);
    if (targetLength > 0) {
        const char *utf = (*env)->GetStringUTFChars(env, target, NULL);
        (*env)->SetByteArrayRegion(env, packed, 8, targetLength, (const jbyte *) utf);
        (*env)->ReleaseStringUTFChars(env, target, utf);
    }
    if (messageLength > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, message, NULL);
        (*env)->SetByteArrayRegion(env, packed, 8 + targetLength + 1, messageLength, bytes);
        (*env)->ReleaseByteArrayElements(env, message, bytes, JNI_ABORT);
    }
    return packed;
}

/* The send's answer: the time it was taken (0 is success for the retcode). */
JNIEXPORT jint JNICALL Java_com_alibaba_mobileim_channel_itf_mimsc_ImRspSendimmessage_unpackData(JNIEnv *env,
        jobject response, jbyteArray data) {
    if (data == NULL || (*env)->GetArrayLength(env, data) < 8) {
        return 1;
    }
    jbyte time[8];
    (*env)->GetByteArrayRegion(env, data, 0, 8, time);
    long long millis = 0;
    for (int i = 0; i < 8; i++) {
        millis = (millis << 8) | (unsigned char) time[i];
    }
    jclass type = (*env)->GetObjectClass(env, response);
    (*env)->SetLongField(env, response, (*env)->GetFieldID(env, type, "sendTimeMillis_", "J"), (jlong) millis);
    (*env)->SetIntField(env, response, (*env)->GetFieldID(env, type, "sendTime_", "I"), (jint) (millis / 1000));
    (*env)->SetIntField(env, response, (*env)->GetFieldID(env, type, "retcode_", "I"), 0);
    return 0;
}

/* A message's body as the engine sends it: each item's sub type (one byte), its data's length
 * (four bytes, big-endian) and its data. */
JNIEXPORT jbyteArray JNICALL Java_com_alibaba_mobileim_channel_itf_mimsc_MessageBody_packData(JNIEnv *env,
        jobject body) {
    jclass type = (*env)->GetObjectClass(env, body);
    jobject list = (*env)->GetObjectField(env, body, (*env)->GetFieldID(env, type, "messageList_", "Ljava/util/ArrayList;"));
    jint count = 0;
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    if (list != NULL) {
        count = (*env)->CallIntMethod(env, list, size);
    }
    jsize total = 0;
    for (jint i = 0; i < count; i++) {
        jobject item = (*env)->CallObjectMethod(env, list, get, i);
        jclass itemClass = (*env)->GetObjectClass(env, item);
        jbyteArray data = (*env)->GetObjectField(env, item, (*env)->GetFieldID(env, itemClass, "data_", "[B"));
        total += 5 + (data != NULL ? (*env)->GetArrayLength(env, data) : 0);
    }
    jbyteArray packed = (*env)->NewByteArray(env, total);
    jsize at = 0;
    for (jint i = 0; i < count; i++) {
        jobject item = (*env)->CallObjectMethod(env, list, get, i);
        jclass itemClass = (*env)->GetObjectClass(env, item);
        jbyte head[5];
        head[0] = (*env)->GetByteField(env, item, (*env)->GetFieldID(env, itemClass, "subType_", "B"));
        jbyteArray data = (*env)->GetObjectField(env, item, (*env)->GetFieldID(env, itemClass, "data_", "[B"));
        jsize length = data != NULL ? (*env)->GetArrayLength(env, data) : 0;
        for (int j = 0; j < 4; j++) {
            head[1 + j] = (jbyte) (length >> (24 - 8 * j));
        }
        (*env)->SetByteArrayRegion(env, packed, at, 5, head);
        if (length > 0) {
            jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
            (*env)->SetByteArrayRegion(env, packed, at + 5, length, bytes);
            (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
        }
        at += 5 + length;
    }
    return packed;
}
