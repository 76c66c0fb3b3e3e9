/*
 * Reactive profile contract: callers add or remove ProfileService event listeners and request
 * profiles for a list of targets with a fetch strategy. The profiles come back as an Observable
 * list, and the second listProfile overload also takes a Scheduler.
 */
package com.taobao.message.service.rx.service;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import io.reactivex.Observable;

import java.util.List;

public interface RxProfileService {
    public void addEventListener(ProfileService.EventListener eventListener);
    public void removeEventListener(ProfileService.EventListener eventListener);
    public Observable<List<Profile>> listProfile(List<ProfileTarget> profileTargets, FetchStrategy strategy);
    public Observable<List<Profile>> listProfile(List<ProfileTarget> profileTargets, FetchStrategy strategy, Scheduler scheduler);

}
