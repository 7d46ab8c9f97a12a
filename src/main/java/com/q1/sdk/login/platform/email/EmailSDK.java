/*
 * Email login platform that checks email and captcha input, asks the server to send or verify
 * captchas, and queries whether an email is bound. Login and binding do not contact the server
 * here: they build LoginParams from the email and captcha and pass them to platformLoginCallback.
 * The network paths first record an analytics event, then post a toast and an IQ1Callback result
 * to the main-thread pool through handleViewOnUiThread. Empty input shows a hint toast and returns
 * without calling any callback, so callers get no reply in that case. The lifecycle hooks do
 * nothing.
 */
package com.q1.sdk.login.platform.email;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.ParseUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.PlatformLoginCallbackExecution;
import com.q1.sdk.login.http.BindResCallbackV2;
import com.q1.sdk.login.http.EmailQueryBindResCallbackV2;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.http.SendCaptchaResCallbackV2;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.data.EmailQueryBindEntity;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginErrorType;
import com.q1.sdk.login.server.ext.EmailExt;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

public class EmailSDK extends LoginPlatformFun implements EmailExt {
	

	/**
	 * The no-argument login does nothing; email login needs the two-argument overload, because it
	 * needs an email and a captcha.
	 */
	@Override
	public void login() {


	}

	@Override
	public void login(String email, String captcha) {

		// Email is checked before captcha, so if both are empty only the email hint is shown.
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint));
			return;
		}

		if (TextUtils.isEmpty(captcha)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint_captcha));
			return;
		}

		// Call and success are both reported right away, because this method does not verify
		// anything itself; the credentials are checked later by whatever handles
		// platformLoginCallback.
		SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());

		SDKReporterUtils.platformSuc(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());

		LoginParams loginParams = new LoginParams.LoginParamsBuilder()
				.constants(getPlatform())
				.email(email)
				.captcha(captcha)
				.build();

		// The captcha is sent on as given; no server call is made before this point.
		platformLoginCallback.onSucceed(loginParams);
	}

	/**
	 * Asks the server to send a captcha of the given type to the email. The callback receives 0 on
	 * success. On failure it receives the numeric error code, or -1 as the fallback, with the
	 * localized message.
	 */
	@Override
	public void sending(final String email, final int type, final IQ1Callback<Integer> callback) {

		if (TextUtils.isEmpty(email)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint));
			return;
		}

		// The begin event is recorded before the request, so every attempt is tracked even when
		// the request then fails.
		SDKReporterUtils.track(EventEnums.send_captcha_begin, ParamsHelper.createParams()
				.put("name", email)
				.put("captcha_type", type)
				.put("platform", PlatformConstants.Email.getPlatformTag())
				.put("funModule", FunctionConstants.LOGIN.getFunctionTag())
				.build(), getTag());

		RequestHelper.emailSending(email, type, new SendCaptchaResCallbackV2<BaseRespEntityV2>() {

			@Override
			public void onError(final String code, Throwable throwable, final LoginErrorType loginErrorType) {

				// The failure event records the Chinese text of the error type as message and the
				// raw server code and exception text as develop fields, so server-side and
				// client-side causes are kept apart.
				SDKReporterUtils.track(EventEnums.send_captcha_fail, ParamsHelper.createParams()
						.put("name", email)
						.put("captcha_type", type)
						.put("error_code", loginErrorType.getCode())
						.put("message", loginErrorType.getMultiLanguage().getLanguageToZN())
						.put("develop_code", code)
						.put("develop_message", throwable.getMessage())
						.put("platform", PlatformConstants.Email.getPlatformTag())
						.put("funModule", FunctionConstants.LOGIN.getFunctionTag())
						.build(), EmailSDK.this.getTag());

				// Both the toast and the callback are posted to the main pool, because the network
				// response may arrive on a background thread.
				handleViewOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The toast puts the error code in brackets before the localized message,
						// for example "[" + code + "]" + text.
						ToastUtils.showTips("[" + loginErrorType.getCode() + "]" + loginErrorType.getMultiLanguage().getLanguage());
						callback.onError(ParseUtils.stringToInt(loginErrorType.getCode(), -1), loginErrorType.getMultiLanguage().getLanguage());
					}
				});
			}

			@Override
			public void onNormal(BaseRespEntityV2 resEntity) {

				// The success hint is read once and used for both the tracked message and the
				// toast, so the two always match.
				final String hint = ResUtils.getString(com.q1.sdk.common.R.string.login_email_send_suc);

				SDKReporterUtils.track(EventEnums.send_captcha_suc, ParamsHelper.createParams()
						.put("name", email)
						.put("captcha_type", type)
						.put("error_code", "0")
						.put("message", hint)
						.put("develop_code", "0")
						.put("develop_message", hint)
						.put("platform", PlatformConstants.Email.getPlatformTag())
						.put("funModule", FunctionConstants.LOGIN.getFunctionTag())
						.build(), EmailSDK.this.getTag());

				handleViewOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showTips(hint);
						callback.onSuccess(0);
					}
				});
			}
		});
	}

	/**
	 * Verifies a captcha for an email. Results go to the callback with 0 on success or the parsed
	 * error code on failure.
	 */
	@Override
	public void check(String email, String captcha, final IQ1Callback<Integer> callback) {

		if (TextUtils.isEmpty(email)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint));
			return;
		}

		if (TextUtils.isEmpty(captcha)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint_captcha));
			return;
		}

		RequestHelper.emailCheck(email, captcha, new BindResCallbackV2<BaseRespEntityV2>() {

			@Override
			public void onError(final String code, Throwable throwable, final LoginErrorType loginErrorType) {

				SDKLogger.i(PlatformConstants.Email.getPlatformTag() + "绑定校验失败:" + throwable.getMessage());

				// captcha_type is always recorded as Change_Bind_Before here, whatever flow called
				// check, and the captcha itself is included in the event.
				SDKReporterUtils.track(EventEnums.check_captcha_fail, ParamsHelper.createParams()
						.put("name", email)
						.put("captcha", captcha)
						.put("captcha_type", EmailType.Change_Bind_Before.getType())
						.put("error_code", loginErrorType.getCode())
						.put("message", loginErrorType.getMultiLanguage().getLanguageToZN())
						.put("develop_code", code)
						.put("develop_message", throwable.getMessage())
						.put("platform", PlatformConstants.Email.getPlatformTag())
						.put("funModule", FunctionConstants.LOGIN.getFunctionTag())
						.build(), EmailSDK.this.getTag());

				handleViewOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Unlike sending, this toast shows only the localized message, without the
						// bracketed code.
						ToastUtils.showTips(loginErrorType.getMultiLanguage().getLanguage());
						callback.onError(ParseUtils.stringToInt(loginErrorType.getCode(), -1), loginErrorType.getMultiLanguage().getLanguage());
					}
				});
			}

			@Override
			public void onNormal(BaseRespEntityV2 resEntityV2) {

				SDKLogger.d(PlatformConstants.Email.getPlatformTag() + "绑定校验成功");

				final String hint = ResUtils.getString(com.q1.sdk.common.R.string.login_email_check_suc);

				SDKReporterUtils.track(EventEnums.check_captcha_suc, ParamsHelper.createParams()
						.put("error_code", "0")
						.put("name", email)
						.put("captcha", captcha)
						.put("develop_code", "0")
						.put("develop_message", "绑定校验成功")
						.put("captcha_type", EmailType.Change_Bind_Before.getType())
						.put("message", "绑定校验成功")
						.put("platform", PlatformConstants.Email.getPlatformTag())
						.put("funModule", FunctionConstants.LOGIN.getFunctionTag())
						.build(), EmailSDK.this.getTag());

				handleViewOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showTips(hint);
						callback.onSuccess(0);
					}
				});
			}
		});
	}

	/**
	 * Starts a binding by handing the email, captcha and bind type to platformLoginCallback
	 * instead of calling the server directly.
	 */
	@Override
	public void binding(String email, String captcha, int type) {

		if (TextUtils.isEmpty(email)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint));
			return;
		}

		if (TextUtils.isEmpty(captcha)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint_captcha));
			return;
		}

		// The bind start is reported, then the callback is marked as binding before onSucceed
		// runs. The callback must therefore be a PlatformLoginCallbackExecution, or the cast
		// throws ClassCastException.
		SDKReporterUtils.bindBegin(getPlatform().getPlatformTag());

		((PlatformLoginCallbackExecution) platformLoginCallback).updateBinding(true);

		SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());

		// Unlike login, the params carry the bind type, so the receiver can tell which binding
		// operation was asked for.
		LoginParams loginParams = new LoginParams.LoginParamsBuilder()
				.constants(getPlatform())
				.email(email)
				.captcha(captcha)
				.type(type)
				.build();

		platformLoginCallback.onSucceed(loginParams);
	}

	/**
	 * Asks the server whether an email is bound and maps the answer to callback results by type.
	 * Each branch checks its own type. A type that matches none of them gets no callback from
	 * either response path.
	 */
	@Override
	public void emailQueryBind(final String email, final int type, final IQ1Callback<String> callback) {
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showTips(ResUtils.getString(com.q1.sdk.common.R.string.login_email_hint));
			return;
		}

		// Login-type queries return at once with an empty string, without a request or tracking,
		// so a login flow never waits on the bind check.
		if (type == EmailType.Login.getType()) {
			callback.onSuccess("");
			return;
		}

		// The begin event is sent before the request. The result event is recorded later, inside
		// the UI runnable of either response.
		SDKReporterUtils.track(EventEnums.queryBindBegin, FunctionConstants.LOGIN, getPlatform(),
				ParamsHelper.createParams().put("name", email).put("captcha_type", type).build(), getTag());
		RequestHelper.emailQueryBind(email, new EmailQueryBindResCallbackV2<EmailQueryBindEntity>() {
			@Override
			public void onError(String code, final Throwable throwable, final LoginErrorType loginErrorType) {
				handleViewOnUiThread(new Runnable() {
					@Override
					public void run() {
						// bind_state is 2 when the error type is Q1SER_100201469 and 3 for any
						// other error. A normal response records 1.
						SDKReporterUtils.track(EventEnums.queryBindState, FunctionConstants.LOGIN, EmailSDK.this.getPlatform(),
								ParamsHelper.createParams()
										.put("name", email)
										.put("captcha_type", type)
										.put("error_code", loginErrorType.getCode())
										.put("message", loginErrorType.getMultiLanguage().getLanguageToZN())
										.put("develop_code", code)
										.put("develop_message", throwable.getMessage())
										.put("bind_state", loginErrorType == LoginErrorType.Q1SER_100201469 ? 2 : 3)
										.build(), EmailSDK.this.getTag());
						// For Bind and Change_Bind, the error Q1SER_100201469 is the success case:
						// it calls onSuccess with its message and shows no toast. Any other error
						// type shows a toast and calls onError.
						if (type == EmailType.Bind.getType() || type == EmailType.Change_Bind.getType()) {

							switch (loginErrorType) {
								case Q1SER_100201469:
									callback.onSuccess(loginErrorType.getMultiLanguage().getLanguage());
									break;

								default:
									ToastUtils.showTips(loginErrorType.getMultiLanguage().getLanguage());
									callback.onError(ParseUtils.stringToInt(loginErrorType.getCode(), -1), loginErrorType.getMultiLanguage().getLanguage());
									break;
							}
						}

						// For Change_Bind_Before and Un_Bind, every error from the query goes to
						// onError with a toast.
						if (type == EmailType.Change_Bind_Before.getType()) {
							ToastUtils.showTips(loginErrorType.getMultiLanguage().getLanguage());
							callback.onError(ParseUtils.stringToInt(loginErrorType.getCode(), -1), loginErrorType.getMultiLanguage().getLanguage());
						}

						if (type == EmailType.Un_Bind.getType()) {
							ToastUtils.showTips(loginErrorType.getMultiLanguage().getLanguage());
							callback.onError(ParseUtils.stringToInt(loginErrorType.getCode(), -1), loginErrorType.getMultiLanguage().getLanguage());
						}
					}
				});
			}

			@Override
			public void onNormal(final EmailQueryBindEntity emailQueryBindEntity) {
				handleViewOnUiThread(new Runnable() {
					@Override
					public void run() {
						SDKReporterUtils.track(EventEnums.queryBindState, FunctionConstants.LOGIN, EmailSDK.this.getPlatform(),
								ParamsHelper.createParams()
										.put("name", email)
										.put("captcha_type", type)
										.put("error_code", emailQueryBindEntity.getCode())
										.put("message", emailQueryBindEntity.getMessage())
										.put("develop_code", emailQueryBindEntity.getCode())
										.put("develop_message", emailQueryBindEntity.getMessage())
										.put("bind_state", 1)
										.build(), EmailSDK.this.getTag());
						// For Bind and Change_Bind, a normal response calls onError with the
						// QUERY_SUCCESS code and message, which is the opposite of how the error
						// path treats Q1SER_100201469.
						if (type == EmailType.Bind.getType() || type == EmailType.Change_Bind.getType()) {
							LoginErrorType querySuccess = LoginErrorType.QUERY_SUCCESS;
							ToastUtils.showTips(querySuccess.getMultiLanguage().getLanguage());
							callback.onError(ParseUtils.stringToInt(querySuccess.getCode(), -1), querySuccess.getMultiLanguage().getLanguage());
						}

						// For Change_Bind_Before, a result of zero or less means no cooldown and
						// the flow goes on through onSuccess. A positive result is the remaining
						// cooldown in seconds.
						if (type == EmailType.Change_Bind_Before.getType()) {
							if (emailQueryBindEntity.getResult() <= 0) {
								callback.onSuccess(LoginErrorType.QUERY_SUCCESS.getMultiLanguage().getLanguage());
							} else {
								LoginErrorType coolDown = LoginErrorType.COOL_DOWN;
								// remaining cooldown in seconds, shown in its largest non-zero unit
								int time = emailQueryBindEntity.getResult();
								// Example with time = 90061: day = 1, hour = 3661 / 3600 = 1, min
								// = 61 / 60 = 1. The hint shows only the day value.
								int day = time / 60 / 60 / 24;

								int hour = time % (60 * 60 * 24) / 60 / 60;

								int min = time % 3600 / 60;
								// A cooldown under 60 seconds has day, hour and min all 0, so the
								// hint shows "0" followed by the minute unit.
								String hint = day > 0 ? day + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_day) : (hour > 0 ? hour + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_hour) : min + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_minute));
								ToastUtils.showTips(coolDown.getMultiLanguage().getLanguage() + ":" + hint);
								// The error message passed to the callback is the raw seconds
								// value as a string, not the formatted hint, so callers can do
								// their own countdown.
								callback.onError(ParseUtils.stringToInt(coolDown.getCode(), -1), String.valueOf(emailQueryBindEntity.getResult()));
							}

						}

						// For Un_Bind, a normal response always calls onSuccess with the
						// QUERY_SUCCESS message.
						if (type == EmailType.Un_Bind.getType()) {
							callback.onSuccess(LoginErrorType.QUERY_SUCCESS.getMultiLanguage().getLanguage());

						}

					}

				});
			}
		});
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void logout() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Fixed platform identity, used for LoginParams constants and for the platform tag in
	 * reporting calls.
	 */
	@Override
	public PlatformConstants getPlatform() {

		return PlatformConstants.Email;
	}

	@Override
	public void requestApi(ExpandData expandData, ExpandCallback expandCallback) {

	}

	/**
	 * Runs the runnable on the MAIN thread pool type. Every response callback in this class uses
	 * it so that toasts and IQ1Callback calls run there and not on the network thread.
	 */
	public static void handleViewOnUiThread(Runnable runnable) {
		ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(runnable);
	}
}
