/*
 * Registers the category page's banner component types and an event handler with shared
 * registries, running only while sInit is still false. init runs registeComponents,
 * registeViewSync and registerEvent in that order, and the two registered suppliers each build a
 * new BannerComponent on every get call. Each method first lets $surgeonFlag handle its id through
 * surgeon$dispatch when InstrumentAPI.support says so.
 */
package com.alibaba.wireless.category;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.component.banner.BannerComponent;
import com.alibaba.wireless.category.wedgit.UnfoldAndFoldEvent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class CategoryManager {
	private static transient ISurgeon $surgeonFlag;
	private static boolean sInit = false;

	public static void init() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			iSurgeon.surgeon$dispatch("1", new Object[0]);
		} else if (!sInit) {
			sInit = true;
			registeComponents();
			registeViewSync();
			registerEvent();
		}
	}

	private static void registerEvent() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (!InstrumentAPI.support(iSurgeon, "2")) {
			try {
				// A DinamicException is printed and swallowed, so init still finishes after a
				// failed registration.
				Dinamic.registerEventHandler("AM_pinlei_card_close_click", new UnfoldAndFoldEvent());
			} catch (DinamicException e) {
				e.printStackTrace();
			}
		} else {
			iSurgeon.surgeon$dispatch("2", new Object[0]);
		}
	}

	public static void registeComponents() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "4")) {
			iSurgeon.surgeon$dispatch("4", new Object[0]);
			return;
		}

		// "category_banner" builds the default type 1 banner, and "category_banner_two" builds the
		// type 2 banner with rounded corners and its own layout; both use the application context.
		registeComponent("category_banner", new Supplier<RocUIComponent>() {
			private static transient ISurgeon $surgeonFlag;

			public RocUIComponent get() {
				ISurgeon iSurgeon = $surgeonFlag;
				if (!InstrumentAPI.support(iSurgeon, "1")) {
					return new BannerComponent(AppUtil.getApplication());
				}
				return (RocUIComponent)iSurgeon.surgeon$dispatch("1", new Object[] { this });
			}
		});

		registeComponent("category_banner_two", new Supplier<RocUIComponent>() {
			private static transient ISurgeon $surgeonFlag;

			public RocUIComponent get() {
				ISurgeon iSurgeon = $surgeonFlag;
				if (!InstrumentAPI.support(iSurgeon, "1")) {
					return new BannerComponent(AppUtil.getApplication(), 2);
				}
				return (RocUIComponent)iSurgeon.surgeon$dispatch("1", new Object[] { this });
			}
		});
	}

	public static void registeComponent(String type, Supplier<RocUIComponent> component) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "5")) {
			iSurgeon.surgeon$dispatch("5", new Object[] { type, component });
			return;
		}
		// All component registrations in this class pass through here, so dispatching id 5
		// replaces every one of them.
		ComponentRegister.register(type, component);
	}

	public static void registeViewSync() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			iSurgeon.surgeon$dispatch("3", new Object[0]);
		}

	}

}
