/*
 * Wraps Phenix image loading in RxJava Singles. On subscription, fetchUrl creates a PhenixJob that
 * registers itself as the emitter's cancellable and as the success listener, then starts the load
 * and keeps the returned ticket. A success event goes to the emitter, and a failure becomes an
 * IOException carrying the result code. Disposing the Single cancels the ticket. A releasable
 * drawable that arrives after disposal is released here.
 */
package com.taobao.taopai.reactive.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.IOException;

public class PhenixJob implements IPhenixListener<SuccPhenixEvent>, Cancellable {
	private final SingleEmitter<SuccPhenixEvent> emitter;

	private PhenixTicket ticket;

	/**
	 * The drawable is released as soon as the load succeeds, so the subscriber gets only
	 * completion or the error.
	 */
	public static Completable prefetch(Phenix phenix, File file) {
		return fetch(phenix, file)
			.doOnSuccess(result -> {
				BitmapDrawable drawable = result.getDrawable();
				if (drawable instanceof ReleasableBitmapDrawable) {
					((ReleasableBitmapDrawable)drawable).release();
				}
			})
			.toCompletable();
	}

	public static Single<SuccPhenixEvent> fetch(Phenix phenix, File file) {
		return fetchUrl(phenix, SchemeInfo.wrapFile(file.getAbsolutePath()));
	}

	public static Single<SuccPhenixEvent> fetchUrl(Phenix phenix, String url) {
		return Single
			.create(emitter -> new PhenixJob(emitter).fetch(phenix.load(url).releasableDrawable(true)));
	}

	/**
	 * The cancellable is bound before fetch starts, so disposal at any point reaches cancel(); if
	 * it comes before the ticket is assigned, cancel finds null and does nothing.
	 */
	public PhenixJob(SingleEmitter<SuccPhenixEvent> emitter) {
		this.emitter = emitter;
		// bind cancel event
		this.emitter.setCancellable(this);
	}

	public PhenixTicket fetch(PhenixCreator creator) {
		return ticket = creator
			.succListener(this)
			.failListener(this::onFailure)
			.fetch();
	}

	@Override
	public void cancel() {
		// The field is read once into a local, so the null check and the cancel call use the same
		// ticket.
		PhenixTicket ticket = this.ticket;
		if (null == ticket) {
			return;
		}
		ticket.cancel();
	}

	private boolean onFailure(FailPhenixEvent event) {
		if (!emitter.isDisposed()) {
			// The message is the result code as text, so code 404 gives "404".
			emitter.onError(new IOException("" + event.getResultCode()));
		}
		return true;
	}

	@Override
	public boolean onHappen(SuccPhenixEvent event) {
		if (!emitter.isDisposed()) {
			emitter.onSuccess(event);
		} else {
			// The subscriber is gone and will never receive this drawable, so a releasable one is
			// released here instead.
			BitmapDrawable drawable = event.getDrawable();
			if (drawable instanceof ReleasableBitmapDrawable) {
				((ReleasableBitmapDrawable)drawable).release();
			}
		}
		return true;
	}
}
