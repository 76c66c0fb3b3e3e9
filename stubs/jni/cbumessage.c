/*
 * Stand-in for the native side of com.alibaba.wireless.cbumessage.CBUMessage (bound by the
 * AKI binder, com.taobao.android.pie.aki.AkiBind, which loads this library "cbumessage"): the
 * message pages' shared business logic. It is launched once for the app and then holds the
 * users signed in to it (initUser) until they leave (unInitUser); there is no message server
 * here, so it has nothing to fetch for them. Only the static natives that MessageSGUInit calls
 * are here; the page logic's natives stay unlinked.
 * The build's gcc step (pom.xml, execution jni) makes target/jni/libcbumessage.so, which
 * surefire puts on java.library.path.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_USERS 16

static int launched;
static char *users[MAX_USERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int find_user(const char *user) {
    for (int i = 0; i < MAX_USERS; i++) {
        if (users[i] != NULL && strcmp(users[i], user) == 0) {
            return i;
        }
    }
    return -1;
}

JNIEXPORT void JNICALL
Java_com_alibaba_wireless_cbumessage_CBUMessage_launch(JNIEnv *env, jclass type, jstring userId) {
    pthread_mutex_lock(&lock);
    launched = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_alibaba_wireless_cbumessage_CBUMessage_initUser(JNIEnv *env, jclass type, jstring userId) {
    if (userId == NULL) {
        return;
    }
    const char *user = (*env)->GetStringUTFChars(env, userId, NULL);
    pthread_mutex_lock(&lock);
    if (launched && find_user(user) < 0) {
        for (int i = 0; i < MAX_USERS; i++) {
            if (users[i] == NULL) {
                users[i] = strdup(user);
                break;
            }
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, userId, user);
}

JNIEXPORT void JNICALL
Java_com_alibaba_wireless_cbumessage_CBUMessage_unInitUser(JNIEnv *env, jclass type, jstring userId) {
    if (userId == NULL) {
        return;
    }
    const char *user = (*env)->GetStringUTFChars(env, userId, NULL);
    pthread_mutex_lock(&lock);
    int i = find_user(user);
    if (i >= 0) {
        free(users[i]);
        users[i] = NULL;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, userId, user);
}
