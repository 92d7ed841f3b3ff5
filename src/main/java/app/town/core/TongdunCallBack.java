/*
 * Base callback for the account requests. Its onSuccess looks for data.tongdun_info in the reply
 * and, if it is non-empty, passes it to TongdunHelper.handleAccountAction on a new thread after a
 * 500 ms delay. onError does nothing, so subclasses handle errors themselves.
 */
package app.town.core;

import android.text.TextUtils;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;

import org.json.JSONObject;

/**
 * 同盾请求
 */
public abstract class TongdunCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onSuccess(T t) {
        try {
            // A reply without data throws here and is only logged, so the subclass's own parsing
            // still runs afterwards.
            JSONObject json = new JSONObject(t.toString());
            JSONObject dataJson = json.getJSONObject("data");
            if (dataJson != null) {
                final String tongdunInfo = dataJson.optString("tongdun_info");
                AppLog.d("trace", "tongdun_info=" + tongdunInfo);
                if (!TextUtils.isEmpty(tongdunInfo)) {
                    // Runs on its own thread so the 500 ms sleep does not block the callback
                    // thread.
                    ThreadUtils.newThread("initFMAgent", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            TongdunHelper.handleAccountAction(BaseApplication.getContext().getApplicationContext(), tongdunInfo);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            AppLog.d("trace", "BaseSimpleCallBack error:" + e.getMessage());
        }
    }

    @Override
    public void onError(ApiException e) {
    }
}
