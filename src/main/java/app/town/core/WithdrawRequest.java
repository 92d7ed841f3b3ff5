/*
 * Submits a cash withdrawal for the current account and reports every step as a tracking event.
 * requestWithdraw first needs a stored WeChat open id. It then posts a JSON map of the amount,
 * exchange id and type, account id and open id, encrypted under the same AppConfig flag that
 * ManageSync uses. A response code of 1 or -9999 counts as success: user info is refreshed, an
 * event is posted on EventBus and a tip dialog is shown whose confirm closes the withdraw screen.
 * Any other code shows the server message in a toast.
 */
package app.town.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evmetix.legend.main.withdraw.WithdrawActivity;
import com.evmetix.legend.main.withdraw.entry.WithdrawSuccessEntity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城镇提现请求工具类
 */
public class WithdrawRequest {

    /**
     * Sent as withdraw_from in every event.
     */
    private static String fromPage = "p_user";

    /**
     * @param action  这里给出两个值
     *                - u_click_withdraw_pre 点击提现按钮时上报
     *                - u_click_withdraw_result 提现结果返回时上报
     * @param success 提现结果，是否成功
     */
    private static void trackWithdraw(String action, String withdrawType, String money, String error, String code, boolean success, String from) {
        // Starts from TrackParams.buildParams with every argument null and adds six keys; success
        // is sent as the string "true" or "false". Exceptions are only printed, so tracking never
        // stops a withdrawal.
        try {
            HashMap mapParams = TrackParams.buildParams(null, null, null, null, null);
            mapParams.put("withdraw_money", money);
            mapParams.put("withdraw_error", error);
            mapParams.put("withdraw_type", withdrawType);
            mapParams.put("withdraw_success", success + "");
            mapParams.put("withdraw_from", from);
            mapParams.put("withdraw_code", code);
            BoxTrackReporter.report(action, mapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Without a stored WeChat open id, this only starts WeChat login and returns, so the user has
     * to request again once the id exists.
     */
    public static void requestWithdraw(Activity activity, final String money, String exchange, int exchange_id) {
        // This event is sent with success false and an empty error and code before any check, so
        // it is also recorded for attempts that never reach the server.
        trackWithdraw("u_click_withdraw_pre", "wx", money + "", "", "", false, fromPage);
        String wechatOpenId = AccountManager.getInstance().getWechatOpenId();
        AppLog.d("WithdrawReuqestUtils", "weixinId=" + wechatOpenId);
        if (TextUtils.isEmpty(wechatOpenId)) {
            try {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value carries the current time in milliseconds, so each login request
                // has a different one.
                req.state = "state" + System.currentTimeMillis();
                boolean sent = new WeChatApi(activity).getApi().sendReq(req);
                // sendReq returning false gives the launch-failure toast and event; any exception
                // below is reported with the install-WeChat message.
                if (!sent) {
                    Toast.makeText(activity, "启动微信失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    trackWithdraw("u_click_withdraw_result", "wx", money + "", "启动微信失败，请稍后再试", "", false, fromPage);
                }
            } catch (Exception e) {
                trackWithdraw("u_click_withdraw_result", "wx", money + "", "请安装微信后再提现", "", false, fromPage);
                Toast.makeText(activity, "请安装微信后再提现", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Numbers are sent as strings; real_name and id_card are always empty.
        params.put("tx_id", exchange_id + "");
        params.put("extract_type", exchange);
        params.put("yid", AccountManager.getInstance().getYid());
        params.put("amount", money + "");
        params.put("wechat_open_id", wechatOpenId);
        params.put("real_name", "");
        params.put("id_card", "");

        String json = new Gson().toJson(params);
        String businessData;
        if (AppConfig.encrypted == 1) {
            businessData = AesUtils.encrypt(json);
        } else {
            businessData = json;
        }
        PostRequest request = RetrofitHttpManager.post("https://api.example/behaviors/extract_cash")
                .params("business_data", businessData);

        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResult((String) t);
            }

            @Override
            public void onError(ApiException e) {
                AppLog.d("WithdrawReuqestUtils", "toWithDraw onError e=" + e.getMessage());
                // Transport errors get a generic network toast and a failure event that carries
                // the exception message.
                ToastUtils.showToast(BaseApplication.getContext(), "请检查网络是否异常", Toast.LENGTH_LONG);
                trackWithdraw("u_click_withdraw_result", "wx", money + "", e.getMessage(), "", false, fromPage);
            }

            public void handleResult(String result) {
                AppLog.d("WithdrawReuqestUtils", "toWithDraw onSuccess result=" + result);
                // An empty body ends here with no event and no toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 1 || code == -9999) {
                        // 提现成功
                        //提现请求成功后 同步刷新用户信息 并通知页面刷新余额
                        AccountManager.getInstance().updateUserInfo(new AccountManager.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                EventBus.getDefault().post(new PositionHolder(1));
                            }
                        });
                        // Only an amount string exactly equal to "0.3" sends this event; "0.30"
                        // does not match.
                        if (money.equals("0.3")) {
                            BoxTrackReporter.report("b_show_withdraw_success_dialog", null);
                        }
                        WithdrawSuccessEntity successEntry = GsonUtils.getGson()
                                .fromJson(result, WithdrawSuccessEntity.class);
                        if (successEntry != null) {
                            // getData() must be non-null here, since its description is read
                            // without a check.
                            DialogHelper.showWithdrawTipDialog(activity, successEntry.getData().getDesc(), new DialogHelper.ConfirmCallback() {
                                //确认回调 关闭提现页面
                                @Override
                                public void onClicked() {
                                    // The screen is closed only when the caller is a
                                    // WithdrawActivity that has not been destroyed.
                                    if (activity instanceof WithdrawActivity) {
                                        WithdrawActivity mWithdrawActivity = (WithdrawActivity) activity;
                                        if (!mWithdrawActivity.isDestroyed()) {
                                            mWithdrawActivity.finish();
                                        }
                                    }
                                }
                            });
                        }
                        // The success event carries the server message and the code as a string.
                        trackWithdraw("u_click_withdraw_result", "wx", money + "", message, "" + code, true, fromPage);
                    } else {
                        // 提现失败
                        trackWithdraw("u_click_withdraw_result", "wx", money + "", message, "" + code, false, fromPage);
                        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON gives a failure event with a fixed error text
                    // and no toast.
                    trackWithdraw("u_click_withdraw_result", "wx", money + "", "json paser error", "", false, fromPage);
                    e.printStackTrace();
                }
            }
        });
    }


}
