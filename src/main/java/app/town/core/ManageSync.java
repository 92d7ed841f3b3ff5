/*
 * Gathers every home item and the stored gold record from the local database, adds the account's
 * change and profit coefficients, serializes all of it with Gson into one SyncManageBean and posts
 * it as the business_data parameter. The reply is only logged and errors are ignored, so a sync
 * never changes local state.
 */
package app.town.core;

import android.content.Context;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.home.sync.SyncManageBean;

import java.util.List;

/**
 * 经营数据同步更新
 */
public class ManageSync {

    /**
     * Fire and forget: callers get no result or failure signal, and the request finishes after
     * this method returns.
     */
    public static void sync(Context mContext) {
        List<HomeManageGreenDaoEntity> itemList = ManageDbHelper
                .getInstance(mContext).loadAllHomeItems();
        // loadGold() must return a record, since its fields are read below without a null check.
        MyGoldEntry goldEntry = ManageDbHelper.getInstance(mContext)
                .loadGold();
        SyncManageBean syncManageBean = new SyncManageBean();
        syncManageBean.setPage_list(itemList);
        // Current and total balances are each sent as a money and unit pair, exactly as they are
        // stored.
        syncManageBean.setCoin_balance(goldEntry.getMoney());
        syncManageBean.setCoin_unit(goldEntry.getUnit());
        syncManageBean.setTotal_coin_balance(goldEntry.getTotalMoney());
        syncManageBean.setTotal_coin_unit(goldEntry.getTotalUnit());
        syncManageBean.setCurrent_level(goldEntry.getLevel());
        syncManageBean.setChange_coe(AccountManager.getInstance().getChangeCoe());
        syncManageBean.setProfit_coe(AccountManager.getInstance().getProfitCoe());
        String json = new Gson().toJson(syncManageBean, SyncManageBean.class);
        String businessData;
        // Only an encrypted value of 1 sends the AesUtils.encrypt form. Any other value sends the raw
        // JSON under the same business_data key.
        if (AppConfig.encrypted == 1) {
            businessData = AesUtils.encrypt(json);
        } else {
            businessData = json;
        }

        PostRequest request = RetrofitHttpManager.post("https://api.example/manage/sync")
                .params("business_data", businessData);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The body is treated as a String and passed on only for logging.
                handleResult((String) t);
            }

            @Override
            public void onError(ApiException e) {
            }

            public void handleResult(String result) {
                AppLog.d("ManageSyncUtils", "manage/sync result = " + result);
            }
        });
    }

}
