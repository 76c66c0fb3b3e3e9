/*
 * Abstract contract for a player that renders a Project, optionally with a given video track, onto
 * a surface. It has page lifecycle hooks (start, resume, pause, stop), play, pause and loop
 * controls, duration and position queries, and extensions looked up by class. Several calls take a
 * shard mask, and the player also keeps a current mask through getShardMask and setShardMask.
 */
package com.taobao.tixel.api.media;

import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Closeable;

public abstract class CompositingPlayer extends MediaPlayer2 implements Closeable
{
	/**
	 * Track indices: 0 is the primary track and 1 is audio.
	 */
	public static final int TRACK_PRIMARY = 0;
	public static final int TRACK_AUDIO = 1;

	public abstract void setProject(Project project, VideoTrack videoTrack);

	public abstract void setProject(Project project);

	public abstract void onPageStart();

	public abstract void onPageResume();

	public abstract void onPagePause();

	public abstract void onPageStop();

	public abstract void setOutputSurface(SurfaceHolder holder);

	public abstract void setOutputSurface(SurfaceHolder holder, int shardMask);

	public abstract <T extends Extension> T getExtension(Class<T> extensionClass);

	public abstract void close();

	public abstract int getDurationMillis();

	public abstract int getCurrentTimeMillis();

	public abstract int getCurrentTimeMillis(int shardMask);

	public abstract void notifyContentChanged(int shardMask);

	public abstract void play();

	public abstract void pause();

	public abstract void setLoop(boolean loop);

	public abstract int getShardMask();

	public abstract void setShardMask(int shardMask);
}
