/*
 * Static helpers, each of which posts one request to the game server, parses the JSON reply and
 * acts on it. Depending on the call, the action is to show a dialog or toast, rewrite stored
 * building rows, change account values, or notify the caller. Write calls put their parameters
 * into a map and serialize it with Gson. They AES-encrypt the result only when AppConfig.encrypted
 * is 1 and send it as the business_data field. Replies count as successful only when "code" is 1.
 * Parsing errors are logged and then dropped. Listeners learn of changed data through a
 * PositionHolder(1) event on the default EventBus, usually posted after AccountManager has
 * refreshed the user info.
 */
package app.town.core;

import android.content.Context;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.challenge.entry.ChallengeEntity;
import com.evmetix.legend.main.challenge.entry.ChallengeUpdateEntity;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.diamond.entry.DiamondEntity;
import com.evmetix.legend.main.diamond.entry.DiamondRecordEntity;
import com.evmetix.legend.main.diamond.entry.PromotionEntry;
import com.evmetix.legend.main.industry.entry.IndustryEntity;
import com.evmetix.legend.main.invest.entry.InvestListEntity;
import com.evmetix.legend.main.invest.entry.InvestSuccessEntity;
import com.evmetix.legend.main.invite.entry.InviteInfoEntity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds no fields and is never instantiated here. All shared state sits in AccountManager,
 * ManageDbHelper, InvestDialog and AppConfig.
 */
public class FeaturesUtil {

    /**
     * 获取钻石列表
     */
    public static void loadDiamond(final Context context) {
        // Sends no body parameters. The only visible result is the store dialog, so a failed
        // request shows nothing at all.
        RetrofitHttpManager.post("https://town.example/behaviors/diamond")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // The body arrives as Object and is cast to String before parsing. This is
                        // the same in every callback in this class.
                        handleResponse((String) result);
                    }

                    // A plain method of the anonymous callback, not an override. It logs the raw
                    // body before any check, then maps the whole body onto DiamondEntity only when
                    // code is 1.
                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "diamond result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 when "code" is missing or not a number. Such replies
                            // fall through the check and are ignored without any message.
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // The whole reply, not just its data object, is mapped with the
                                // shared Gson instance, so DiamondEntity must mirror the full
                                // envelope.
                                DiamondEntity entity = GsonUtils.getGson().fromJson(result, DiamondEntity.class);
                                if (entity != null) {
                                    DialogHelper.showDiamondStoreDialog(context, entity);
                                }
                            }
                        } catch (Exception e) {
                            // JSON and mapping exceptions end here. They are logged with the
                            // message only, and the user sees nothing.
                            AppLog.d("FeaturesUtil", "diamond e = " + e.getMessage());
                        }
                    }

                    // Transport and HTTP failures are ignored, and the caller gets no signal. The
                    // same holds for every onError in this class.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * 钻石兑换
     */
    public static void exchangeDiamond(final Context context, String id, final RewardCallback exchangeCallback) {
        // The body is a single "id" key. Gson turns the map into a string such as {"id":"7"}
        // before the optional encryption.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        // The plain or encrypted JSON travels in the business_data form field, which every write
        // request in this class uses.
        RetrofitHttpManager.post("https://town.example/behaviors/diamond_exchange")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "diamond_exchange result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // gold_type picks the reward kind. A value of 1 means a lump of
                                // income for gold_hour hours. Any other value means a permanent
                                // income multiplier of gold_hour.
                                int goldType = data.optInt("gold_type");
                                int goldHour = data.optInt("gold_hour");

                                if (goldType == 1) {
                                    // gold_hour is turned into seconds before the gold
                                    // calculation. For example, 2 hours gives 2 * 60 * 60 = 7200
                                    // seconds.
                                    MyGoldEntry entry = GoldCalculator.calculateGold(context, 60 * 60 * goldHour);
                                    // The amount is credited only when the context is a
                                    // MainActivity that is not destroyed. From any other context
                                    // the dialog still appears but nothing is added.
                                    if (context instanceof MainActivity && !((MainActivity) context).isDestroyed()) {
                                        ((MainActivity) context).addOffLineMoney(entry);
                                    }

                                    // "#.###" keeps at most three decimals and drops trailing
                                    // zeros. For example, 12.5 shows as "12.5" and 3.14159 as
                                    // "3.142".
                                    DecimalFormat myFormat = new DecimalFormat("#.###");
                                    DialogHelper.showGetDiamondGoldDialog(context, goldHour + "小时收益" + myFormat.format(entry.getMoney()) + GoldCalculator.unitName(entry.getUnit()), 1);
                                } else {
                                    // Mode 2 of the dialog shows the multiplier text. No gold is
                                    // computed or credited on this path.
                                    DialogHelper.showGetDiamondGoldDialog(context, "全体收益永久增加" + goldHour + "倍", 2);
                                }

                                if (exchangeCallback != null) {
                                    // The callback receives 0 here. It only signals that the
                                    // exchange succeeded and carries no amount.
                                    exchangeCallback.onRewarded(0);
                                }

                                // The refresh event is posted only after the account info reload
                                // answers. This gives listeners the new balances rather than the
                                // old ones.
                                AccountManager.getInstance().updateUserInfo(new AccountManager.ResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        // The event is posted whether the refresh succeeded or
                                        // failed, so listeners must cope with stale account data.
                                        EventBus.getDefault().post(new PositionHolder(1));
                                    }
                                });

                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "diamond_exchange e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });


    }

    /**
     * 获取广告奖励
     */
    public static void claimAdReward(final Context context, String typeStr, final RewardCallback rewardCallback) {
        Map<String, String> params = new HashMap<>();
        // The caller's type string goes to the server unchanged. The reply's own ad_type, not this
        // argument, decides which branch runs below.
        params.put("ad_type", typeStr);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);

        RetrofitHttpManager.post("https://town.example/tasks/ad_reward")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "ad_reward result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // optString returns an empty string rather than null when ad_type
                                // is absent, so the equals checks below do not throw. An unmatched
                                // type only triggers the account refresh.
                                String adType = data.optString("ad_type");
                                if (adType.equals("diamond")) {
                                    // For diamonds the server's ad_reward count is both shown and
                                    // handed to the callback. Callers can therefore update their
                                    // display without reloading.
                                    int addValue = data.optInt("ad_reward");
                                    DialogHelper.showGetDiamondGoldDialog(context, addValue + "钻石", 0);
                                    if (rewardCallback != null) {
                                        rewardCallback.onRewarded(addValue);
                                    }
                                } else if (adType.equals("promotion") || adType.equals("live")) {
                                    int goldTime = data.optInt("gold_time");
                                    // gold_time is in minutes and becomes seconds here. For
                                    // example, 30 minutes gives 60 * 30 = 1800 seconds. Crediting
                                    // again depends on a live MainActivity.
                                    MyGoldEntry entry = GoldCalculator.calculateGold(context, 60 * goldTime);
                                    if (context instanceof MainActivity && !((MainActivity) context).isDestroyed()) {
                                        ((MainActivity) context).addOffLineMoney(entry);
                                    }

                                    DecimalFormat myFormat = new DecimalFormat("#.###");
                                    // The reply's ad_type is passed on, so one dialog serves both
                                    // the promotion and the live cases with different content.
                                    DialogHelper.showGetMerchantsDialog(context, adType,
                                            "获得" + goldTime + "分钟收益", myFormat.format(entry.getMoney()) + GoldCalculator.unitName(entry.getUnit()));
                                } else if (adType.equals("double")) {
                                    // The doubled-reward case shows only a toast and never calls
                                    // the callback.
                                    DialogHelper.showDoubledRewardToast(context);
                                } else if (adType.equals("offline")) {
                                    // The offline case shows nothing itself. It only tells the
                                    // caller, with 0, that the reward was granted.
                                    if (rewardCallback != null) {
                                        rewardCallback.onRewarded(0);
                                    }
                                }
                                //账号信息刷新
                                AccountManager.getInstance().updateUserInfo();
                            } else {
                                // This is the only method here that shows the server's message on
                                // any non-1 code. Other methods stay silent or handle only code 2.
                                String msg = jsonObject.optString("message");
                                ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "ad_reward e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * addValue is the diamond count for diamond ad rewards and 0 in every other case that invokes
     * it.
     */
    public interface RewardCallback {
        void onRewarded(int addValue);
    }

    /**
     * 获取投资列表
     */
    public static void loadInvestList(final Context context) {
        // The request has no parameters. The reply either opens the invest dialog or refreshes the
        // one already showing.
        RetrofitHttpManager.post("https://town.example/manage/investment")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "manage_invest result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // Mapped from the full reply body. The investment list is read
                                // from its data object below.
                                InvestListEntity entity = GsonUtils.getGson().fromJson(result, InvestListEntity.class);
                                if (entity != null) {
                                    // The static adapter on InvestDialog serves as an "is open"
                                    // marker. If it is null, a new dialog opens. Otherwise the
                                    // current list is replaced in place, so repeated calls do not
                                    // stack dialogs.
                                    if (InvestDialog.investAdapter == null) {
                                        InvestDialog.show(context, entity);
                                    } else {
                                        InvestDialog.investAdapter.setInvestments(entity.getData().getInvestment_list());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "manage_invest e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 更新投资
     */
    public static void updateInvestment(final Context context, String businessData, final InvestListCallback investListCallback) {
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(businessData) : businessData;

        // businessData is already a JSON string built by the caller. It is only encrypted when
        // needed, not wrapped in a map like the other calls.
        RetrofitHttpManager.post("https://town.example/manage/investment_update")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "manage_invest_update result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // Unlike the load calls, the entity is used without a null check.
                                // Any resulting exception lands in the catch below, after any rows
                                // already saved.
                                InvestSuccessEntity entity = GsonUtils.getGson().fromJson(result, InvestSuccessEntity.class);
                                InvestSuccessEntity.DataBean data = entity.getData();
                                List<InvestSuccessEntity.DataBean.RetLiBean> retLiBeans = data.getRet_li();
//                把对应的id 房间的数据修改
                                for (int j = 0; j < retLiBeans.size(); j++) {
                                    // Each returned buff is applied by its type. Types 1 and 2
                                    // change one stored building, type 3 sets the profit
                                    // coefficient, and type 4 sets the change coefficient. Other
                                    // types are skipped.
                                    if (retLiBeans.get(j).getBuff_type() == 1
                                            || retLiBeans.get(j).getBuff_type() == 2) {
                                        // All building rows are loaded from the database anew for
                                        // each type 1 or 2 entry, not once per reply.
                                        List<HomeManageGreenDaoEntity> allHomeItem = ManageDbHelper.getInstance(context).loadAllHomeItems();
                                        for (int i = 0; i < allHomeItem.size(); i++) {
                                            // Ids are compared as strings, so the reply must use
                                            // the same textual id as the stored row.
                                            if (retLiBeans.get(j).getId().equals(allHomeItem.get(i).getId())) {
                                                HomeManageGreenDaoEntity homeManageGreenDaoEntity = allHomeItem.get(i);
                                                if (retLiBeans.get(j).getBuff_type() == 1) {
                                                    // Type 1 replaces base_cast_profit with buff_value
                                                    // outright rather than scaling it.
                                                    homeManageGreenDaoEntity.setBase_cast_profit(retLiBeans.get(j).getBuff_value());
                                                } else {
                                                    // Type 2 scales base_add_profit by buff_value. For
                                                    // example, 10 with a value of 2 becomes 20, so
                                                    // repeated entries compound.
                                                    homeManageGreenDaoEntity.setBase_add_profit(homeManageGreenDaoEntity.getBase_add_profit() * retLiBeans.get(j).getBuff_value());
                                                }
                                                allHomeItem.set(i, homeManageGreenDaoEntity
                                                );
                                                // Each matched row is saved right away, one save per
                                                // buff entry.
                                                ManageDbHelper.getInstance(context).saveManage(allHomeItem.get(i));
                                            }
                                        }
                                    } else if (retLiBeans.get(j).getBuff_type() == 3) {
                                        // The coefficient comes from the reply's data object, not
                                        // from the entry. Several type 3 entries therefore all set
                                        // the same value.
                                        AccountManager.getInstance().setProfitCoe(data.getProfit_coe());
                                    } else if (retLiBeans.get(j).getBuff_type() == 4) {
                                        AccountManager.getInstance().setChangeCoe(data.getChange_coe());
                                    }
                                }
                                // Posted once after every buff is applied, and before the caller's
                                // callback runs.
                                EventBus.getDefault().post(new PositionHolder(1));
                                if (investListCallback != null) {
                                    // The caller gets the investment list from this reply, so it
                                    // can redraw without sending a new load request.
                                    investListCallback.onInvestListUpdated(data.getInvestment_list());
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "manage_invest_update e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    public interface InvestListCallback {
        void onInvestListUpdated(List<InvestSuccessEntity.DataBean.InvestmentListBean> list);
    }

    /**
     * 获取挑战列表
     */
    public static void loadChallenge(final Context context, String dataId) {
        Map<String, String> params = new HashMap<>();
        // The building id is sent as "id". The challenge dialog shown on success is built from
        // this reply alone.
        params.put("id", dataId);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);

        RetrofitHttpManager.post("https://town.example/manage/challenge")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "manage_challenge result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // No null check is made before the dialog. A mapping failure ends
                                // in the catch instead.
                                ChallengeEntity entity = GsonUtils.getGson().fromJson(result, ChallengeEntity.class);
                                DialogHelper.showChallengeDialog(context, entity);
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "manage_challenge e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 更新挑战
     */
    public static void updateChallenge(final Context context, final String id, String lev) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The level arrives as a string and is sent unchanged next to the building id.
        params.put("level", lev);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);

        RetrofitHttpManager.post("https://town.example/manage/challenge_update")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "manage_challenge_update result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                ChallengeUpdateEntity entity = GsonUtils.getGson().fromJson(result, ChallengeUpdateEntity.class);
                                ChallengeUpdateEntity.DataBean data = entity.getData();
                                List<ChallengeUpdateEntity.DataBean.RetListBean> retListBeans = data.getRet_list();
                                // Rows are loaded once and shared by the level update and the buff
                                // loop. A row changed for its level is therefore saved again, with
                                // the level kept, when a buff also matches it.
                                List<HomeManageGreenDaoEntity> allHomeItem = ManageDbHelper.getInstance(context).loadAllHomeItems();
//                把对应的id 房间的数据修改
                                if (data.getNext_level() != null) {
                                    for (int i = 0; i < allHomeItem.size(); i++) {
                                        if (id.equals(allHomeItem.get(i).getId())) {
                                            allHomeItem.get(i).setChallenge_level(data.getNext_level());
                                            ManageDbHelper.getInstance(context).saveManage(allHomeItem.get(i));
                                        }
                                    }
                                }

                                // Buffs and the finish toast happen only for a non-empty list. The
                                // account refresh below runs either way.
                                if (retListBeans != null && retListBeans.size() > 0) {
                                    for (int j = 0; j < retListBeans.size(); j++) {
                                        // Types 1 and 2 change a matching building, and type 3
                                        // adds to the challenge count. Any other type is skipped.
                                        if (retListBeans.get(j).getBuffer_type() == 1
                                                || retListBeans.get(j).getBuffer_type() == 2) {
                                            for (int i = 0; i < allHomeItem.size(); i++) {
                                                HomeManageGreenDaoEntity homeManageGreenDaoEntity = allHomeItem.get(i);
                                                if (retListBeans.get(j).getId().equals(homeManageGreenDaoEntity.getId())) {
                                                    if (retListBeans.get(j).getBuffer_type() == 1) {
                                                        // Type 1 divides base_time by add_value using
                                                        // integer division. For example, 10 / 3 gives 3,
                                                        // which is kept. For 2 / 3, the result 0 is below 1,
                                                        // so the time stays 2 and base_add_profit is
                                                        // multiplied by 3 instead. base_time thus never
                                                        // drops below 1 here.
                                                        int time = homeManageGreenDaoEntity.getBase_time() / retListBeans.get(j).getAdd_value();
                                                        if (time >= 1) {
                                                            homeManageGreenDaoEntity.setBase_time(time);
                                                        } else {
                                                            homeManageGreenDaoEntity.setBase_add_profit(homeManageGreenDaoEntity.getBase_add_profit() * retListBeans.get(j).getAdd_value());
                                                        }
                                                    } else {
                                                        // Type 2 always multiplies base_add_profit by
                                                        // add_value. For example, 50 with a value of 2
                                                        // becomes 100.
                                                        homeManageGreenDaoEntity.setBase_add_profit(homeManageGreenDaoEntity.getBase_add_profit() * retListBeans.get(j).getAdd_value());
                                                    }
                                                    allHomeItem.set(i, homeManageGreenDaoEntity);
                                                    ManageDbHelper.getInstance(context).saveManage(allHomeItem.get(i));
                                                }
                                            }
                                        } else if (retListBeans.get(j).getBuffer_type() == 3) {
                                            // Type 3 raises the account's challenge count by
                                            // add_value and touches no building.
                                            AccountManager.getInstance().addChallengeCount(retListBeans.get(j).getAdd_value());
                                        }
                                    }
                                    // Only the last entry of the list feeds the finish toast, with
                                    // its reward, description and id. Earlier entries are applied
                                    // but not shown.
                                    ChallengeUpdateEntity.DataBean.RetListBean retListBean = retListBeans.get(retListBeans.size() - 1);
                                    DialogHelper.showChallengeFinishToast(context, retListBean.getAdd_reward(), retListBean.getDesc(), retListBean.getId());
                                }
                                // The refresh event waits for the account reload so listeners see
                                // the new challenge count and income.
                                AccountManager.getInstance().updateUserInfo(new AccountManager.ResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        EventBus.getDefault().post(new PositionHolder(1));
                                    }
                                });

                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "manage_challenge_update e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 获取推广列表
     */
    public static void loadPromotion(final Context context, String type) {
        Map<String, String> params = new HashMap<>();
        // The caller's type goes out as "p_type". The same dialog then shows whatever promotion
        // data the reply holds.
        params.put("p_type", type);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("https://town.example/behaviors/promotion_live")
                .params("business_data",encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "getPromotionData result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                PromotionEntry entry = GsonUtils.getGson().fromJson(result, PromotionEntry.class);
                                if (entry != null) {
                                    DialogHelper.showMerchantsDialog(context, entry);
                                }
                            } else if (code == 2) {
                                String message = jsonObject.optString("message");
                                ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "getPromotionData e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    /**
     * 获取转型列表
     */
    public static void loadIndustry(final Context context) {
        // No parameters are sent. The industry upgrade dialog opens only for a successful reply
        // that maps to a non-null entity.
        RetrofitHttpManager.post("https://town.example/manage/industry")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "industry result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                IndustryEntity entity = GsonUtils.getGson().fromJson(result, IndustryEntity.class);
                                if (entity != null) {
                                    DialogHelper.showIndustryLevelUpDialog(context, entity);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "industry e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 更新转型
     */
    public static void updateIndustry(final Context context, int level) {
        Map<String, String> params = new HashMap<>();
        // The level is sent as its decimal string. For example, 3 becomes "3".
        params.put("need_level", level + "");
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("https://town.example/manage/industry_update")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "industry_update result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int reward = data.optInt("reward");
                                String desc = data.optString("desc");
                                // The account refresh is requested before the reward dialog is
                                // shown. The dialog itself shows only the reward and description
                                // from this reply.
                                AccountManager.getInstance().updateUserInfo();
                                DialogHelper.showGetIndustryAwardDialog(context, reward, desc);
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "industry_update e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 领取红包
     */
    public static void sendRedPack(final Context context, String id, int level, int value, final RedPackCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("level", level + "");
        // level and value are sent as strings, with value under the key "count".
        params.put("count", value + "");
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("https://town.example/behaviors/red_pack")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "red_pack result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                // Unlike optJSONObject elsewhere, getJSONObject throws when "data"
                                // is missing. That exception ends in the catch below.
                                JSONObject data = jsonObject.getJSONObject("data");
                                int award = data.optInt("award");
                                // An award of 0, or a missing award, shows nothing, skips the
                                // refresh and never calls the callback.
                                if (award > 0) {
                                    String coinType = data.optString("coin_type");
                                    boolean isNovice = data.optBoolean("is_novice");
                                    // is_novice chooses between the guide award dialog and a
                                    // toast. The toast does not take the context.
                                    if (isNovice) {
                                        DialogHelper.showGetGuideAwardDialog(context, award, coinType);
                                    } else {
                                        DialogHelper.showGetCashOrGoldToast(award, coinType);
                                    }
                                    AccountManager.getInstance().updateUserInfo();
                                    if (callback != null) {
                                        // Runs only after a positive award, once the refresh has
                                        // been requested.
                                        callback.onRedPackSent();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "red_pack e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Signals that a red pack gave a positive award. It carries no amount, since the award is
     * already shown.
     */
    public interface RedPackCallback {
        void onRedPackSent();
    }

    /**
     * 获取绑定邀请码信息
     */
    public static void loadBindInfo(final Context context) {
        RetrofitHttpManager.post("https://town.example/bind/bind_info")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "getBindInfoData result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                InviteInfoEntity entity = GsonUtils.getGson().fromJson(result, InviteInfoEntity.class);
                                if (entity != null) {
                                    DialogHelper.showInviteInfoDialog(context, entity);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "getBindInfoData e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * 绑定邀请码
     */
    public static void bindDiamond(final Context context, String idCode, final BindDiamondCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The invite code entered is sent under the key "id".
        params.put("id", idCode);
        //加密
        String encryptParams = (AppConfig.encrypted == 1) ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("https://town.example/bind/bind_diamond")
                .params("business_data", encryptParams)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "getBindDiamondData result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The award stays a string and goes to the callback together with
                                // coin_type. This method shows no dialog, so the caller must
                                // present the result.
                                String award = data.optString("award");
                                String coinType = data.optString("coin_type");
                                if (callback != null) {
                                    callback.onBound(award, coinType);
                                }
                                // The refresh is requested after the callback returns, so the
                                // callback runs before any account data has changed.
                                AccountManager.getInstance().updateUserInfo();
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "getBindDiamondData e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Receives the award and coin type exactly as strings from the successful bind reply.
     */
    public interface BindDiamondCallback {
        void onBound(String award, String coinType);
    }

    /**
     * 获取钻石流水
     */
    public static void loadDiamondRecord(final Context context) {
        // No parameters are sent. The record dialog opens only on a successful reply.
        RetrofitHttpManager.post("https://town.example/behaviors/balance_record")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((String) result);
                    }

                    public void handleResponse(String result) {
                        AppLog.d("FeaturesUtil", "getDiamondRecordData result = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                DiamondRecordEntity entity = GsonUtils.getGson().fromJson(result, DiamondRecordEntity.class);
                                if (entity != null) {
                                    // Only the ret_list inside data is handed on. The rest of the
                                    // mapped reply is not used.
                                    DialogHelper.showDiamondRecordDialog(context, entity.getData().getRet_list());
                                }
                            }
                        } catch (Exception e) {
                            AppLog.d("FeaturesUtil", "getDiamondRecordData e = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
