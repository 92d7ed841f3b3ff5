/*
 * Keeps the current account's identity, balances and reward counters in static fields behind a
 * lazily created singleton. The yid is persisted to shared preferences and mirrored into an HTTP
 * cookie. Each login flow (auto, WeChat, tourist, tourist-to-WeChat bind) posts to its endpoint
 * and reads code and data from the JSON reply. On success it calls setYid and saveAccount, then
 * onLoginSuccess, which fetches the full profile through updateUserInfo. Profile replies refresh
 * the statics and notify registered listeners on the main thread. Every network callback extends
 * TongdunCallBack, and each handler calls its onSuccess before parsing.
 */
package app.town.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.liquid.adx.sdk.AdTool;
import com.liquid.box.BaseApplication;
import com.evmetix.legend.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
  /**
   * Log tag passed to every AppLog call in this class.
   */
  private static final String tag = AccountManager.class.getSimpleName();

  /**
   * Created on first getInstance call and never replaced afterwards.
   */
  private static AccountManager instance = null;

  /**
   * Account state is static, so every caller sees one copy even though access goes through the
   * instance; "yid_not_init" is one of the three sentinel values isLoggedIn treats as signed out.
   */
  private static String yid = "yid_not_init";
  private static String userName = "";
  private static String userId = "";
  private static String createTime = "";
  private static String wechatOpenId = "";
  private static String source = "";

  /**
   * Overwritten from cash_balance by each profile refresh and zeroed by clearSession.
   */
  private static double cashBalance = 0.0;
  private static int diamondBalance = 0;

  /**
   * Both coefficients start at 1.0, are replaced by profit_coe and change_coe on refresh (falling
   * back to 1.0 when absent), and can be overridden by their setters until the next refresh.
   */
  private static float changeCoe = 1.0f;
  private static float profitCoe = 1.0f;

  private static int videoDoubleCount = 0;
  /**
   * Filled from double_ttl on refresh; finishDoubleTime zeroes it locally.
   */
  private static int doubleTtl;

  private static int diamondLeftCount = 0;

  private static int challengeCount = 0;
  private static int totalVideoCount = 0;

  private static int challengeLevel = 1;

  private static String challengeInfo = "";

  /**
   * Null when the profile reply has no industry_first object, because optJSONObject returns null.
   */
  private static JSONObject industryFirst;

  /**
   * Monitor used only for creating the singleton.
   */
  private static final byte[] lock = new byte[0];

  private static boolean enabled = true;

  /**
   * Listener add, remove and notify all post to this main-looper handler, so they run one after
   * another on the UI thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Which method fires depends on the flags given to notifyAccountListeners: accountStateChange on
   * login and logout, updateAccountInfo after a profile refresh.
   */
  public interface AccountStateListener {
    void accountStateChange();
    void updateAccountInfo();
  }



  private Context context = null;
  /**
   * True while an updateUserInfo request is in flight; cleared on both success and error.
   */
  private boolean updating = false;
  /**
   * Passed to EventReporter.reportBalance with the cash balance; clearSession resets it to zero.
   */
  private long lastSyncTime = 0;
  /**
   * Set from is_tourist on auto-login, from is_tourists on profile refresh, to true on tourist
   * login and to false on clearSession.
   */
  private boolean tourist = false;

  public String nickName;
  public String wechatNickname;
  private String avatarImage = "";
  public String wechatUnionId;
  public String ticket = "";
  public String channel = "";
  public String phoneNumber;
  public String headImgUrl;
  private String gender;
  /**
   * tmpCashBalance, goldCoinBalance, headImgUrl, nickName, phoneNumber and wechatUnionId are
   * filled from user_tmp only by the 8888 branch of bindWeChatForTourist.
   */
  public double tmpCashBalance;
  public long goldCoinBalance;
  /**
   * Set by onLoginSuccess; isLoggedIn does not read it and checks the yid instead.
   */
  public boolean loggedIn = false;
  /**
   * Becomes true after the first profile reply with code 1 is parsed.
   */
  public boolean infoLoaded = false;
  private String displayName;
  /**
   * Set when tourist login starts or when auto-login first fails; checkAutoLogin does nothing
   * while it is true, and the fallback in autoLogin runs at most once.
   */
  public boolean touristLogin = false;
  /**
   * Callback from the latest autoLogin call; loginAsTourist also reports to it.
   */
  private LoginCallback loginCallback;
  /**
   * Makes sure only one auto-login request runs at a time; cleared in both the success and the
   * error callback.
   */
  private AtomicBoolean autoLoginRunning = new AtomicBoolean(false);

  /**
   * Guarded by its own monitor while it is changed or iterated.
   */
  private final List<AccountStateListener> accountListeners = new ArrayList<>();

  /**
   * Double-checked creation under lock; the constructor loads the stored identity.
   */
  public static AccountManager getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AccountManager();
        }
      }
    }
    return instance;
  }

  /**
   * Restores the identity from preferences, using "yid_read_failed" when no yid is stored, and
   * sets the yid cookie so the first request already carries it.
   */
  private AccountManager() {
    this.context = BaseApplication.getContext();
    yid = SpUtils.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
    userName = SpUtils.getString("file_user_account_data", "key_user_account_uname", "");
    userId = SpUtils.getString("file_user_account_data", "key_user_account_uid", "");
    CookieUtils.addCookie("yid", getYid());
  }

  /**
   * Persists the identity triple and updates the static copies; the WeChat and bind flows pass the
   * display name as userName.
   */
  public void saveAccount(String yid, String userName, String userId) {
    SpUtils.putString("file_user_account_data", "key_user_account_yid", yid);
    SpUtils.putString("file_user_account_data", "key_user_account_uname", userName);
    SpUtils.putString("file_user_account_data", "key_user_account_uid", userId);
    AccountManager.yid = yid;
    AccountManager.userId = userId;
    AccountManager.userName = userName;
  }

  /**
   * Removes only the stored preferences; clearSession resets the in-memory fields.
   */
  public void clearAccount() {
    SpUtils.remove("file_user_account_data", "key_user_account_yid");
    SpUtils.remove("file_user_account_data", "key_user_account_uname");
    SpUtils.remove("file_user_account_data", "key_user_account_uid");

  }


  /**
   * Exceptions are printed and swallowed, so a failure here never reaches the caller.
   */
  public void checkAutoLogin() {
    try {
      AppLog.d(tag, "hasExcuAutoLoginMethod" + touristLogin);
      if (touristLogin) {
        return;
      } else {
        autoLogin(null, -1, -1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * excuteAction and suspendActionId are only forwarded to clearSession when the fallback runs; a
   * call made while another is running returns at once and its callback is dropped.
   */
  public void autoLogin(LoginCallback loginCallback, final int excuteAction, final int suspendActionId) {
    if (autoLoginRunning.getAndSet(true)) {
      return;
    } else {
      autoLoginRunning.set(true);
    }

    // Kept in a field because the anonymous callback reads it later; a newer autoLogin call
    // replaces it.
    this.loginCallback = loginCallback;
    PostRequest postRequest = RetrofitHttpManager
        .post("https://api.example/login/auto_submit");

    postRequest.execute(new TongdunCallBack() {
      @Override
      public void onSuccess(Object o) {
        // The response body arrives as a String and is parsed by handleSuccess.
        handleSuccess((String) o);
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        // Clears the guard so a later autoLogin can retry after a network error.
        autoLoginRunning.set(false);
        AppLog.d(tag, "autoLogin onError e=" + e.getMessage());
        if (AccountManager.this.loginCallback != null && context != null) {
          AccountManager.this.loginCallback.onError(-1, context.getString(com.liquid.box.R.string.error_unknown));
        }
      }

      public void handleSuccess(String json) {
        // Forwards the reply to TongdunCallBack first, then releases the single-flight guard
        // before parsing.
        super.onSuccess(json);
        autoLoginRunning.set(false);
        try {
          AppLog.d(tag, "autoLogin onSuccess result=" + json);
          JSONObject jsonObject = new JSONObject(json);

          int code = jsonObject.getInt("code");
          String message = jsonObject.getString("message");

          // Code 1 means success; yid, user_name and user_id are required, and a missing one
          // throws JSONException, which the catch below reports as -1.
          if (code == 1) {
            String yid = jsonObject.getJSONObject("data").getString("yid");
            userName = jsonObject.getJSONObject("data").getString("user_name");
            userId = jsonObject.getJSONObject("data").getString("user_id");
            // is_tourist is read with opt, so a missing flag means false.
            tourist = jsonObject.optJSONObject("data").optBoolean("is_tourist");

            // setYid runs before onLoginSuccess so the profile request it starts already carries
            // the new yid cookie.
            setYid(yid);
            saveAccount(yid, userName, userId);
            onLoginSuccess();

            if (AccountManager.this.loginCallback != null) {
              AccountManager.this.loginCallback.onSuccess(message);
            }
          } else {

            if (AccountManager.this.loginCallback != null) {
              AccountManager.this.loginCallback.onError(code, message);
            }
            // fall back to a clean session once; the tourist login takes over from here
            if (!touristLogin) {
              touristLogin = true;
              AppLog.d("autoLogin failed", message);
              // Wipes statics, cookie and stored preferences, then notifies listeners with
              // accountStateChange only.
              clearSession(true, excuteAction, suspendActionId);
            }
          }
        } catch (Exception e) {
          // Parse errors and exceptions thrown by the callback end up here and are reported as
          // code -1 with the generic error text.
          if (AccountManager.this.loginCallback != null && context != null) {
            AccountManager.this.loginCallback.onError(-1, context.getString(com.liquid.box.R.string.error_unknown));
          }
        }
      }
    });
  }

  /**
   * For example, "yid_logout" or "" returns false and any other non-empty value returns true;
   * clearSession sets "" so the user counts as signed out.
   */
  public boolean isLoggedIn() {
    if (TextUtils.equals("yid_not_init", yid) ||
        TextUtils.equals("yid_read_failed", yid) ||
        TextUtils.equals("yid_logout", yid)) {
      return false;
    }
    return !TextUtils.isEmpty(yid);
  }

  /**
   * Marks the session as logged in, reloads behavior config and starts a profile refresh, in that
   * order.
   */
  private void onLoginSuccess() {
    loggedIn = true;
    AppConfig.loadBehaviorsConfig(null);
    updateUserInfo();
  }

  public void updateUserInfo() {
    updateUserInfo(null);
  }

  public void updateUserInfo(final ResultCallback cb) {
    updateUserInfo(cb, false);
  }

  /**
   * cb is called only from handleSuccess: true after a code 1 reply is parsed, false when parsing
   * throws; network errors and other codes never call it.
   */
  public void updateUserInfo(final ResultCallback cb, final boolean touristLogin) {
    updating = true;

    // The body is {"yid": <yid>} serialized by Gson, AES-encrypted when AppConfig.encrypted is 1,
    // and sent as business_data.
    HashMap map = new HashMap();
    map.put("yid", yid);
    String businessData = "";
    //密文发送
    if (1 == AppConfig.encrypted) {
      businessData = AesUtils.encrypt(new Gson().toJson(map));
    } else {
      businessData = new Gson().toJson(map);
    }
    AppLog.d(tag, "updateUserInfo yid=" + yid);

    String url = "https://api.example/behaviors/info";
    PostRequest postRequest = RetrofitHttpManager
        .post(url)
        .params("business_data", businessData);

    postRequest.execute(new TongdunCallBack() {

      @Override
      public void onSuccess(Object o) {
        handleSuccess((String) o);
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        AppLog.d(tag, "smsLogin onError e=" + e.getMessage());
        updating = false;
      }

      public void handleSuccess(String json) {
        super.onSuccess(json);
        AppLog.d(tag, "updateUserInfo onSuccess result=" + json);
        updating = false;
        try {
          JSONObject jsonObject = new JSONObject(json);

          int code = jsonObject.getInt("code");

          if (code == 1) {

            // data and data.user_info are required; getJSONObject throws when either is missing,
            // and cb then gets false.
            JSONObject userJson = jsonObject.getJSONObject("data");
            JSONObject innerUserJson = userJson.getJSONObject("user_info");

            // Missing counters become 0 through optInt.
            doubleTtl = userJson.optInt("double_ttl");
            videoDoubleCount = userJson.optInt("video_double_count");
            diamondLeftCount = userJson.optInt("diamond_left_count");

            challengeCount = userJson.optInt("challenge_count");
            totalVideoCount = userJson.optInt("total_video_count");
            industryFirst = userJson.optJSONObject("industry_first");
            challengeLevel = userJson.optInt("challenge_level");
            challengeInfo = userJson.optString("challenge_info", "");

            wechatOpenId = innerUserJson.optString("wechat_open_id", "");
            displayName = innerUserJson.optString("nick_name", "");
            avatarImage = innerUserJson.optString("avatar_image");
            wechatNickname = innerUserJson.optString("wechat_nickname");

            createTime = innerUserJson.optString("create_time");

            gender = innerUserJson.optString("gender");

            // _id is required and throws when absent; cash_balance read with optDouble gives NaN
            // when missing.
            userId = innerUserJson.getString("_id");
            userName = innerUserJson.optString("user_name", "");
            cashBalance = innerUserJson.optDouble("cash_balance");
            diamondBalance = innerUserJson.optInt("diamond_balance");

            // Doubles are narrowed to float; a missing key keeps the 1.0 default.
            profitCoe = (float) innerUserJson.optDouble("profit_coe", 1.0d);
            changeCoe = (float) innerUserJson.optDouble("change_coe", 1.0d);
            tourist = innerUserJson.optBoolean("is_tourists", false);

            infoLoaded = true;

            String wechatHeadImg = innerUserJson.optString("wechat_headimgurl");

            // Falls back from nick_name to wechat_nickname, then to null; for example "" and "Bob"
            // give "Bob", and "" and "" give null.
            if (TextUtils.isEmpty(displayName)) {
              displayName = !TextUtils.isEmpty(wechatNickname) ? wechatNickname : null;
            }

            // Same fallback for the avatar, from avatar_image to wechat_headimgurl, then to null.
            if (TextUtils.isEmpty(avatarImage)) {
              avatarImage = !TextUtils.isEmpty(wechatHeadImg) ? wechatHeadImg : null;
            }

            // Gender and create time are read by syncAdUserInfo, so this call must follow the
            // parsing above.
            syncAdUserInfo();

            //更新用户信息保存到本地
            saveAccount(yid, userName, userId);
            // The tourist flag is persisted next to the identity triple.
            SpUtils.putBoolean("file_user_account_data",
                "key_user_account_is_tourists", tourist);

            EventReporter.reportBalance(lastSyncTime, cashBalance);

            setSource(innerUserJson.optString("type", ""));

            // changed=false and withUpdated=true, so listeners get only updateAccountInfo.
            notifyAccountListeners(false, true, true);

            if (cb != null) {
              cb.onResult(true);
            }
          }
        } catch (Exception e) {
          if (cb != null) {
            cb.onResult(false);
          }
        }
      }
    });
  }


  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Maps gender to a code: "male" gives "1", "female" gives "2", anything else including null
   * gives "0". The code is pushed to the ad SDK only after MainActivity.isAdInit is set, and
   * exceptions are ignored.
   */
  private void syncAdUserInfo() {

    try {
      AppLog.d("trace", "gender=" + gender);

      String genderCode = "0";
      if ("male".equals(gender)) {
        genderCode = "1";
      } else if ("female".equals(gender)) {
        genderCode = "2";
      }

      JSONObject json = new JSONObject();
      json.put("user_id", userId);
      json.put("gender", genderCode);
      json.put("create_time", createTime);
      if (MainActivity.isAdInit) {
        AdTool.getAdTool().getAdxManager().setUserInfo(BaseApplication.getContext(), json.toString(), "");
      }

    } catch (Exception e) {

    }

  }

  /**
   * Resets identity, cash, avatar, openid, tourist flag and source. Diamonds, counters, display
   * name and gender keep their values. killSync also removes the stored preferences.
   */
  private void clearSession(boolean killSync, int excuteAction, int suspendActionId) {
    setYid("");
    userName = "";
    userId = "";
    cashBalance = 0;
    lastSyncTime = 0;
    avatarImage = "";
    wechatOpenId = "";
    tourist = false;
    setSource("");
    // Runs after setYid(""), which re-adds the cookie with an empty value, so the yid cookie
    // really ends up removed.
    CookieUtils.removeCookie("yid");
    if (killSync) {
      clearAccount();

    }

    // changed=true and withUpdated=false, so listeners get only accountStateChange.
    notifyAccountListeners(true, false, true);
  }

  public void logout(boolean killSync) {
    clearSession(killSync, -1, -1);
  }

  /**
   * The add is posted, so a notification posted before it will not reach this listener; null is
   * ignored.
   */
  public void addAccountListener(final AccountStateListener listener) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          synchronized (accountListeners) {
            accountListeners.add(listener);
          }
        }
      }
    });
  }

  public void removeAccountListener(final AccountStateListener listener) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          synchronized (accountListeners) {
            accountListeners.remove(listener);
          }
        }
      }
    });
  }

  /**
   * Iteration and list changes both run on the main thread, so a listener that adds or removes
   * inside its callback only posts a task and does not change the list mid-loop.
   */
  public void notifyAccountListeners(final boolean changed, final boolean withUpdated, final boolean onUiThread) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        synchronized (accountListeners) {
          for (AccountManager.AccountStateListener listener : accountListeners) {
            if (listener != null) {
              if (changed) {
                listener.accountStateChange();
              }
              if (withUpdated) {
                listener.updateAccountInfo();
              }
            }
          }
        }
      }
    });
  }

  /**
   * The WeChat code is serialized, encrypted when AppConfig.encrypted is 1, and sent as
   * business_data; every reply is tracked as wechat_login with its code, and network errors are
   * tracked with code -1.
   */
  public void loginWithWeChat(final String wx_code) {
    String businessData = "";
    HashMap<String, String> params = new HashMap<>();
    params.put("wechat_code", wx_code);
    if (1 == AppConfig.encrypted) {
      businessData = AesUtils.encrypt(new Gson().toJson(params));
    } else {
      businessData = new Gson().toJson(params);
    }
    PostRequest postRequest = RetrofitHttpManager
        .post("https://api.example/login/wechat_submit")
        .params("business_data", businessData);
    postRequest.execute(new TongdunCallBack() {
      @Override
      public void onSuccess(Object o) {
        handleSuccess((String) o);
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        HashMap dic = new HashMap<>();
        dic.put("code", "-1");
        dic.put("msg", e.getMessage());
        BoxTrackReporter.report("wechat_login", dic);
        AppLog.d(tag, "loginWithWeChat onError e=" + e.getMessage());
      }

      public void handleSuccess(String json) {
        super.onSuccess(json);
        AppLog.d(tag, "loginWithWeChat onSuccess result=" + json);
        try {
          JSONObject jsonObject = new JSONObject(json);
          int code = jsonObject.optInt("code");
          HashMap dic = new HashMap<>();
          dic.put("code", "" + code);
          BoxTrackReporter.report("wechat_login", dic);

          String msg = jsonObject.optString("message");
          if (code == 1) {
            JSONObject data = jsonObject.optJSONObject("data");
            // yid, user_id, nickname and headimgurl are required; a missing one throws
            // JSONException, which is only printed.
            String yid = data.getString("yid");

            setYid(yid);
            userId = data.getString("user_id");
            displayName = data.getString("nickname");
            avatarImage = data.getString("headimgurl");
            saveAccount(yid, displayName, userId);
            EventReporter.reportRegistration(userId, code);

            Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();

            // Listeners get accountStateChange now, and the profile refresh started by
            // onLoginSuccess sends updateAccountInfo later.
            notifyAccountListeners(true, false, true);

            onLoginSuccess();
            // Posts PositionHolder(1) on the default EventBus after login.
            EventBus.getDefault().post(new PositionHolder(1));

          } else {
            EventReporter.reportRegistration(userId, code);
            // Code -6666 never shows a toast; any other failure shows the server message when it
            // is non-empty.
            if (-6666 != code && !TextUtils.isEmpty(msg)){
              Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }


  /**
   * touristLogin is set before the request, so checkAutoLogin stays off even if this request
   * fails.
   */
  public void loginAsTourist() {
    touristLogin = true;
    PostRequest postRequest = RetrofitHttpManager
        .post("https://api.example/login/tourists_submit");

    postRequest.execute(new TongdunCallBack() {

      @Override
      public void onSuccess(Object o) {
        handleSuccess((String) o);
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        AppLog.d(tag, "touristsLogin onError e=" + e.getMessage());
      }

      public void handleSuccess(String json) {
        super.onSuccess(json);
        try {
          AppLog.d(tag, "touristsLogin onSuccess result=" + json);
          JSONObject jsonObject = new JSONObject(json);
          int code = jsonObject.getInt("code");
          String message = jsonObject.getString("message");

          if (code == 1) {
            touristLogin = true;
            String yid = jsonObject.getJSONObject("data").getString("yid");
            userName = jsonObject.getJSONObject("data").getString("user_name");
            userId = jsonObject.getJSONObject("data").getString("user_id");
            tourist = true;

            // Stores the identity again only when the server returned a different yid.
            if (!TextUtils.equals(AccountManager.yid, yid)) {
              setYid(yid);
              saveAccount(yid, userName, userId);
            }

            onLoginSuccess();

            notifyAccountListeners(true, false, true);

            // Uses whatever callback the last autoLogin call stored.
            if (loginCallback != null) {
              loginCallback.onSuccess(message);
            }
          } else {

            if (loginCallback != null) {
              loginCallback.onError(code, message);
            }
            AppLog.d("touristsLogin failed", message);
          }
        } catch (Exception e) {
          AppLog.d("touristsLogin failed", e.getMessage());
        }
      }
    });
  }

  /**
   * Code 1 switches to the bound account, 8888 switches to an existing WeChat account and keeps
   * the tourist data in public fields, and other codes may show a toast.
   */
  public void bindWeChatForTourist(final String wx_code) {
    String businessData = "";
    HashMap<String, String> params = new HashMap<>();
    params.put("wechat_code", wx_code);
    if (1 == AppConfig.encrypted) {
      businessData = AesUtils.encrypt(new Gson().toJson(params));
    } else {
      businessData = new Gson().toJson(params);
    }
    PostRequest postRequest = RetrofitHttpManager
        .post("https://api.example/login/tourists_bind_wechat")
        .params("business_data", businessData);
    postRequest.execute(new TongdunCallBack() {
      @Override
      public void onSuccess(Object o) {
        handleSuccess((String) o);
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        HashMap dic = new HashMap<>();
        dic.put("code", "-1");
        dic.put("msg", e.getMessage());
        BoxTrackReporter.report("tourists_bind_wechat", dic);
        AppLog.d(tag, "loginWithWechatByTourists onError e=" + e.getMessage());
        // The toast text comes from the context captured in the constructor.
        Toast.makeText(BaseApplication.getContext(), context.getString(com.liquid.box.R.string.error_unknown), Toast.LENGTH_LONG).show();
      }

      public void handleSuccess(String json) {
        super.onSuccess(json);
        AppLog.d(tag, "loginWithWechatByTourists onSuccess result=" + json);
        try {
          JSONObject jsonObject = new JSONObject(json);
          int code = jsonObject.optInt("code");
          HashMap dic = new HashMap<>();
          dic.put("code", "" + code);
          BoxTrackReporter.report("tourists_bind_wechat", dic);

          // Reports with the userId from before this reply updates it.
          EventReporter.reportRegistration(userId, code);
          String msg = jsonObject.optString("message");
          if (code == 1) {
            JSONObject data = jsonObject.optJSONObject("data");
            String yid = data.getString("yid");
            setYid(yid);
            userId = data.getString("user_id");
            displayName = data.optString("nickname");
            avatarImage = data.optString("headimgurl");
            saveAccount(yid, displayName, userId);

            Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();

            onLoginSuccess();
            EventBus.getDefault().post(new PositionHolder(1));
          } else if (code == 8888) {
            // the WeChat account already exists: switch to it and keep the tourist data aside
            AppLog.d("loginWithWechatByTourists", "code ");
            JSONObject data = jsonObject.optJSONObject("data");

            JSONObject userJson = data.optJSONObject("user");

            // optString turns missing fields into "".
            String yid = userJson.optString("yid");
            setYid(yid);
            userId = userJson.optString("_id");

            displayName = userJson.optString("nick_name");

            avatarImage = userJson.optString("headimgurl");

            String bindPhone = userJson.optString("bind_phone");

            JSONObject userTmpJson = data.optJSONObject("user_tmp");

            // user_tmp is optional; when it is absent the tourist fields keep their previous
            // values.
            if (userTmpJson != null) {
              tmpCashBalance = userTmpJson.optDouble("cash_balance");
              goldCoinBalance = userTmpJson.optLong("gold_coin_balance");
              headImgUrl = userTmpJson.optString("headimgurl");
              String wechatHeadImg = userTmpJson.optString("wechat_headimgurl");
              // Head image falls back from headimgurl to wechat_headimgurl, then to null.
              if (TextUtils.isEmpty(headImgUrl)) {
                headImgUrl = !TextUtils.isEmpty(wechatHeadImg) ? wechatHeadImg : null;
              }

              nickName = userTmpJson.optString("nick_name");
              wechatNickname = userTmpJson.optString("wechat_nickname");
              // Nickname falls back from nick_name to wechat_nickname, and below to phone_number;
              // for example "", "" and "p" give "p".
              if (TextUtils.isEmpty(nickName)) {
                nickName = !TextUtils.isEmpty(wechatNickname) ? wechatNickname : null;
              }

              phoneNumber = userTmpJson.optString("phone_number");
              if (TextUtils.isEmpty(nickName)) {
                nickName = phoneNumber;
              }

              wechatUnionId = userTmpJson.optString("wechat_unionid");
            }
            // Unlike code 1, this branch does not call onLoginSuccess or notify listeners.
            saveAccount(yid, displayName, userId);

          } else if (-6666 != code && !TextUtils.isEmpty(msg)){
            Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();

          }
        } catch (JSONException e) {
          AppLog.d("WxLogin OnFailed2", e.getMessage());
        }
      }
    });
  }

  public int getDiamondBalance() {
    return diamondBalance;
  }

  public double getCashBalance() {
    return cashBalance;
  }

  public float getProfitCoe() {
    return profitCoe;
  }

  public float getChangeCoe() {
    return changeCoe;
  }

  public int getVideoDoubleCount() {
    return videoDoubleCount;
  }

  public int getDoubleTtl() {
    return doubleTtl;
  }

  /**
   * Zeroes the value locally only; the next profile refresh sets it from the server again.
   */
  public void finishDoubleTime() {
    doubleTtl = 0;
  }

  public int getDiamondLeftCount() {
    return diamondLeftCount;
  }

  public int getChallengeCount() {
    return challengeCount;
  }

  /**
   * Local increment only; the next profile refresh overwrites it.
   */
  public void addChallengeCount(int count) {
    challengeCount += count;
  }

  public String getChallengeInfo() {
    return challengeInfo;
  }

  public int getTotalVideoCount() {
    return totalVideoCount;
  }

  public void setProfitCoe(float profitCoe) {
    AccountManager.profitCoe = profitCoe;
  }

  public void setChangeCoe(float changeCoe) {
    AccountManager.changeCoe = changeCoe;
  }

  public int getChallengeLevel() {
    return challengeLevel;
  }

  /**
   * Logs every read.
   */
  public String getYid() {
    AppLog.d(tag, "getYID  yid=" + this.yid);

    return yid;
  }

  /**
   * Synchronized on the instance; refreshes the cookie so later requests carry the new yid.
   */
  public synchronized void setYid(String _yid) {
    this.yid = _yid;
    CookieUtils.addCookie("yid", getYid());
    AppLog.d(tag, "setYID  yid=" + this.yid);

  }

  public String getAvatarImage() {
    return avatarImage;
  }

  public String getGender() {
    return gender;
  }

  /**
   * Can return null when neither nick_name nor wechat_nickname was set.
   */
  public String getDisplayName() {
    AppLog.d("updateUserInfo--4", displayName);

    return displayName;
  }

  public JSONObject getIndustryFirst() {
    return industryFirst;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isTourist() {
    return tourist;
  }

  public String getWechatOpenId() {
    return wechatOpenId;
  }

  /**
   * Result of updateUserInfo; see that method for when it fires.
   */
  public interface ResultCallback {
    void onResult(boolean succ);
  }

  /**
   * Reports a login outcome, with the server code and message on failure.
   */
  public interface LoginCallback {
    void onSuccess(String msg);

    void onError(int errorCode, String msg);
  }




}
