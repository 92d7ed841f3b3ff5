/*
 * Builds and shows the app's pop-up dialogs and custom toasts: WeChat login and agreement consent,
 * the diamond store and diamond rewards, challenges, promotions, industry upgrades, offline
 * earnings, invitations and withdrawal records. Most methods follow the same pattern: inflate a
 * layout into a Dialog styled BaseDialog, fill its views from a server entity or from
 * AccountManager, AppConfig and ManageDbHelper, wire click listeners, then show it. Rewarded
 * actions go through AdManager.showVideo and then FeaturesUtil.claimAdReward. Results reach the
 * caller's screen through the small callback interfaces declared at the bottom. The toast helpers
 * read the foreground activity from ActivityTracker and return silently when it is missing,
 * destroyed or finishing.
 */
package app.town.core;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.challenge.adapter.ChallengeAdapter;
import com.evmetix.legend.main.challenge.adapter.ChallengeListAdapter;
import com.evmetix.legend.main.challenge.entry.ChallengeEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.diamond.adapter.DiamondAdapter;
import com.evmetix.legend.main.diamond.adapter.DiamondRecordAdapter;
import com.evmetix.legend.main.diamond.entry.DiamondEntity;
import com.evmetix.legend.main.diamond.entry.DiamondRecordEntity;
import com.evmetix.legend.main.diamond.entry.PromotionEntry;
import com.evmetix.legend.main.industry.adapter.IndustryListAdapter;
import com.evmetix.legend.main.industry.entry.IndustryEntity;
import com.evmetix.legend.main.invite.adapter.InviteFriendAdapter;
import com.evmetix.legend.main.invite.adapter.InviteTaskAdapter;
import com.evmetix.legend.main.invite.entry.InviteInfoEntity;
import com.evmetix.legend.main.me.adapter.LevelListAdapter;
import com.evmetix.legend.main.me.entry.LevelListEntity;
import com.evmetix.legend.main.setting.SettingsActivity;
import com.evmetix.legend.main.withdraw.WithdrawActivity;
import com.evmetix.legend.main.withdraw.adapter.CashRecordAdapter;
import com.evmetix.legend.main.withdraw.adapter.WithListAdapter;
import com.evmetix.legend.main.withdraw.entry.CashRecordEntity;
import com.evmetix.legend.main.withdraw.entry.WithdrawEntity;
import com.evmetix.legend.main.withdraw.entry.WithdrawListEntity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holder of static factory methods with no fields of its own. All dialog state lives in the locals
 * each listener captures and in the singletons those listeners call, so two dialogs built by the
 * same method never share data.
 */
public class DialogHelper {

    /**
     * Shows a non-cancelable WeChat login dialog that asks the user to tick a consent box, and
     * returns the dialog. A tap on the login button always dismisses it. With the box unticked,
     * the flow moves to showLoginCheckDialog; with it ticked, a WeChat SendAuth request is sent.
     * Cancel in the check dialog calls this method again, which builds a fresh dialog with the box
     * unticked.
     */
    public static Dialog showLoginDialog(Context context) {
        BoxTrackReporter.report("login_dialog_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // When this AppConfig flag is 1, the wx_tips view is hidden. Any other value leaves it as
        // the layout defines it.
        if (AppConfig.reviewing == 1) {
            dialog.findViewById(R.id.wx_tips).setVisibility(View.GONE);
        }

        // The dismiss listener has an empty body, so dismissing this dialog triggers no follow-up
        // of its own.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dia) {
            }
        });

        // The tick state lives in a one-element array because the anonymous listeners can only
        // capture effectively final locals, yet they must flip the value. It starts false, so
        // every new login dialog opens unticked.
        final boolean[] checked = {false};
        ImageView checkBox = dialog.findViewById(R.id.check_box);
        checkBox.setVisibility(View.VISIBLE);
        checked[0] = false;
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the flag and swaps the drawable in the same step, so the image
                // always matches the state the login button will read.
                checked[0] = !checked[0];
                if (checked[0]) {
                    checkBox.setImageResource(R.drawable.login_check_select);
                } else {
                    checkBox.setImageResource(R.drawable.login_check_normal);
                }
            }
        });

        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before branching, so only one of the two dialogs is ever on screen:
                // the check dialog, or none while WeChat opens.
                dialog.dismiss();

                if (!checked[0]) {
                    showLoginCheckDialog(context);
                } else {

                    BoxTrackReporter.report("login_dialog_wx_click", null);

                    AppLog.d("WXTest", "dialog show");
                    // Sets the process-wide static marker before sendReq. Because it is a shared
                    // field, any later writer replaces this value.
                    StringDefaults.defaultText = "login_weChat";
                    // WeChat OAuth request with the snsapi_userinfo scope. The state is "state"
                    // followed by the current millisecond count (for example "state" + 123456789
                    // gives "state123456789"), so each request gets a different value.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "state" + System.currentTimeMillis();
                    boolean result = new WeChatApi(context).getApi().sendReq(req);
                    // A false result means the request could not be handed to WeChat. The user
                    // sees only a short toast, and the login dialog stays dismissed with no retry
                    // offered.
                    if (!result) {
                        Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Fills tv_user_rules with the consent lead-in and its two tappable agreement links.
        appendAgreementLinks(context, dialog.findViewById(R.id.tv_user_rules));
        // A newly built dialog is not yet showing, so this condition holds and show() runs on each
        // call.
        if (!dialog.isShowing()
                || !(AccountManager.getInstance().isLoggedIn())) {
            dialog.show();
        }
        // Returned so the caller can keep a handle to it, for example to dismiss it later.
        return dialog;
    }

    /**
     * Second step, reached when the user taps login without ticking consent. It puts the privacy
     * and user agreement links into tv_title and offers two buttons: cancel returns to a fresh
     * login dialog, and ok sends the same WeChat auth request as the ticked path. The dialog
     * cannot be dismissed by back or an outside touch.
     */
    private static void showLoginCheckDialog(Context context) {
        BoxTrackReporter.report("login_dialog_check_show", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_check_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.tv_title);

        // The title is assembled as privacy link, then the "and" string, then user agreement link.
        // Each link is its own SpannableString carrying a ClickableSpan from 0 to its full length
        // with SPAN_EXCLUSIVE_EXCLUSIVE, so text added at either edge is not clickable.
        SpannableString s1 = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString s2 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // A tap opens AppKeys.getPrivacyUrl() in X5WebViewActivity. The IntentCallback adds the
        // source tag p_user, the page title and the black-title flag to the intent before the
        // activity starts.
        s2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.d("tester", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getPrivacyUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            // Calls super first to keep the default link paint, then overrides the color and turns
            // off the underline. "#FA6400" and "#fffa6400" parse to the same opaque color, so both
            // links look alike.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s3 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        // Same construction as the privacy link, but it opens AppKeys.getUserAgreementUrl() with
        // the user agreement title.
        s3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.d("tester", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getUserAgreementUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fffa6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended in display order. append keeps the spans, and any text already in the view
        // stays in front of them.
        textView.append(s2);
        textView.append(s1);
        textView.append(s3);
        // A TextView with the default movement method ignores taps on ClickableSpans; without this
        // line the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses, so no text selection or context action starts on
        // the linked title.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Cancel opens a new login dialog rather than leaving nothing on screen. That dialog
        // starts unticked again.
        dialog.findViewById(R.id.lay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showLoginDialog(context);
            }
        });

        // Ok skips the checkbox and goes straight to the WeChat request. It runs the same steps as
        // the ticked path in showLoginDialog, including the toast when sendReq returns false.
        dialog.findViewById(R.id.lay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                BoxTrackReporter.report("login_dialog_wx_click", null);

                AppLog.d("WXTest", "dialog show");
                StringDefaults.defaultText = "login_weChat";
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();
                boolean result = new WeChatApi(context).getApi().sendReq(req);
                if (!result) {
                    Toast.makeText(context, "打开微信失败，请检查微信是否安装！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    /**
     * Appends four pieces to the given TextView: the login lead-in, the privacy link, the "and"
     * string and the user agreement link. It then makes the links tappable. Because it appends
     * rather than replaces, every call adds the whole sentence again to whatever text the view
     * already holds.
     */
    private static void appendAgreementLinks(Context context, TextView textView) {
        SpannableString s0 = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString s1 = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString s2 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        s2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.d("tester", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getPrivacyUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s3 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        s3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.d("tester", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getUserAgreementUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fffa6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(s0);
        textView.append(s2);
        textView.append(s1);
        textView.append(s3);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Builds the privacy notice but does not show it; the caller must call show() on the returned
     * dialog. Enter reports an event and dismisses. Cancel reports an event and calls onCancelled
     * but leaves the dialog open, so any closing on cancel is up to the callback. A null callback
     * makes cancel report only.
     */
    public static Dialog showOpenInfoProtectedDialog(Context context, CancelCallback callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);

        TextView tvEnter = dialog.findViewById(R.id.dialog_ok);
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both buttons report parameters built from five nulls; the two events differ only
                // by name.
                BoxTrackReporter.report("b_click_enter", TrackParams.buildParams(null, null, null, null, null));

                dialog.dismiss();
            }
        });

        TextView tvCancel = dialog.findViewById(R.id.dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BoxTrackReporter.report("b_click_cancel", TrackParams.buildParams(null, null, null, null, null));

                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });

        // dialog_description3 receives the lead-in text, then the two links joined by the "and"
        // string, built the same way as in appendAgreementLinks.
        TextView textView = dialog.findViewById(R.id.dialog_description3);


        SpannableString s0 = new SpannableString(context.getResources().getString(R.string.info_protected_desc3));
        SpannableString s1 = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString s2 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        s2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // These link taps also log the URL being opened, which the other link builders do
                // not.
                AppLog.d("tester", "close openPop " + AppKeys.getPrivacyUrl());
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getPrivacyUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s3 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        s3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppLog.d("tester", "close openPop " + AppKeys.getUserAgreementUrl());
                X5WebViewActivity.startWebViewActivity(context, AppKeys.getUserAgreementUrl(), new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA6400"));
                ds.setUnderlineText(false);
            }
        }, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(s0);
        textView.append(s2);
        textView.append(s1);
        textView.append(s3);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Only outside touches are blocked. setCancelable is not called here, unlike the other
        // dialogs, so the back key can still cancel this one.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows the level table as a full-width bottom sheet. The list comes from
     * AppConfig.getLevelList(), and level is passed to LevelListAdapter alongside it. Close is the
     * only way out, because back and outside touches are disabled.
     */
    public static void showLevelListDialog(Context context, int level) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_level_list);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Anchors the window to the bottom and forces its width to MATCH_PARENT. The attributes
        // must be written back with setAttributes for the new width to take effect.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // A null list leaves the RecyclerView without an adapter. The sheet then opens empty but
        // can still be closed.
        List<LevelListEntity> levelList = AppConfig.getLevelList();
        if (levelList != null) {
            RecyclerView mRlvLevel = dialog.findViewById(R.id.rlv_level);
            mRlvLevel.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            LevelListAdapter mAdapter = new LevelListAdapter(context, levelList, level);
            mRlvLevel.setAdapter(mAdapter);
        }

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the diamond store sheet from a server DiamondEntity. The data bean's diamond balance
     * is the only local copy of the balance: exchanges subtract from it, ad rewards add to it, and
     * tv_diamond_count is rewritten after each change. No callback reports the new balance back to
     * the caller.
     */
    public static void showDiamondStoreDialog(Context context, DiamondEntity result) {
        BoxTrackReporter.report("b_show_diamond_stor", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_diamond_stor);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // result.getData() must be non-null, because its balance is read on the very next lines.
        DiamondEntity.DataBean data = result.getData();
        TextView tv_diamond_count = dialog.findViewById(R.id.tv_diamond_count);
        tv_diamond_count.setText("" + data.getDiamond_balance());
        dialog.findViewById(R.id.tv_diamond_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickThrottle.isFastClick drops quick repeat taps, so a double tap does not
                // start two record loads or two exchanges.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                FeaturesUtil.loadDiamondRecord(context);
            }
        });
        // A null list skips both the grid and its item listener. The balance, record and close
        // views still work.
        List<DiamondEntity.DataBean.DiamondListBean> diamond_list = data.getDiamond_list();

        if (diamond_list != null) {
            RecyclerView mRlvDiamond = dialog.findViewById(R.id.rlv_diamond);
            // Two-column grid of store items; the item listener must be set before the adapter is
            // attached.
            mRlvDiamond.setLayoutManager(new GridLayoutManager(context, 2));
            DiamondAdapter mAdapter = new DiamondAdapter(context, diamond_list);
            mAdapter.setOnItemClickListener(new DiamondAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // Handles three cases in order. A bean with status 0 cannot be exchanged and
                    // shows its server toast. A balance at least equal to the cost starts an
                    // exchange. Otherwise the user is offered an ad for diamonds. Example: balance
                    // 50 and cost 30 goes to the exchange; balance 20 and cost 30 goes to the ad
                    // dialog.
                    DiamondEntity.DataBean.DiamondListBean bean = diamond_list.get(position);
                    if (bean.getStatus() == 0) {//判断商品能否兑换
                        ToastUtils.showToast(context, bean.getToast(), Toast.LENGTH_SHORT);
                    } else if (data.getDiamond_balance() >= bean.getDiamonds_num()) {//判断钻石是否足够
                        // The limit drops before the exchange request is sent, so onRewarded sees
                        // the post-exchange count. Example: a limit of 1 becomes 0 here, and the
                        // callback then marks the item unavailable.
                        bean.setLimit_num(bean.getLimit_num() - 1);//兑换后，剩余兑换次数减1 进行判断
                        FeaturesUtil.exchangeDiamond(context, bean.getId(), new FeaturesUtil.RewardCallback() {

                            @Override
                            public void onRewarded(int gold) {  //更新数据 dialog 以及 adapter
                                // At zero exchanges left, the bean switches to status 0 with a new
                                // toast, so the next tap on it lands in the first case. The int
                                // passed to this onRewarded is not read.
                                if (bean.getLimit_num() == 0) {
                                    bean.setStatus(0);
                                    bean.setToast("兑换次数达到上限，请兑换其他商品");
                                    diamond_list.set(position, bean);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // The cost is read again through data.getDiamond_list() at the
                                // same position and subtracted from the local balance. Example:
                                // balance 50 minus cost 30 shows 20.
                                data.setDiamond_balance(data.getDiamond_balance() - data.getDiamond_list().get(position).getDiamonds_num());

                                tv_diamond_count.setText("" + data.getDiamond_balance());
                            }
                        });
                    } else if (data.getDiamond_balance() < bean.getDiamonds_num()) {
                        // from=1 selects the second title and icon artwork in
                        // showGetDiamondDialog. The bean's ad type is reported and used for the
                        // claim. The granted amount is added to the local balance, and the label
                        // is redrawn.
                        showGetDiamondDialog(context, bean.getAd_type(), 1, new RewardCallback() {
                            @Override
                            public void onRewarded(int gold) {
                                data.setDiamond_balance(data.getDiamond_balance() + gold);
                                tv_diamond_count.setText("" + data.getDiamond_balance());
                            }
                        });
                    }

                }
            });
            mRlvDiamond.setAdapter(mAdapter);
        }
        // Tapping the balance opens the same ad offer with type "diamond" and the from=0 artwork.
        // Example: a balance of 20 plus a reward of 5 shows 25.
        tv_diamond_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGetDiamondDialog(context, "diamond", 0, new RewardCallback() {
                    @Override
                    public void onRewarded(int gold) {
                        data.setDiamond_balance(data.getDiamond_balance() + gold);
                        tv_diamond_count.setText("" + data.getDiamond_balance());
                    }
                });
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Offers a rewarded video for diamonds. dialogType tags the video-shown event and is the type
     * sent to claimAdReward. A from of 0 picks the first artwork set; any other value picks the
     * second. callback, if non-null, receives the amount only after a completed video and a
     * successful claim.
     */
    public static void showGetDiamondDialog(Context context, String dialogType, int from, RewardCallback callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_diamond);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView img_title = dialog.findViewById(R.id.img_title);
        ImageView icon = dialog.findViewById(R.id.icon);
        if (from == 0) {
            img_title.setBackgroundResource(R.drawable.dialog_get_diamong_title);
            icon.setBackgroundResource(R.drawable.dialog_diamong_icon);
        } else {
            img_title.setBackgroundResource(R.drawable.dialog_get_diamong_title2);
            icon.setBackgroundResource(R.drawable.dialog_diamong_icon2);
        }
        RelativeLayout lay_confirm = dialog.findViewById(R.id.lay_confirm);
        TextView tv_count = dialog.findViewById(R.id.tv_count);

        // The remaining count is read here for the label and again on each click, so a count that
        // hits zero after the dialog opened is still caught on tap. At zero the button is greyed
        // but stays clickable, and the click shows a toast instead.
        tv_count.setText(TextColorUtil.colorText("今日剩余" + AccountManager.getInstance().getDiamondLeftCount() + "次", "#FF603B"));
        if (AccountManager.getInstance().getDiamondLeftCount() == 0) {
            lay_confirm.setBackgroundResource(R.drawable.ad_btn_gray_bg);
        }
        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.getInstance().getDiamondLeftCount() == 0) {
                    ToastUtils.showToast(context, "今日次数已用完，明日再来", Toast.LENGTH_SHORT);
                } else {
                    // The dialog is dismissed before the video starts and does not come back after
                    // the ad.
                    dialog.dismiss();

                    // showVideo takes the listener, the slot from AdManager.getSlotId() and a null
                    // third argument. Only onShow and onResult act; onStart and onClose are empty.
                    AdManager.getInstance().showVideo(new AdManager.AdListener() {
                        @Override
                        public void onShow(String slotId) {
                            // Builds a new map on each show, so the b_show_video event carries
                            // exactly one dialogType entry.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dialogType", dialogType);
                            BoxTrackReporter.report("b_show_video", map);
                        }

                        @Override
                        public void onStart(String slotId) {

                        }

                        @Override
                        public void onResult(String slotId, boolean isSuccess) {
                            // isSuccess false means the video was skipped or failed. Nothing is
                            // claimed, the callback is not called, and the toast uses the host
                            // application context instead of the dialog's context.
                            if (!isSuccess) {
                                // 跳过视频，获取翻倍奖励失败
                                ToastUtils.showToast(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_SHORT);
                            } else {
                                //加钻
                                FeaturesUtil.claimAdReward(context, dialogType, new FeaturesUtil.RewardCallback() {
                                    @Override
                                    public void onRewarded(int reward) {
                                        // A null callback is allowed; the claim still runs, but
                                        // its amount goes nowhere.
                                        if (callback != null) {
                                            callback.onRewarded(reward);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onClose(String slotId) {

                        }
                    }, AdManager.getSlotId(), null);
                }
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Result pop-up after a diamond or gold grant. Type 0 shows the diamond artwork with desc in
     * the accent color; any other type shows the gold artwork with black text. Confirm and close
     * both only dismiss.
     */
    public static void showGetDiamondGoldDialog(Context context, String desc, int type) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_diamond_gold);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView img_title = dialog.findViewById(R.id.img_title);
        ImageView icon = dialog.findViewById(R.id.icon);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        if (type == 0) {
            img_title.setBackgroundResource(R.drawable.tv_get_diamond);
            icon.setBackgroundResource(R.drawable.get_diamong_icon);
            tv_desc.setTextColor(Color.parseColor("#FF603B"));
        } else {
            img_title.setBackgroundResource(R.drawable.tv_optain);
            icon.setBackgroundResource(R.drawable.diamond_stor_gold);
            tv_desc.setTextColor(Color.parseColor("#000000"));
        }
        RelativeLayout lay_confirm = dialog.findViewById(R.id.lay_confirm);
        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Challenge sheet: a five-column grid of page tabs sits over a list of that page's challenges.
     * page_list must hold at least one page, because page 0 fills the list on open. Choosing a tab
     * swaps the list in place through updateData with that page's ret_list and id, and resets the
     * rl_all header to its unselected background.
     */
    public static void showChallengeDialog(Context context, ChallengeEntity result) {
        BoxTrackReporter.report("b_show_challenge", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_challenge);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        RelativeLayout rl_all = dialog.findViewById(R.id.rl_all);
        ChallengeEntity.DataBean data = result.getData();
        List<ChallengeEntity.DataBean.PageListBean> page_list = data.getPage_list();

        RecyclerView mRlvPageList = dialog.findViewById(R.id.rlv_page_list);
        mRlvPageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The list adapter is created once, and later tab changes only feed it new data.
        List<ChallengeEntity.DataBean.PageListBean.RetListBean> ret_list = page_list.get(0).getRet_list();
        ChallengeListAdapter mAdapterList = new ChallengeListAdapter(context, ret_list, page_list.get(0).getId());
        mRlvPageList.setAdapter(mAdapterList);
        RecyclerView mRlvPage = dialog.findViewById(R.id.rlv_page);
        mRlvPage.setLayoutManager(new GridLayoutManager(context, 5));
        ChallengeAdapter mAdapter = new ChallengeAdapter(context, page_list);
        mAdapter.setOnItemClickListener(new ChallengeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The header background is reset first, so only one of the header and the grid
                // looks selected at a time.
                rl_all.setBackgroundResource(R.drawable.challenge_top_all_bg);
                mAdapterList.updateData(page_list.get(position).getRet_list(), page_list.get(position).getId());
            }
        });
        mRlvPage.setAdapter(mAdapter);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rl_all header works as an extra tab for the entry at index 10, the eleventh
                // page. It responds only when there are more than ten entries. Example: with 11
                // pages, it clears the grid selection with -1, shows the selected background and
                // loads page 10; with 10 pages, a tap does nothing.
                if (page_list.size() > 10) {
                    mAdapter.setSelectedPosition(-1);
                    mAdapter.notifyDataSetChanged();
                    rl_all.setBackgroundResource(R.drawable.challenge_top_all_select_bg);
                    mAdapterList.updateData(page_list.get(10).getRet_list(), page_list.get(10).getId());
                }
            }
        });
        TextView tv_progress = dialog.findViewById(R.id.tv_progress);
        // Shows finished over total; for example, 3 and 12 render as 3/12.
        tv_progress.setText("达成挑战 " + data.getFinished_count() + "/" + data.getAll_count());
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Promotion offer pop-up that lets the user watch a video for gold_time minutes of income. The
     * title decides the artwork set, the event name and the icon's top margin. left_num decides
     * the button color and whether a tap starts the video.
     */
    public static void showMerchantsDialog(Context context, PromotionEntry result) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_merchants);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        PromotionEntry.DataBean bean = result.getData();
        ImageView img_title = dialog.findViewById(R.id.img_title);
        ImageView img_icon = dialog.findViewById(R.id.img_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        // Only an exact match on this title takes the first branch; every other title gets the
        // second artwork and the b_show_live event. The title must be non-null because equals is
        // called on it.
        if (bean.getTitle().equals("招商引资")) {
            BoxTrackReporter.report("b_show_merchants", null);
            img_title.setBackgroundResource(R.drawable.tv_merchants);
            img_icon.setBackgroundResource(R.drawable.dialog_merchants_icon);
            // dp2px converts the margin for the current screen density. For example, 62 dp becomes
            // 186 px at a density of 3.0.
            layoutParams.topMargin = DensityUtils.dp2px(context, 62);
        } else {
            BoxTrackReporter.report("b_show_live", null);
            img_title.setBackgroundResource(R.drawable.tv_live);
            img_icon.setBackgroundResource(R.drawable.dialog_live_icon);
            layoutParams.topMargin = DensityUtils.dp2px(context, 52);
        }
        img_icon.setLayoutParams(layoutParams);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(bean.getDesc());
        TextView tv_desc2 = dialog.findViewById(R.id.tv_desc2);
        tv_desc2.setText(bean.getGold_time() + "分钟收益");
        TextView tv_count = dialog.findViewById(R.id.tv_count);
        tv_count.setText(TextColorUtil.colorText("今日剩余" + bean.getLeft_num() + "次", "#FF603B"));
        RelativeLayout lay_confirm = dialog.findViewById(R.id.lay_confirm);
        // Any left_num of 1 or more shows the active background; 0 or below shows the grey one.
        if (bean.getLeft_num() > 0) {
            lay_confirm.setBackgroundResource(R.drawable.ad_btn_bg);
        } else {
            lay_confirm.setBackgroundResource(R.drawable.ad_btn_gray_bg);
        }
        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // left_num is the server count from when the dialog was built and is not lowered
                // here, so this check uses that snapshot.
                if (bean.getLeft_num() <= 0) {
                    ToastUtils.showToast(context, "今日次数已用完,明日继续", Toast.LENGTH_LONG);
                } else {
                    dialog.dismiss();
                    // The toast is shown before the video, telling the user how many minutes of
                    // income the video earns.
                    ToastUtils.showToast(context, "观看视频即可获得" + bean.getGold_time() + "分钟收益", Toast.LENGTH_LONG);
                    AdManager.getInstance().showVideo(new AdManager.AdListener() {
                        @Override
                        public void onShow(String slotId) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dialogType", bean.getAd_type());
                            BoxTrackReporter.report("b_show_video", map);
                        }

                        @Override
                        public void onStart(String slotId) {

                        }

                        @Override
                        public void onResult(String slotId, boolean isSuccess) {
                            if (!isSuccess) {
                                ToastUtils.showToast(BaseApplication.getHostContext(), "跳过视频, 获得收益失败", Toast.LENGTH_SHORT);
                            } else {
                                // The claim runs with the bean's ad type and a null callback, so
                                // nothing in this dialog reacts to the result.
                                FeaturesUtil.claimAdReward(context, bean.getAd_type(), null);
                            }
                        }

                        @Override
                        public void onClose(String slotId) {

                        }
                    }, AdManager.getSlotId(), null);
                }
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Result pop-up after a promotion reward. A type of "promotion" selects the first artwork with
     * a 95 dp icon margin; anything else selects the second with 80 dp. type must be non-null,
     * because equals is called on it.
     */
    public static void showGetMerchantsDialog(Context context, String type, String desc1, String desc2) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_merchants);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView img_title = dialog.findViewById(R.id.img_title);
        ImageView img_icon = dialog.findViewById(R.id.img_icon);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        if (type.equals("promotion")) {
            img_title.setBackgroundResource(R.drawable.tv_merchants);
            img_icon.setBackgroundResource(R.drawable.dialog_merchants_icon);
            layoutParams.topMargin = DensityUtils.dp2px(context, 95);
        } else {
            img_title.setBackgroundResource(R.drawable.tv_live);
            img_icon.setBackgroundResource(R.drawable.dialog_live_icon);
            layoutParams.topMargin = DensityUtils.dp2px(context, 80);
        }
        img_icon.setLayoutParams(layoutParams);

        TextView tv_desc1 = dialog.findViewById(R.id.tv_desc);
        TextView tv_desc2 = dialog.findViewById(R.id.tv_desc2);
        tv_desc1.setText(desc1);
        tv_desc2.setText(desc2);
        // Confirm and close both post PositionHolder(3) on the default EventBus before dismissing,
        // so subscribers hear about it whichever button is used.
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // post the position event to the event bus
                EventBus.getDefault().post(new PositionHolder(3));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PositionHolder(3));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Top-of-screen custom toast for a finished challenge. It shows "x" plus amount, desc and the
     * icon for manageId, then plays a sound when enabled. It returns without effect when the
     * tracked activity is null, destroyed or finishing, because that activity's inflater builds
     * the view. The activity parameter is used only for the sound.
     */
    public static void showChallengeFinishToast(Context activity, int amount, String desc, String manageId) {
        if (ActivityTracker.getInstance().getActivity() == null
                || ActivityTracker.getInstance().getActivity().isDestroyed()
                || ActivityTracker.getInstance().getActivity().isFinishing()
        ) {
            return;
        }

        // The Toast is built on the application context, while its view comes from the live
        // activity's inflater. Inflating with a null parent gives the root no parent layout
        // params.
        Toast mToast = new Toast(BaseApplication.getContext());
        View mView = LayoutInflater.from(ActivityTracker.getInstance().getActivity()).inflate(R.layout.toast_challenge_finish, null);
        TextView tv_reward = mView.findViewById(R.id.tv_reward);
        tv_reward.setText("x" + amount);
        TextView tv_desc = mView.findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        ImageView img_icon = mView.findViewById(R.id.img_icon);
        // manageId must be non-null, because getManageIconRes calls equals on it.
        img_icon.setBackgroundResource(getManageIconRes(manageId));
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
        //默认为true, 如果用户关闭背景音则不再播放
        if (SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
            // Plays through the MusicPlayer singleton, using the activity parameter as its
            // context.
            MusicPlayer.getInstance().playRawResource(activity, R.raw.finish_challenge_bg);
        }
    }

    /**
     * Maps the exact strings "1" to "10" onto manage_01 to manage_10. Any other string, such as
     * "0", "11", "01" or " 1", gets manage_all. For example, "7" returns manage_07.
     */
    public static int getManageIconRes(String index) {
        if (index.equals("1")) {
            return R.drawable.manage_01;
        } else if (index.equals("2")) {
            return R.drawable.manage_02;
        } else if (index.equals("3")) {
            return R.drawable.manage_03;
        } else if (index.equals("4")) {
            return R.drawable.manage_04;
        } else if (index.equals("5")) {
            return R.drawable.manage_05;
        } else if (index.equals("6")) {
            return R.drawable.manage_06;
        } else if (index.equals("7")) {
            return R.drawable.manage_07;
        } else if (index.equals("8")) {
            return R.drawable.manage_08;
        } else if (index.equals("9")) {
            return R.drawable.manage_09;
        } else if (index.equals("10")) {
            return R.drawable.manage_10;
        } else {
            return R.drawable.manage_all;
        }
    }

    /**
     * Reward toast that shows "x" plus amount. A coinType of exactly "cash" shows the cash icon;
     * any other value shows the gold icon. It has the same foreground-activity guard as the other
     * toasts, and coinType must be non-null.
     */
    public static void showGetCashOrGoldToast(int amount, String coinType) {
        if (ActivityTracker.getInstance().getActivity() == null
                || ActivityTracker.getInstance().getActivity().isDestroyed()
                || ActivityTracker.getInstance().getActivity().isFinishing()
        ) {
            return;
        }

        Toast mToast = new Toast(BaseApplication.getContext());
        View mView = LayoutInflater.from(ActivityTracker.getInstance().getActivity()).inflate(R.layout.get_cash_or_gold, null);
        TextView tv_reward = mView.findViewById(R.id.tv_reward);
        tv_reward.setText("x" + amount);
        ImageView img_cash = mView.findViewById(R.id.img_cash);
        ImageView img_gold = mView.findViewById(R.id.img_gold);
        if (coinType.equals("cash")) {
            img_cash.setVisibility(View.VISIBLE);
            img_gold.setVisibility(View.GONE);
        } else {
            img_cash.setVisibility(View.GONE);
            img_gold.setVisibility(View.VISIBLE);
        }
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();

    }

    /**
     * Starter-reward pop-up that shows amount followed by a fixed suffix; coinType is not read.
     * Confirm is the only listener wired, and back and outside touches are disabled. Confirm posts
     * PositionHolder(2), reports the close event and dismisses.
     */
    public static void showGetGuideAwardDialog(Context context, int amount, String coinType) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_guide_award);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(amount + "红包券");
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 新手礼包领取通知 关闭弹窗
                EventBus.getDefault().post(new PositionHolder(2));
                BoxTrackReporter.report("u_click_close_guide_dialog", null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Bottom sheet that lists industries. Tapping one dismisses the sheet and passes that item's
     * need_level to FeaturesUtil.updateIndustry. result.getData() and its list go straight to the
     * adapter without null checks.
     */
    public static void showIndustryLevelUpDialog(Context context, IndustryEntity result) {
        BoxTrackReporter.report("b_show_industry_level_up", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_industry_level_up);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        List<IndustryEntity.DataBean.IndustryListBean> industry_list = result.getData().getIndustry_list();
        RecyclerView mRlvLevel = dialog.findViewById(R.id.rlv_level);
        mRlvLevel.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        IndustryListAdapter mAdapter = new IndustryListAdapter(context, industry_list);
        mAdapter.setOnItemClickListener(new IndustryListAdapter.IndustryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog.dismiss();
                FeaturesUtil.updateIndustry(context, industry_list.get(position).getNeed_level());
            }
        });

        mRlvLevel.setAdapter(mAdapter);


        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows amount with a currency suffix; for example, 5 gives "5元". Confirm starts
     * WithdrawActivity from the given context and then dismisses. Close only dismisses.
     */
    public static void showGetIndustryAwardDialog(Context context, int amount, String desc) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_industry_award);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_award = dialog.findViewById(R.id.tv_award);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_award.setText(amount + "元");
        tv_desc.setText(desc);
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, WithdrawActivity.class));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers a video that doubles a reward of dialogType. When AccountManager's double count is
     * above zero, it dismisses, plays the video and, on success, claims with a null callback. At
     * zero it keeps the dialog open and shows a toast. Example: a count of 1 plays the video; a
     * count of 0 only shows the toast.
     */
    public static void showDoubledDialog(Context context, String dialogType) {
        BoxTrackReporter.report("b_show_doubled_dialog", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_doubled);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.getInstance().getVideoDoubleCount() > 0) {
                    dialog.dismiss();
                    AdManager.getInstance().showVideo(new AdManager.AdListener() {
                        @Override
                        public void onShow(String slotId) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dialogType", dialogType);
                            BoxTrackReporter.report("b_show_video", map);
                        }

                        @Override
                        public void onStart(String slotId) {

                        }

                        @Override
                        public void onResult(String slotId, boolean isSuccess) {
                            if (!isSuccess) {
                                // 跳过视频，获取翻倍奖励失败
                                ToastUtils.showToast(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_SHORT);
                            } else {
                                FeaturesUtil.claimAdReward(context, dialogType, null);
                            }
                        }

                        @Override
                        public void onClose(String slotId) {

                        }
                    }, AdManager.getSlotId(), null);

                } else {
                    ToastUtils.showToast(context, "翻倍视频次数已用完", Toast.LENGTH_SHORT);
                }
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Toast that uses only its layout, with no bound data. The context argument is not read; the
     * tracked activity is used instead.
     */
    public static void showDoubledRewardToast(Context context) {
        if (ActivityTracker.getInstance().getActivity() == null
                || ActivityTracker.getInstance().getActivity().isDestroyed()
                || ActivityTracker.getInstance().getActivity().isFinishing()
        ) {
            return;
        }
        Toast mToast = new Toast(BaseApplication.getContext());
        View mView = LayoutInflater.from(ActivityTracker.getInstance().getActivity()).inflate(R.layout.dialog_doubled_reward, null);
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Shows desc in the offline-reward toast. showOffLineDialog passes it the formatted amount
     * plus the unit name.
     */
    public static void showOfflineRewardToast(String desc) {
        if (ActivityTracker.getInstance().getActivity() == null
                || ActivityTracker.getInstance().getActivity().isDestroyed()
                || ActivityTracker.getInstance().getActivity().isFinishing()
        ) {
            return;
        }
        Toast mToast = new Toast(BaseApplication.getContext());
        View mView = LayoutInflater.from(ActivityTracker.getInstance().getActivity()).inflate(R.layout.dialog_offline_reward, null);
        TextView tv = mView.findViewById(R.id.tv_desc);
        tv.setText(desc);
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Profile card built from local sources: gold totals from ManageDbHelper, name, id and counts
     * from AccountManager, and the level name from AppConfig. Setting dismisses and opens
     * SettingsActivity; close only dismisses.
     */
    public static void showMyInfoDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_my_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        MyGoldEntry entry = ManageDbHelper.getInstance(context).loadGold();
        // "#.###" keeps up to three decimals and drops trailing zeros. For example, 12.34567 shows
        // as 12.346 and 5.0 shows as 5. The unit name from GoldCalculator.unitName follows the
        // number.
        DecimalFormat df = new DecimalFormat("#.###");
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_id = dialog.findViewById(R.id.tv_id);
        TextView tv_total_gold = dialog.findViewById(R.id.tv_total_gold);

        TextView tv_level = dialog.findViewById(R.id.tv_level);
        TextView tv_challenge_count = dialog.findViewById(R.id.tv_challenge_count);
        TextView tv_ad_count = dialog.findViewById(R.id.tv_ad_count);

        // Only an empty display name is replaced by the fixed placeholder; a null name does not
        // equal "" and goes to setText as is.
        tv_name.setText("".equals(AccountManager.getInstance().getDisplayName()) ? "尼古拉斯赵四" : AccountManager.getInstance().getDisplayName());
        tv_id.setText("ID:" + AccountManager.getInstance().getUserId());
        tv_total_gold.setText(df.format(entry.getTotalMoney()) + GoldCalculator.unitName(entry.getTotalUnit()));

        tv_challenge_count.setText(AccountManager.getInstance().getChallengeCount() + "次");
        tv_ad_count.setText(AccountManager.getInstance().getTotalVideoCount() + "次");
        LevelListEntity mLevelEntity = AppConfig.getLevelInfo(entry.getLevel());
        // An unknown level leaves tv_level with the layout's own text.
        if (mLevelEntity != null) {
            tv_level.setText("" + mLevelEntity.getName());
        }

        dialog.findViewById(R.id.lay_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                context.startActivity(new Intent(context, SettingsActivity.class));
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Invitation sheet showing the user's own invite code, either the master's details or a
     * code-entry button, the rule link, the reward tasks and the bound friends, plus a share
     * button. With null data, only close works. A claim marks its row as status 2 in the local
     * list and shows the diamond amount. Binding a master updates the header through
     * BindResultCallback without reloading the sheet.
     */
    public static void showInviteInfoDialog(Context context, InviteInfoEntity result) {
        BoxTrackReporter.report("b_show_invite_friend", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_invite_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Every view below is filled and wired only inside this check. Null data leaves the layout
        // defaults and leaves the buttons inactive.
        InviteInfoEntity.DataBean data = result.getData();
        if (data != null) {
            InviteInfoEntity.DataBean.InviteInfoBean invite_info = data.getInvite_info();
            TextView my_code = dialog.findViewById(R.id.my_code);

            my_code.setText("我的邀请码：" + invite_info.getInvite_code());
            TextView tv_master = dialog.findViewById(R.id.tv_master);
            RelativeLayout lay_code = dialog.findViewById(R.id.lay_code);
            TextView tv_master_name = dialog.findViewById(R.id.tv_master_name);
            TextView tv_master_id = dialog.findViewById(R.id.tv_master_id);
            // An empty is_bind means no master yet, so the code-entry button shows and the name
            // and id hide. Otherwise is_bind is displayed as the master's id next to the nickname.
            if (invite_info.getIs_bind().equals("")) {
                tv_master.setText("暂无师傅");
                lay_code.setVisibility(View.VISIBLE);
                tv_master_name.setVisibility(View.GONE);
                tv_master_id.setVisibility(View.GONE);
            } else {
                tv_master.setText("我的师傅");
                lay_code.setVisibility(View.GONE);
                tv_master_name.setVisibility(View.VISIBLE);
                tv_master_id.setVisibility(View.VISIBLE);
                tv_master_name.setText(invite_info.getNick_name());
                tv_master_id.setText(invite_info.getIs_bind());
            }
            ImageView avatar = dialog.findViewById(R.id.avatar);
            // friend_avatar_default is passed as the default drawable for the avatar.
            ImageLoader.load(avatar, invite_info.getAvatar_image(), R.drawable.friend_avatar_default);

            ImageView img_rule = dialog.findViewById(R.id.img_rule);
            img_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rule page URL is read from AppConfig.inviteRuleUrl when the user taps,
                    // not when the sheet is built.
                    X5WebViewActivity.startWebViewActivity(context, AppConfig.inviteRuleUrl, new X5WebViewActivity.IntentCallback() {
                        @Override
                        public void onIntent(Intent intent) {
                            intent.putExtra("from", "p_invite");
                            intent.putExtra("title", "邀请规则");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            });

            List<InviteInfoEntity.DataBean.InviteTaskBean> inviteTasks = data.getInvite_task();
            RecyclerView mRlvTask = dialog.findViewById(R.id.rlv_task);
            mRlvTask.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            InviteTaskAdapter mAdapterTask = new InviteTaskAdapter(context, inviteTasks);
            mAdapterTask.setListener(new InviteTaskAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Claims the task's diamonds by its id. On success, the row is set to status
                    // 2, every row is redrawn, and the diamond count from the server is shown.
                    // nextTaskId is not used.
                    FeaturesUtil.bindDiamond(context, inviteTasks.get(position).getId(), new FeaturesUtil.BindDiamondCallback() {

                        @Override
                        public void onBound(String diamondCount, String nextTaskId) {
                            InviteInfoEntity.DataBean.InviteTaskBean bean = inviteTasks.get(position);
                            // set(position, bean) puts the same object back, so the status change
                            // is already in the list before notifyDataSetChanged rebinds every
                            // row.
                            bean.setDiamond_status(2);
                            inviteTasks.set(position, bean);
                            mAdapterTask.notifyDataSetChanged();
                            // The message is built from the server's diamondCount string between
                            // two fixed pieces of text.
                            showInviteGetDiamondDialog(context, "获得" + diamondCount + "钻石");
                        }
                    });
                }
            });
            mRlvTask.setAdapter(mAdapterTask);


            List<InviteInfoEntity.DataBean.BindListBean> bind_list = data.getBind_list();
            RecyclerView mRlvFriend = dialog.findViewById(R.id.rlv_friend);
            // Horizontal strip of bound friends.
            mRlvFriend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            InviteFriendAdapter mAdapter = new InviteFriendAdapter(context, bind_list);
            mAdapter.setListener(new InviteFriendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The same claim flow as the tasks, keyed by the friend's id.
                    FeaturesUtil.bindDiamond(context, bind_list.get(position).getId(), new FeaturesUtil.BindDiamondCallback() {

                        @Override
                        public void onBound(String diamondCount, String nextTaskId) {
                            InviteInfoEntity.DataBean.BindListBean bean = bind_list.get(position);
                            bean.setDiamond_status(2);
                            bind_list.set(position, bean);
                            mAdapter.notifyDataSetChanged();
                            showInviteGetDiamondDialog(context, "获得" + diamondCount + "钻石");
                        }
                    });
                }
            });
            mRlvFriend.setAdapter(mAdapter);

            lay_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users who are not logged in, or who are tourists, are sent to the login
                    // dialog; binding a master opens only for a full account.
                    if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().isTourist()) {
                        showLoginDialog(context);
                    } else {
                        showInviteFriendsDialog(context, new BindResultCallback() {
                            @Override
                            public void onBound(String res, String nickName, String avatarUrl) {
                                // Mirrors the bound branch above, so the header looks the same as
                                // if the sheet had been reloaded with is_bind set.
                                tv_master.setText("我的师傅");
                                lay_code.setVisibility(View.GONE);
                                tv_master_name.setVisibility(View.VISIBLE);
                                tv_master_id.setVisibility(View.VISIBLE);
                                tv_master_name.setText(nickName);
                                tv_master_id.setText(res);
                                ImageLoader.load(avatar, avatarUrl, R.drawable.friend_avatar_default);
                            }
                        });
                    }
                }
            });
            dialog.findViewById(R.id.lay_invite_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().isTourist()) {
                        showLoginDialog(context);
                    } else {
                        // Fetches a share URL and passes it to shareToWeChat. Only code 1 shares;
                        // other codes do nothing, network errors are ignored, and a body that
                        // fails to parse dismisses the whole sheet.
                        RetrofitHttpManager.post("https://api.example/bind/share_url").execute(new SimpleCallBack() {
                            @Override
                            public void onSuccess(Object t) {
                                parseShareUrl((String) t);
                            }

                            @Override
                            public void onError(ApiException e) {
                            }

                            void parseShareUrl(String jsonData) {
                                try {
                                    JSONObject object = new JSONObject(jsonData);
                                    int code = object.getInt("code");
                                    if (code == 1) {
                                        JSONObject data = object.getJSONObject("data");
                                        // optString returns "" when share_url is missing, and
                                        // shareToWeChat returns at once on empty text.
                                        String result = data.optString("share_url");
                                        shareToWeChat(result);
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shares plain text through WeChat's share screen. Empty or null text returns at once. It
     * checks that the package is installed against the tracked activity, then has that activity
     * start an explicit ACTION_SEND intent. Any exception thrown inside the try block is caught
     * and printed.
     */
    public static void shareToWeChat(String shareText) {
        AppLog.d("DialogHelper", "appShare json=" + shareText);
        if (TextUtils.isEmpty(shareText)) {
            return;
        }

        try {
            boolean isWxInstalled = AppInstallUtil.isInstalled(ActivityTracker.getInstance().getActivity(), "com.tencent.mm");
            if (!isWxInstalled) {
                // When WeChat is missing, only a toast on the application context is shown.
                Toast.makeText(BaseApplication.getContext(), "调起微信失败，请检查是否安装了最新版微信", Toast.LENGTH_SHORT).show();
            } else {
                AppLog.d("DialogHelper", "appShare content=" + shareText);
                Intent intent = new Intent();
                // The explicit component targets WeChat's share screen directly, so no chooser
                // appears. If that activity does not exist, startActivity throws and the catch
                // block handles it.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);//内容
                // FLAG_ACTIVITY_NEW_TASK starts the share screen in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityTracker.getInstance().getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code-entry pop-up that binds the entered invite code as the user's master. On code 1, the
     * server's res, nick_name and avatar_image go to onBound and the dialog closes. Any other code
     * keeps the dialog open with the input cleared, a red hint and the server message. Network or
     * parse errors just dismiss.
     */
    public static void showInviteFriendsDialog(Context context, BindResultCallback callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_invite_friends);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        EditText inviteCodeInput = dialog.findViewById(R.id.account_name_text);
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and sends nothing; whitespace alone is not empty
                // and is sent.
                if (TextUtils.isEmpty(inviteCodeInput.getText().toString())) {
                    ToastUtils.showToast(context, "请输入好友邀请码", Toast.LENGTH_LONG);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("teacherId", inviteCodeInput.getText().toString());
                    // The body is {"teacherId": code} as JSON, for example {"teacherId":"ABC"}. It
                    // is AES-encrypted by AesUtils when AppConfig.encrypted is 1, sent as is
                    // otherwise, and placed in the business_data form field either way.
                    String params = AppConfig.encrypted == 1 ? AesUtils.encrypt(new Gson().toJson(map)) : new Gson().toJson(map);// 加密

                    RetrofitHttpManager.post("https://api.example/bind/bind")
                            .params("business_data", params)
                            .execute(new SimpleCallBack() {
                                @Override
                                public void onSuccess(Object t) {
                                    handleBindResponse((String) t);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    dialog.dismiss();
                                }

                                private void handleBindResponse(String jsonData) {
                                    try {
                                        JSONObject object = new JSONObject(jsonData);
                                        int code = object.getInt("code");
                                        // optString returns "" when message is missing, so the
                                        // failure toast can be blank.
                                        String message = object.optString("message");
                                        if (code == 1) {
                                            JSONObject data = object.getJSONObject("data");
                                            String result = data.optString("res");
                                            String nickName = data.optString("nick_name");
                                            String avatarUrl = data.optString("avatar_image");
                                            // The callback runs before dismiss, so the invite
                                            // sheet's header is already updated when this dialog
                                            // closes.
                                            if (callback != null) {
                                                callback.onBound(result, nickName, avatarUrl);
                                            }
                                            dialog.dismiss();
                                        } else {
                                            // Clearing the text lets the red hint show in place of
                                            // the rejected code.
                                            inviteCodeInput.setText("");
                                            inviteCodeInput.setHint("*无效的邀请码");
                                            inviteCodeInput.setHintTextColor(Color.parseColor("#F56868"));
                                            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        dialog.dismiss();
                                    }

                                }
                            });
                }
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain message pop-up: both buttons only dismiss. The invite sheet passes the claimed diamond
     * count inside its message.
     */
    public static void showInviteGetDiamondDialog(Context context, String desc) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_invite_get_diamond);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offline earnings pop-up. time goes both to TimeFormatter for the label and to
     * GoldCalculator.calculateGold for the amount. myGoldEntry is the raw result, and
     * toDisplayEntry gives the value shown. Close credits myGoldEntry to MainActivity. A completed
     * video with a successful claim credits toDisplayEntry(myGoldEntry) instead and shows a toast.
     * context must be a MainActivity, because both paths cast it before the instanceof check.
     */
    public static void showOffLineDialog(Context context, int time) {
        BoxTrackReporter.report("b_show_off_line_dialog", null);
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_off_line);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        TextView tv_desc2 = dialog.findViewById(R.id.tv_desc2);
        tv_desc2.setText("离线时间" + TimeFormatter.format(time));
        MyGoldEntry myGoldEntry = GoldCalculator.calculateGold(context, time);
        MyGoldEntry entry = GoldCalculator.toDisplayEntry(myGoldEntry);
        DecimalFormat df = new DecimalFormat("#.###");
        // The displayed amount uses the same three-decimal format as the profile card, followed by
        // the unit name for the display entry's unit.
        tv_desc.setText(df.format(entry.getMoney()) + GoldCalculator.unitName(entry.getUnit()));
        dialog.findViewById(R.id.lay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is gone before the video plays. A skipped video shows a toast and
                // credits nothing; only the close button credits without a video.
                dialog.dismiss();
                AdManager.getInstance().showVideo(new AdManager.AdListener() {
                    @Override
                    public void onShow(String slotId) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialogType", "offline");
                        BoxTrackReporter.report("b_show_video", map);
                    }

                    @Override
                    public void onStart(String slotId) {

                    }

                    @Override
                    public void onResult(String slotId, boolean isSuccess) {
                        if (!isSuccess) {
                            // 跳过视频，获取翻倍奖励失败
                            ToastUtils.showToast(BaseApplication.getHostContext(), "跳过视频,获取翻倍奖励失败", Toast.LENGTH_SHORT);
                        } else {
                            FeaturesUtil.claimAdReward(context, "offline", new FeaturesUtil.RewardCallback() {
                                @Override
                                public void onRewarded(int reward) {
                                    // The cast throws ClassCastException for any context that is
                                    // not a MainActivity. A destroyed activity is skipped, so
                                    // nothing is credited in that case.
                                    MainActivity activity = (MainActivity) context;
                                    if (activity instanceof MainActivity && !activity.isDestroyed()) {
                                        // The toast text is formatted from a copy of the raw
                                        // entry, using its money and unit name.
                                        MyGoldEntry entry =  GoldCalculator.copyEntry(myGoldEntry);
                                        activity.addOffLineMoney(GoldCalculator.toDisplayEntry(myGoldEntry));
                                        showOfflineRewardToast(new DecimalFormat("#.###").format(entry.getMoney()) + GoldCalculator.unitName(entry.getUnit()));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClose(String slotId) {

                    }
                }, AdManager.getSlotId(), null);
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // The close path credits the raw entry directly, with the same MainActivity cast
                // and destroyed check as the video path.
                MainActivity activity = (MainActivity) context;
                if (activity instanceof MainActivity && !activity.isDestroyed()) {
                    activity.addOffLineMoney(myGoldEntry);
                }
            }
        });
        dialog.show();
    }

    /**
     * desc is parsed as HTML, so tags in it style the text. Confirm calls onClicked before
     * dismissing; close only dismisses.
     */
    public static void showWithdrawTipDialog(Context context, String desc, ConfirmCallback callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_witdhdraw_tip);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText((Html.fromHtml(desc)));
        RelativeLayout lay_confirm = dialog.findViewById(R.id.lay_confirm);
        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClicked();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows the bean's toast text as HTML and its invite_num in the invite line. Confirm fetches a
     * share URL and shares it while leaving the dialog open. tv_withdraw always dismisses, and
     * calls onConfirmed only when btn_status is 2. Example: a btn_status of 1 just closes the
     * dialog.
     */
    public static void showWithdrawInviteTipDialog(Context context, WithdrawEntity.DataBean.ExtractListBean bean, WithdrawCallback callback) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_witdhdraw_invite_tip);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc);
        tv_desc.setText((Html.fromHtml(bean.getToast())));
        RelativeLayout lay_confirm = dialog.findViewById(R.id.lay_confirm);
        TextView tv_invite_num = dialog.findViewById(R.id.tv_invite_num);
        tv_invite_num.setText("邀请" + bean.getInvite_num() + "个好友");
        lay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same share-URL request as the invite sheet: code 1 shares, network errors
                // are ignored, and a body that fails to parse dismisses.
                RetrofitHttpManager.post("https://api.example/bind/share_url").execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        parseShareUrl((String) t);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    void parseShareUrl(String jsonData) {
                        try {
                            JSONObject object = new JSONObject(jsonData);
                            int code = object.getInt("code");
                            if (code == 1) {
                                JSONObject data = object.getJSONObject("data");
                                String result = data.optString("share_url");
                                shareToWeChat(result);
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tv_withdraw = dialog.findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null && bean.getBtn_status() == 2) {
                    callback.onConfirmed();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null or empty list shows the no-record text and leaves the RecyclerView without an
     * adapter; otherwise the rows are listed vertically.
     */
    public static void showCashRecordDialog(Context context, List<CashRecordEntity.DataBean.RecordsBean> result) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_cash_record);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_no_record = dialog.findViewById(R.id.tv_no_record);
        if (result == null || result.size() <= 0) {
            tv_no_record.setVisibility(View.VISIBLE);
        } else {
            tv_no_record.setVisibility(View.GONE);
            RecyclerView mRlvRecord = dialog.findViewById(R.id.rlv_record);
            mRlvRecord.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            CashRecordAdapter mAdapter = new CashRecordAdapter(context, result);
            mRlvRecord.setAdapter(mAdapter);
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows share_num in the header and the ret_list rows. Null data leaves both untouched, and a
     * null or empty ret_list shows the no-record text.
     */
    public static void showWithdrawListDialog(Context context, WithdrawListEntity result) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_with_list);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WithdrawListEntity.DataBean data = result.getData();
        if (data != null) {
            TextView tv_count = dialog.findViewById(R.id.tv_count);
            tv_count.setText("当前已有" + data.getShare_num() + "人获得每日分红奖励");
            TextView tv_no_record = dialog.findViewById(R.id.tv_no_record);
            List<WithdrawListEntity.DataBean.RetListBean> ret_list = data.getRet_list();
            if (ret_list == null || ret_list.size() <= 0) {
                tv_no_record.setVisibility(View.VISIBLE);
            } else {
                tv_no_record.setVisibility(View.GONE);
                RecyclerView mRlvList = dialog.findViewById(R.id.rlv_list);
                mRlvList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                WithListAdapter mAdapter = new WithListAdapter(context, ret_list);
                mRlvList.setAdapter(mAdapter);
            }
        }

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same pattern as the cash record dialog: a null or empty list shows the no-record
     * text; otherwise the diamond records are listed.
     */
    public static void showDiamondRecordDialog(Context context, List<DiamondRecordEntity.DataBean.RetListBean> result) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_diamond_record);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_no_record = dialog.findViewById(R.id.tv_no_record);
        if (result == null || result.size() <= 0) {
            tv_no_record.setVisibility(View.VISIBLE);
        } else {
            tv_no_record.setVisibility(View.GONE);
            RecyclerView mRlvRecord = dialog.findViewById(R.id.rlv_record);
            mRlvRecord.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            DiamondRecordAdapter mAdapter = new DiamondRecordAdapter(context, result);
            mRlvRecord.setAdapter(mAdapter);
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows desc with the icon for a zero-based index. Only close is wired, and back and outside
     * touches are disabled.
     */
    public static void showLockInfoDialog(Context context, String desc, int index) {
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_lock_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView img = dialog.findViewById(R.id.img);
        img.setBackgroundResource(getDialogManageIconRes(index));
        TextView tv = dialog.findViewById(R.id.tv_desc);
        tv.setText(desc);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Zero-based mapping: index 0 to 9 give dialog_manage_01 to dialog_manage_10, so 3 gives
     * dialog_manage_04. Any other value, negative or above 9, returns dialog_manage_02, the same
     * result as index 1.
     */
    public static int getDialogManageIconRes(int index) {
        if (index == 0) {
            return R.drawable.dialog_manage_01;
        } else if (index == 1) {
            return R.drawable.dialog_manage_02;
        } else if (index == 2) {
            return R.drawable.dialog_manage_03;
        } else if (index == 3) {
            return R.drawable.dialog_manage_04;
        } else if (index == 4) {
            return R.drawable.dialog_manage_05;
        } else if (index == 5) {
            return R.drawable.dialog_manage_06;
        } else if (index == 6) {
            return R.drawable.dialog_manage_07;
        } else if (index == 7) {
            return R.drawable.dialog_manage_08;
        } else if (index == 8) {
            return R.drawable.dialog_manage_09;
        } else if (index == 9) {
            return R.drawable.dialog_manage_10;
        } else {
            return R.drawable.dialog_manage_02;
        }
    }

    /**
     * Receives a successful bind with the server's res value and the master's nickname and avatar
     * URL. These were read with optString, so missing fields arrive as empty strings.
     */
    public interface BindResultCallback {
        void onBound(String result, String nickName, String avatarUrl);
    }

    /**
     * Receives the amount claimed after a rewarded video in showGetDiamondDialog; the diamond
     * store adds it to its local balance.
     */
    public interface RewardCallback {
        void onRewarded(int reward);
    }

    /**
     * Called by the privacy notice's cancel button, which does not dismiss the dialog first.
     */
    public interface CancelCallback {
        void onCancelled();
    }

    /**
     * Called by showWithdrawTipDialog's confirm button, before the dialog dismisses.
     */
    public interface ConfirmCallback {
        void onClicked();
    }

    /**
     * Called by tv_withdraw in showWithdrawInviteTipDialog after dismissal, and only when the
     * bean's btn_status is 2.
     */
    public interface WithdrawCallback {
        void onConfirmed();
    }
}
