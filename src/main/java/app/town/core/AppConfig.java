/*
 * Fetches behaviour settings from the server and holds them in static fields, so every screen
 * reads the same values once loadBehaviorsConfig has run. The load posts a request and parses the
 * JSON reply; only when its code is 1 does it overwrite the fields from the data object. The level
 * and page lists arrive as JSON text inside that object and are parsed with Gson. The callback
 * runs after a success, a reply with another code, a caught JSONException, or a network error.
 */
package app.town.core;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.legend.main.home.entry.PageBaseAddEntity;
import com.evmetix.legend.main.me.entry.LevelListEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为配置 (behaviors/config)
 */
public class AppConfig {
    /**
     * These stay 0 or null until a reply with code 1 arrives; after that each holds the value from
     * the last such reply.
     */
    public static int encrypted;
    public static int offTime;
    public static int noviceGuide;
    public static int reviewing;
    public static String userHelpUrl;
    public static String inviteRuleUrl;
    private static List<LevelListEntity> levelList;
    private static List<PageBaseAddEntity> pageBaseAddList;

    /**
     * The level is used directly as a 0-based index. A negative level, a level at or past the list
     * size, or a list not yet loaded gives null instead of throwing, so with three entries
     * getLevelInfo(3) returns null.
     */
    public static LevelListEntity getLevelInfo(int level) {
        return levelList != null && level >= 0 && level < levelList.size() ? levelList.get(level) : null;
    }

    public static List<LevelListEntity> getLevelList() {
        return levelList;
    }

    /**
     * Expects loadBehaviorsConfig to have filled the list and position to be in range; otherwise
     * the list access throws.
     */
    public static PageBaseAddEntity getPageBaseAdd(int position) {
        return pageBaseAddList.get(position);
    }

    public static void loadBehaviorsConfig(final Runnable callback) {
        RetrofitHttpManager.post("https://api.example/behaviors/config")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any code other than 1 leaves every field as it was, whether that is
                            // the default or a value from an earlier load.
                            if (jsonObject.optInt("code") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // optInt and optString fall back to their defaults when a key is
                                // absent, so a data object missing a key resets that setting
                                // instead of keeping the earlier value.
                                encrypted = data.optInt("encrypted");
                                offTime = data.optInt("off_time");
                                noviceGuide = data.optInt("novice_guide");
                                reviewing = data.optInt("reviewing");
                                userHelpUrl = data.optString("user_help_url");
                                inviteRuleUrl = data.optString("invite_rule_url");
                                Gson gson = new Gson();
                                // The TypeToken carries the generic element type, which a plain
                                // List.class would lose to erasure; Gson needs it to build
                                // LevelListEntity objects.
                                levelList = gson.fromJson(data.optString("level_list"),
                                        new TypeToken<List<LevelListEntity>>() {}.getType());
                                pageBaseAddList = gson.fromJson(data.optString("page_base_add"),
                                        new TypeToken<List<PageBaseAddEntity>>() {}.getType());
                            }
                        } catch (JSONException e) {
                            AppLog.d("AppConfig", "behaviors/config e = " + e.getMessage());
                        }
                        // Runs on the success path after parsing as well as in onError, so
                        // LauncherActivity can move on even when the config could not be read.
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }
}
