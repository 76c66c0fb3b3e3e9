/*
 * GetExpressionPkgDetail is a use case that asks the repository for a package's detail by account
 * and package id. It wraps whatever detail comes back in a ResponseValue. A loaded result goes to
 * the use-case callback's onSuccess, and an unavailable one goes to onError, which still carries
 * the repository's detail object. The callback is looked up only when the repository answers, so
 * it must be set by then.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

public class GetExpressionPkgDetail extends
		UseCase<GetExpressionPkgDetail.RequestValues, GetExpressionPkgDetail.ResponseValue> {

	/**
	 * Set once in the constructor after passing ActivityUtils.checkNotNull.
	 */
	private final ExpressionPkgsRepository mExpressionPkgsRepository;

	public GetExpressionPkgDetail(@NonNull ExpressionPkgsRepository expressionPkgsRepository) {
		this.mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
	}

	@Override
	public void executeUseCase(final RequestValues values) {
		values.isForceUpdate();
		// The anonymous callback builds a new ResponseValue for each answer, so success and error
		// results have the same shape for callers.
		mExpressionPkgsRepository.getExpressionPkgDetail(values.getAccount(),
				values.getExpressionPkgId(), new IExpressionPkgsDataSource.GetExpressionPkgDetailCallback() {

					@Override
					public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail expressionPkgs) {
						ResponseValue responseValue = new ResponseValue(expressionPkgs);
						getUseCaseCallback().onSuccess(responseValue);
					}

					@Override
					public void onDataNotAvailable(ResponseGetExpressionPkgDetail expressionPkgs) {
						ResponseValue responseValue = new ResponseValue(expressionPkgs);
						getUseCaseCallback().onError(responseValue);
					}
				});

	}

	/**
	 * Request holder. The account and package id can be replaced after construction, while the
	 * force-update flag is fixed in the constructor.
	 */
	public static final class RequestValues implements UseCase.RequestValues {

		private boolean mForceUpdate;
		private String expressionPkgId;
		private Account account;

		public RequestValues(boolean forceUpdate, Account account, String expressionPkgId) {
			this.mForceUpdate = forceUpdate;
			this.expressionPkgId = expressionPkgId;
			this.account = account;
		}

		public Account getAccount() {
			return account;
		}

		public void setAccount(Account account) {
			this.account = account;
		}

		/**
		 * Returns the same field as isForceUpdate.
		 */
		public boolean ismForceUpdate() {
			return mForceUpdate;
		}

		public void setExpressionPkgId(String expressionPkgId) {
			this.expressionPkgId = expressionPkgId;
		}

		public String getExpressionPkgId() {
			return expressionPkgId;
		}

		public boolean isForceUpdate() {
			return mForceUpdate;
		}
	}

	/**
	 * Immutable wrapper around one detail response, checked with ActivityUtils.checkNotNull when
	 * it is built.
	 */
	public static final class ResponseValue implements UseCase.ResponseValue {

		private final ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail;

		public ResponseValue(@NonNull ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
			this.responseGetExpressionPkgDetail = ActivityUtils.checkNotNull(responseGetExpressionPkgDetail, "expressionPkgs cannot be null!");
		}

		public ResponseGetExpressionPkgDetail getExpressionPkgDetail() {
			return responseGetExpressionPkgDetail;
		}
	}
}
