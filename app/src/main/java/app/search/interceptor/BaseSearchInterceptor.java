/*
 * Base class for a singly linked chain of search interceptors. execute asks the subclass's
 * onSearch whether it consumed the search and otherwise passes it to next. onInit and onDestroy
 * pass straight down the chain, so calling them on the head reaches every link. setNext builds the
 * chain.
 */
package app.search.interceptor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public abstract class BaseSearchInterceptor implements ISearchInterceptor {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Null marks the end of the chain; every forwarding step checks for it.
	 */
	public ISearchInterceptor next;

	@Override
	public final void execute(SearchModel model) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, model});
		} else if(model != null) {
			// Hand the search on down the chain unless this interceptor consumed it
			if(!this.onSearch(model)) {
				if(this.next != null) {
					this.next.execute(model);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this});
		} else {
			// Subclasses that override this must call super to keep destroy travelling down the
			// chain.
			if(this.next != null) {
				this.next.onDestroy();
			}

		}
	}

	@Override
	public void onInit() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this});
		} else {
			if(this.next != null) {
				this.next.onInit();
			}

		}
	}

	@Override
	public final void setNext(ISearchInterceptor next) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, next});
		} else {
			this.next = next;
		}
	}
}
