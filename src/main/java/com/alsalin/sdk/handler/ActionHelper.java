/*
 * Wraps the SDK's account server calls in static helpers. Each account action builds a
 * LoginReqData from GlobalData.initParam, signs it, and turns it into RequestParams. It then adds
 * the shared device and auth fields through commonParam and posts through doRequest on the
 * HQPaySDK HTTP client, with an anonymous handler whose loginResultData or operate method picks
 * the parser id and which is given the caller's callback. Login and register rebuild
 * GlobalData.userData from the response, and doRequest reads its authorization value as a header
 * for the requests that follow. Log reports take a separate path: a Gson-built JSON map posted to
 * the log URL with no caller callback.
 */
package com.alsalin.sdk.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.async.http.hq.AsyncHttpClient;
import com.async.http.hq.RequestParams;
import com.async.http.hq.ResponseHandlerInterface;
import com.async.http.hq.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribenex.sdk.SDK;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.DeviceInfo;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQPaser;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.data.LocaleConstant;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ActionHelper {

	/**
	 * Implemented by callers of the account actions; each action hands it to its response handler
	 * together with an action name from the constants below, or "ping" for ping.
	 */
	public static interface ActionCallback {
		public void ActionResult (String action, LoginResultData data, HQUserData hqData);
	}

	/**
	 * Generic result callback; queryBindAccount uses it with a string map, and on failure that map
	 * is null.
	 */
	public static interface ActionPayCallback<T> {
		public void ActionResult (T results);
	}

	/**
	 * Action names given to the response handlers; each action also passes the lower-cased form,
	 * such as "login" for LOGIN.
	 */
	public static final String LOGIN            = "LOGIN";
	public static final String REGISTER         = "REGISTER";
	public static final String VISITOR_OPENID   = "VISITOR_OPENID";
	public static final String QUERY_BIND_ACCOUNT = "QUERY_BIND_ACCOUNT";
	public static final String SEND_EMAIL_CODE  = "SEND_EMAIL_CODE";
	public static final String BIND_EMAIL       = "BIND_EMAIL";
	public static final String CHANGE_PASSWORD  = "CHANGE_PASSWORD";
	public static final String FORGET_PASSWORD  = "FORGET_PASSWORD";

	
	/**
	 * Used both as the entity's Content-Type header and as the content type argument of the post
	 * in doJsonRequest.
	 */
	private static final String CONTENT_TYPE = "application/json";

	/**
	 * Posts a raw JSON string to the log URL on the shared client; the handler gets the response,
	 * and nothing is returned to the caller.
	 */
	private static void doJsonRequest (final Context mContext, String json, ResponseHandlerInterface handler) {
		try {
			AbstractHttpEntity entity = new ByteArrayEntity(json.getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", CONTENT_TYPE));
			HQPaySDK.getInstance().getHttpClient().post(mContext, HQHttp.getSendLogUrl(), entity, CONTENT_TYPE, handler);
		} catch (UnsupportedEncodingException e) {
			// getBytes with "UTF-8" declares UnsupportedEncodingException; if it is thrown the
			// request is not sent and only an error log line is written.
			Log.e("HQSDK", String.format("打点上报出错了, e.message = %s", e.getMessage()));
		}
	}

	/**
	 * Sends a form POST with the given params on the shared client, attaching the current user's
	 * authorization value as a header when one exists.
	 */
	private static <T> void doRequest(String url, RequestParams params, CommonResponseHandler<T> handler) {
		AsyncHttpClient mClient = HQPaySDK.getInstance().getHttpClient();
		
		log("\n\n-----------------------------------------------------------------\n");
		log("url = " + url);

		// GlobalData.userData is replaced by accountDetail after login or register, so requests
		// made after that carry the new authorization; with no user or an empty value, this call
		// adds no header.
		HQUserData userData = GlobalData.userData;
		if (userData != null) {
			String authorization = userData.authorization;
			log("authorization present = " + !TextUtils.isEmpty(authorization));
			if (!TextUtils.isEmpty(authorization)) {
				// addHeader is applied to the shared client object, not to this one request.
				mClient.addHeader("authorization", authorization);
			}
		}

		log("\n\n-----------------------------------------------------------------\n");

		mClient.post(url, params, handler);
	}

	/**
	 * Issues a GET to the given URL and parses the body with parser id 22 as a CommonResultData;
	 * it does not go through doRequest, so it adds no params, signature or authorization header
	 * itself.
	 */
	public static void ping (String url, final ActionCallback callback) {
		AsyncHttpClient mClient = HQPaySDK.getInstance().getHttpClient();

		CommonLoginResponseHandler loginResponseHandler = new CommonLoginResponseHandler ("ping", "ping", callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (CommonResultData)HQPaser.paser(responseString, 22);
			}
		};

		mClient.get(url, loginResponseHandler);
	}

	public static void getVisitorOpenId (final ActionCallback callback){
		// Requests a visitor open id with only the init parameters, the signature and the common
		// params; no username or password is set.
		LoginReqData reqData = new LoginReqData (GlobalData.initParam);
		reqData.initSign();

		RequestParams params= new RequestParams(reqData.getMap());
		commonParam(params);

		CommonLoginResponseHandler loginResponseHandler = new CommonLoginResponseHandler (VISITOR_OPENID, VISITOR_OPENID.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (LoginResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_VISITOR_OPENID);
			}
		};

		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_VISITOR_OPENID), params, loginResponseHandler);
	}

	/**
	 * 账号登录
	 * @param isSave 为true时保存账号信息
	 */
	public static void login(String userName, final String psw, boolean isRegistered, final boolean isSave, final ActionCallback callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		reqData.username    = userName;
		reqData.password    = psw;
		reqData.initSign ();

		RequestParams params = new RequestParams(reqData.getMap());

		String url = HQHttp.getUrl(HQHttp.REQ_ID_LOGIN);
		commonParam(params);

		doRequest(url, params, new CommonLoginResponseHandler (LOGIN, LOGIN.toLowerCase(), callback) {
			// Filled in loginResultData after accountDetail runs, so despite its name it holds the
			// new GlobalData.userData built from this response, which getHQUserData returns.
			private HQUserData oldData = null;
			@Override
			public HQUserData getHQUserData() {
				return oldData;
			}

			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				LoginResultData resultData = (LoginResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_LOGIN);
				// The password the user typed is put on the parsed result so accountDetail copies
				// it into the saved account (when isSave is true) and into GlobalData.userData.
				resultData.password = psw;
				// Order matters: accountDetail replaces GlobalData.userData, and only then is it
				// read into oldData.
				accountDetail (isSave, resultData);
				oldData = GlobalData.userData;

				return resultData;
			}
		});
	}

	public static void register(String userName, final String psw, String bindOpenid, String code, boolean isRegistered, final boolean isSave, final ActionCallback callback) {
		// Final so the anonymous handler below can read reqData.password.
		final LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		reqData.username    = userName;
		reqData.password    = psw;
		reqData.initSign ();

		String url;

		RequestParams params = new RequestParams(reqData.getMap());
		// A null or empty bindOpenid picks the plain register URL; otherwise the bind-email
		// register URL is used and type "3", bindOpenid and code are added. For example,
		// bindOpenid "" with code "123456" sends no code at all.
		if (TextUtils.isEmpty(bindOpenid)) {
			url = HQHttp.getUrl(HQHttp.REQ_ID_REGIST);
		} else {
			url = HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_REGISTER);
			params.put("type", "3");
			params.put("bindOpenid", bindOpenid);
			params.put ("code", code);
		}

		commonParam(params);

		doRequest (url, params, new CommonLoginResponseHandler (REGISTER, REGISTER.toLowerCase(), callback) {
			private HQUserData oldData = null;
			@Override
			public HQUserData getHQUserData() {
				return oldData;
			}

			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				// Both register URLs are parsed with the REQ_ID_REGIST parser id; the password
				// comes from reqData, which holds the same psw passed in.
				LoginResultData resultData = (LoginResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_REGIST);
				resultData.password = reqData.password;
				accountDetail (isSave, resultData);
				oldData = GlobalData.userData;

				return resultData;
			}
		});
	}

	public static void sendEmailCode (String userName, String email, final String emailType, final ActionCallback callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		reqData.username    = userName;
		reqData.initSign ();

		RequestParams params = new RequestParams(reqData.getMap());
		// email and the caller's emailType are added after initSign has run and are not fields of
		// reqData.
		params.put ("email", email);
		params.put ("type", emailType);

		commonParam(params);

		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_SEND_EMAIL_CODE), params, new CommonLoginResponseHandler (SEND_EMAIL_CODE, SEND_EMAIL_CODE.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (CommonResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_SEND_EMAIL_CODE);
			}
		});
	}

	public static void bindEmail (String userName, String email, String code, String psw, final ActionCallback callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		reqData.username    = userName;
		reqData.password    = psw;
		reqData.initSign ();

		RequestParams params = new RequestParams(reqData.getMap());
		// email and code go in as plain params, while the password is set on reqData before
		// signing.
		params.put ("email", email);
		params.put("code", code);

		commonParam(params);

		doRequest (HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_NEW), params, new CommonLoginResponseHandler (BIND_EMAIL, BIND_EMAIL.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (CommonResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_BIND_EMAIL_NEW);
			}
		});
	}

	public static void changePassword (String userName, String oldPsw, String newPsw, final ActionCallback callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		reqData.username    = userName;
		// reqData.password is left unset; the old and new passwords travel only as the oldPassword
		// and newPassword params.
		reqData.initSign ();

		RequestParams params = new RequestParams(reqData.getMap());
		params.put ("oldPassword", oldPsw);
		params.put("newPassword", newPsw);

		commonParam(params);

		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_CHANGE_PASSWORD), params, new CommonLoginResponseHandler (CHANGE_PASSWORD, CHANGE_PASSWORD.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (CommonResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_CHANGE_PASSWORD);
			}
		});
	}

	public static void forgetPassword (String email_usrName, String code, final ActionCallback callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);

		// The single email_usrName argument is used both as the signed username and as the email
		// param.
		reqData.username    = email_usrName;
		reqData.initSign ();

		RequestParams params = new RequestParams(reqData.getMap());
		params.put ("email", email_usrName);
		params.put("code", code);

		commonParam(params);

		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_FORGET_PASSWORD), params, new CommonLoginResponseHandler (FORGET_PASSWORD, FORGET_PASSWORD.toLowerCase(), callback) {
			@Override
			public BaseData loginResultData (JSONObject json, String responseString) {
				return (CommonResultData)HQPaser.paser(responseString, HQHttp.REQ_ID_FORGET_PASSWORD);
			}
		});
	}

	public static void queryBindAccount (final ActionPayCallback<Map<String,String>> callback) {
		LoginReqData reqData = new LoginReqData(GlobalData.initParam);
		reqData.initSign();

		RequestParams params= new RequestParams(reqData.getMap());
		commonParam (params);

		// Unlike the login-style actions, this handler gets only the lower-cased action name and
		// reports a string map instead of LoginResultData.
		doRequest(HQHttp.getUrl(HQHttp.REQ_ID_QUERY_ACCOUNT_LIST), params, new CommonResponseHandler<Map<String,String>> (QUERY_BIND_ACCOUNT.toLowerCase(), callback) {
			@Override
			public Map<String, String> operate(JSONObject json, String responseString) {
				try {
					// Parses the raw body again rather than using json; with a data field the data
					// is converted to a string map and the response's errorid is added to it.
					JSONObject jsonObject = new JSONObject (responseString);

					if (jsonObject.has("data")) {
						Map<String, String> resultMap = Utils.jsonToMap (jsonObject.optString("data"));
						// If jsonToMap yields null, null is returned and errorid is dropped.
						if (resultMap != null) {
							resultMap.put ("errorid", jsonObject.optString("errorid"));
						}

						return resultMap;
					} else {
						// Without data, the caller gets a one-entry map holding errormsg, read
						// from the json argument; Collections.singletonMap is immutable, so
						// callers cannot add to it.
						return Collections.singletonMap("msg", json.optString("errormsg"));
					}
				} catch (JSONException e) {
					// A parse error falls through to the final return of null.
					logE ("query bind account error = " + e.getMessage());
				}

				return null;
			}

			// A failed request reaches the callback as null, shown as a network error.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse, Object extra) {
				callback.ActionResult(null);
			}
		});
	}

	/**
	 * Short form with no server status; it is passed on as null and ends up as an empty string.
	 */
	public static void sendLogReport (Context mContext, String flag, String extData) {
		sendLogReport (mContext, flag, null, extData);
	}

	public static void sendLogReport (Context mContext, String flag, String serverStatus, String extData) {
		// Account, open id and birthday come from HQPaySDK's user data; when there is none, all
		// three stay null and are sent as empty strings.
		HQUserData userData = HQPaySDK.getInstance().getUserData();
		String account = null, openId = null, birth = null;

		if (userData != null) {
			account = userData.strName;
			openId  = userData.strOpenID;
			birth   = userData.birthday;
		}

		sendLogReport(mContext, flag, account, openId, birth, serverStatus, extData);
	}

	public static void sendLogReport (Context mContext, String flag, String account, String openId, String birth, String serverStatus, String extData) {
		// Builds a flat string map of device, game and user fields, serializes it with Gson and
		// posts it via doJsonRequest; the caller gets no result.
		Map<String, String> map = new HashMap<String, String>();

		map.put("time", Utils.getTime());
		map.put("flag", flag);
		// idfa is always empty, and the imei field carries the stored google_ad_id preference,
		// defaulting to an empty string.
		map.put("idfa", "");
		map.put("imei", SPUtils.getString(SDK.getInstance().getContext(),"google_ad_id", ""));
		map.put("gamechannel", SDK.getInstance().getGameChannel());
		map.put("sdkchannel", SDK.getInstance().getCurrChannel());
		map.put("ostype", Utils.getOsType());
		map.put("deviceid", SDK.getInstance().getGameDeviceId());
		// The report uses getMajorVersion, while commonParam sends getVersion.
		map.put("version", HQPaySDK.getInstance().getMajorVersion());
		map.put("gameversion", SDK.getInstance().getGameVersion());
		map.put("network", Utils.getNetType(mContext));
		map.put("gameid", SDK.getInstance().getGameID());

		// Each optional value is normalized so a null or empty input becomes "" in the JSON.
		map.put("phonetype", TextUtils.isEmpty(Utils.getModel()) ? "" : Utils.getModel());
		map.put("openid", TextUtils.isEmpty(openId) ? "" : openId);
		map.put("account", TextUtils.isEmpty(account) ? "" : account);
		map.put("birth", TextUtils.isEmpty(birth) ? "" : birth);
		map.put("serverstatus", TextUtils.isEmpty(serverStatus) ? "" : serverStatus);
		map.put("extdata", TextUtils.isEmpty(extData) ? "" : extData);

		String json = new Gson().toJson(map);
		log ("sendLog json = " + json);

		doJsonRequest(mContext, json, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
				// Failures are only logged; the report is not retried.
				Log.i("HQSDK", "logReport.上报出错");
			}

			@Override
			public void onSuccess(int code, Header[] header, String result) {
				// An empty success body is not logged.
				if (!TextUtils.isEmpty(result)) {
					ActionHelper.log(String.format("logReport.response = %s", result));
				}
			}
		});
	}

	/**
	 * Turns a parsed login or register result into the current session user; with isSave it first
	 * persists the result through DataTool.saveUser with 0 as the second argument.
	 */
	private static void accountDetail (boolean isSave, LoginResultData resultData) {
		if (isSave) {
			DataTool.saveUser(resultData, 0);
		}

		// A fresh HQUserData replaces GlobalData.userData each time, so no field of the previous
		// user carries over; the authorization copied here is what doRequest sends next.
		HQUserData userData = new HQUserData ();
		GlobalData.userData = userData;

		userData.strName = resultData.username;
		userData.expires_in = resultData.expires_in;
		userData.strOpenID = resultData.openid;
		userData.birthday = resultData.birthday;
		userData.is_realname = resultData.is_realname;
		userData.hasEmail = resultData.hasEmail;
		userData.password = resultData.password;
		userData.token = resultData.token;
		userData.gameToken = resultData.gameToken;
		userData.sys_time = resultData.sys_time;
		userData.authorization = resultData.authorization;
	}

	/**
	 * Adds the fields every account request shares; a null params is ignored.
	 */
	private static void commonParam (RequestParams params) {
		if (params == null) return;

		// auth_time and auth_sign come from the same millisecond value, so for auth_time 123456789
		// the params carry "123456789" and MD5.getSign(123456789L).
		Long auth_time = System.currentTimeMillis();
		String auth_sign = MD5.getSign(auth_time);

		params.put("language", LocaleConstant.getLanguage());
		params.put ("auth_time", String.valueOf(auth_time));
		params.put ("auth_sign", auth_sign);
		params.put ("deviceName", DeviceInfo.getDeviceName());
		params.put ("deviceID", SDK.getInstance().getGameDeviceId());
		params.put ("version", HQPaySDK.getInstance().getVersion());

		params.put ("gameVersion", SDK.getInstance().getGameVersion());
		params.put ("gameChannel", SDK.getInstance().getGameChannel ());
		params.put("network", Utils.getNetType(SDK.getInstance().getContext()));
		params.put("imei", SPUtils.getString(SDK.getInstance().getContext(),"google_ad_id", ""));
		params.put("osType", Utils.getOsType());
		// noticeRegistrationId is always sent empty.
		params.put("noticeRegistrationId", "");
		
		// Only in debug builds is the full param set, including auth_sign, pretty-printed to the
		// log.
		if (HQPaySDK.IS_DEBUG) {
			log (new GsonBuilder ().setPrettyPrinting().disableHtmlEscaping ().create ().toJson (params));
		}
	}

	/**
	 * All log output in this class goes through the SDK instance's log method.
	 */
	public static void log (String content) {
		HQPaySDK.getInstance().log (content);
	}
}
