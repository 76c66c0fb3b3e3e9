/*
 * Hosts a map inside a FrameLayout and forwards each host lifecycle call to a lazily created
 * fragment delegate. onCreate supplies the visible content: it asks the delegate for the map view
 * and adds it to fill this layout. getMap wraps the delegate's map core in one cached AMap, and
 * returns null while that core is absent. Remote failures are reported and swallowed in lifecycle
 * calls, but rethrown unchecked from getMap.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.mapcore2d.ExceptionReporter;
import com.amap.api.mapcore2d.MapDelegate;
import com.amap.api.mapcore2d.MapFragmentDelegate;
import com.amap.api.mapcore2d.MapFragmentDelegateImp;
import com.amap.api.maps2d.model.RuntimeRemoteException;

public class MapView extends FrameLayout{
	private AMap map;
	/**
	 * Set on first use by getMapFragmentDelegate, which lets every constructor call into it before
	 * any other setup.
	 */
	private MapFragmentDelegate fragmentDelegate;
	public MapView(Context context) {
		super(context);
		this.getMapFragmentDelegate().initContext(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.getMapFragmentDelegate().initContext(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.getMapFragmentDelegate().initContext(context);
	}

	public MapView(Context context, AMapOptions options) {
		super(context);
		this.getMapFragmentDelegate().initContext(context);
		this.getMapFragmentDelegate().setOptions(options);
	}

	/**
	 * Creates the default delegate on the first call and returns that same instance afterwards.
	 */
	protected MapFragmentDelegate getMapFragmentDelegate() {
		if(this.fragmentDelegate == null) {
			this.fragmentDelegate = new MapFragmentDelegateImp();
		}

		return this.fragmentDelegate;
	}

	public AMap getMap() {
		MapFragmentDelegate delegate = this.getMapFragmentDelegate();
		if(delegate != null) {
			MapDelegate mapDelegate;
			try {
				mapDelegate = delegate.getDelegate();
			} catch (RemoteException e) {
				ExceptionReporter.report(e, "MapView", "getMap");
				// Wrapped in an unchecked exception so callers of getMap need not handle
				// RemoteException.
				RuntimeRemoteException exception = new RuntimeRemoteException(e);
				throw exception;
			}

			if(mapDelegate != null) {
				// Cached so that repeated getMap calls return the same AMap rather than a new
				// wrapper each time.
				if(this.map == null) {
					this.map = new AMap(mapDelegate);
				}

				return this.map;
			}
		}

		return null;
	}

	public final void onCreate(Bundle bundle) {
		try {
			// With a null inflater and parent, the delegate builds its own view, which is then
			// added to fill this layout.
			View v = this.getMapFragmentDelegate().onCreateView((LayoutInflater)null, (ViewGroup)null, bundle);
			this.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onCreate");
		} catch (Throwable e) {
			ExceptionReporter.report(e, "MapView", "onCreate");
		}
	}

	public final void onResume() {
		try {
			this.getMapFragmentDelegate().onResume();
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onResume");
		}
	}

	public final void onPause() {
		try {
			this.getMapFragmentDelegate().onPause();
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onPause");
		}
	}

	public final void onDestroy() {
		try {
			this.getMapFragmentDelegate().onDestroy();
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onDestroy");
		}
	}

	public final void onLowMemory() {
		try {
			this.getMapFragmentDelegate().onLowMemory();
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onLowMemory");
		}
	}

	public final void onSaveInstanceState(Bundle bundle) {
		try {
			this.getMapFragmentDelegate().onSaveInstanceState(bundle);
		} catch (RemoteException e) {
			ExceptionReporter.report(e, "MapView", "onSaveInstanceState");
		}
	}
}
