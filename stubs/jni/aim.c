/*
 * Stand-in for the message SDK's engine, the native library "aim" (loaded first by
 * com.taobao.messagesdkwrapper.WrapperLoader; the wrapper's stand-in, messagesdkwrapper.c, calls
 * it). The engine's connection to the message server holds an account's login; there is no
 * server here, so a login is taken at once and held on this machine until its logout. It keeps
 * no messages and no conversations. Only the calls that the wrapper's stand-in makes are here
 * (aim.h).
 * The build's gcc step (pom.xml, execution jni) makes target/jni/libaim.so, which surefire puts
 * on java.library.path.
 */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#include "aim.h"

#define MAX_ACCOUNTS 16

/* The logged-in accounts: an identifier and the channel it is logged in on. */
static struct {
    char *identifier;
    int channel;
} logged_in[MAX_ACCOUNTS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int find(const char *identifier, int channel) {
    for (int i = 0; i < MAX_ACCOUNTS; i++) {
        if (logged_in[i].identifier != NULL && logged_in[i].channel == channel
                && strcmp(logged_in[i].identifier, identifier) == 0) {
            return i;
        }
    }
    return -1;
}

void aim_login(const char *identifier, int channel) {
    pthread_mutex_lock(&lock);
    if (find(identifier, channel) < 0) {
        for (int i = 0; i < MAX_ACCOUNTS; i++) {
            if (logged_in[i].identifier == NULL) {
                logged_in[i].identifier = strdup(identifier);
                logged_in[i].channel = channel;
                break;
            }
        }
    }
    pthread_mutex_unlock(&lock);
}

void aim_logout(const char *identifier, int channel) {
    pthread_mutex_lock(&lock);
    int i = find(identifier, channel);
    if (i >= 0) {
        free(logged_in[i].identifier);
        logged_in[i].identifier = NULL;
    }
    pthread_mutex_unlock(&lock);
}

int aim_is_logged_in(const char *identifier, int channel) {
    pthread_mutex_lock(&lock);
    int in = find(identifier, channel) >= 0;
    pthread_mutex_unlock(&lock);
    return in;
}
