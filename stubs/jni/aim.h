/*
 * The message engine's calls (stubs/jni/aim.c) that the wrapper's stand-in
 * (stubs/jni/messagesdkwrapper.c) makes: which accounts are logged in on which channel.
 */
#ifndef AIM_H
#define AIM_H

void aim_login(const char *identifier, int channel);
void aim_logout(const char *identifier, int channel);
int aim_is_logged_in(const char *identifier, int channel);

#endif
