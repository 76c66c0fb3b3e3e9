/*
 * Wraps the profile facade so its list queries return Observables, with and without an explicit
 * Scheduler, and passes event listener registration straight to the facade. Each query defers to a
 * private helper that calls the facade with a new DataEmitterV2, which turns the facade's
 * callbacks into events on the emitter.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RxProfileServiceImpl implements RxProfileService {

    /**
     * May be null; only the listener methods check for that.
     */
    private IProfileServiceFacade mService;

    public RxProfileServiceImpl(IProfileServiceFacade service) {
        this.mService = service;
    }

    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileTarget> profileTargetList,
                                                 final FetchStrategy fetchStrategy) {
        return PureObservable.create(emitter -> RxProfileServiceImpl.this.listProfileInternal(profileTargetList, fetchStrategy, emitter));
    }

    private void listProfileInternal(List<ProfileTarget> profileTargetList, FetchStrategy fetchStrategy,
                                     ObservableEmitter<List<Profile>> emitter) throws Exception {
        // Calls the facade's overload that takes no scheduler.
        mService.listProfile(profileTargetList, fetchStrategy, new DataEmitterV2(emitter));
    }

    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileTarget> profileTargetList,
                                                 final FetchStrategy fetchStrategy, final Scheduler scheduler) {
        // The Scheduler is captured with the other arguments and handed to the facade as the last
        // argument, after the callback.
        return PureObservable.create(emitter -> RxProfileServiceImpl.this.listProfileWithSchedulerInternal(profileTargetList, fetchStrategy, scheduler, emitter));
    }

    private void listProfileWithSchedulerInternal(List<ProfileTarget> profileTargetList, FetchStrategy fetchStrategy,
                                                  Scheduler scheduler, ObservableEmitter<List<Profile>> emitter) throws Exception {
        mService.listProfile(profileTargetList, fetchStrategy, new DataEmitterV2(emitter), scheduler);
    }

    @Override
    public void addEventListener(ProfileService.EventListener eventListener) {
        // The null check makes listener registration a no-op when no facade was supplied.
        if (mService != null) {
            mService.addEventListener(eventListener);
        }
    }

    @Override
    public void removeEventListener(ProfileService.EventListener eventListener) {
        // Removal is skipped the same way when the facade is null.
        if (mService != null) {
            mService.removeEventListener(eventListener);
        }
    }
}
