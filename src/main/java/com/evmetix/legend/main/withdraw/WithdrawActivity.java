/*
 * Shows the user's cash balance and a list of withdrawal options, and lets the user withdraw or
 * open the history and list dialogs. onCreate registers with EventBus, builds the views and then
 * sends the info request. That request's callback refills the list shared with the adapter, sets
 * the rules, tip and level progress, and may lay a one-step guide over the first row. Row taps
 * come back from WithdrawListAdapter into onWithdrawClick, which either starts a withdrawal or
 * shows a dialog. A PositionHolder event with value 1 reloads the info and rewrites the balance
 * labels.
 */
package com.evmetix.legend.main.withdraw;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.base.AppBoxBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.evmetix.legend.R;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.me.entry.LevelListEntity;
import com.evmetix.legend.main.withdraw.adapter.WithdrawListAdapter;
import com.evmetix.legend.main.withdraw.entry.CashRecordEntity;
import com.evmetix.legend.main.withdraw.entry.WithdrawEntity;
import com.evmetix.legend.main.withdraw.entry.WithdrawListEntity;

import app.town.core.AccountManager;
import app.town.core.AppConfig;
import app.town.core.AppLog;
import app.town.core.BoxTrackReporter;
import app.town.core.ClickThrottle;
import app.town.core.DensityUtils;
import app.town.core.DialogHelper;
import app.town.core.GuideBuilder;
import app.town.core.GuideController;
import app.town.core.GuideInflateListener;
import app.town.core.GuideStepBuilder;
import app.town.core.GuideTip;
import app.town.core.ManageDbHelper;
import app.town.core.PositionHolder;
import app.town.core.ToastUtils;
import app.town.core.WithdrawRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 提现页面
 */
public class WithdrawActivity extends AppBoxBaseActivity implements View.OnClickListener {
    public static final String TAG = "WithdrawActivity";

    private TextView cashView;
    private TextView cashCoinView;
    /**
     * Set only when the guide is shown, so it stays null otherwise; the guide's own tap handler
     * removes it before acting.
     */
    private GuideController guideHelper;
    private RecyclerView listView;
    private WithdrawListAdapter withdrawAdapter;
    /**
     * The single list instance handed to the adapter. It is refilled in place and never
     * reassigned, so the adapter always sees the current items.
     */
    private List<WithdrawEntity.DataBean.ExtractListBean> extractList;
    private TextView cashingNotice;
    private TextView tipView;
    private ProgressBar levelProgress;
    private TextView levelView;
    /**
     * Gold record read from the local database in initViews. Its level later fills the progress
     * bar and picks the level name once the info arrives.
     */
    private MyGoldEntry goldEntry;
    private DecimalFormat moneyFormat;
    private DecimalFormat integerFormat;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Registered here and unregistered in onDestroy, so PositionHolder events reach
        // onMessageEvent only while this activity lives.
        EventBus.getDefault().register(this);
        // Fixed two decimals for the amount in yuan, so 3.456 becomes "3.46" and 0.5 becomes
        // "0.50"; the second pattern drops every decimal.
        moneyFormat = new DecimalFormat("#0.00");
        integerFormat = new DecimalFormat("#0");
        // The list must exist before initViews passes it to the adapter.
        extractList = new ArrayList<>();
        initViews();
        // Runs after initViews because its callback writes into the views and reads the goldEntry
        // loaded there.
        loadWithdrawInfo();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_bakc);
        backButton.setOnClickListener(this);
        cashView = findViewById(R.id.tv_cash);
        cashCoinView = findViewById(R.id.tv_cash2);
        cashView.setText(moneyFormat.format(AccountManager.getInstance().getCashBalance()) + "元");
        // Shows the same balance multiplied by 10000 with no decimals, so a balance of 1.5 shows
        // "1.50元" above and "15000" here.
        cashCoinView.setText(integerFormat.format(AccountManager.getInstance().getCashBalance() * 10000));
        cashingNotice = findViewById(R.id.txt_cashing_notice);
        tipView = findViewById(R.id.tv_tip);
        levelProgress = findViewById(R.id.progress);
        levelView = findViewById(R.id.tv_level);

        // Loaded synchronously, before the info request is sent, because that request's callback
        // reads its level.
        goldEntry = ManageDbHelper.getInstance(this).loadGold();

        listView = findViewById(R.id.rlv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        listView.setLayoutManager(layoutManager);
        withdrawAdapter = new WithdrawListAdapter(this, extractList);
        // The adapter reports only a position, which is mapped back to an item of the shared list
        // here.
        withdrawAdapter.setItemClickListener(new WithdrawListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onWithdrawClick(extractList.get(position));
            }
        });
        listView.setAdapter(withdrawAdapter);
        findViewById(R.id.cash_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped, so one burst of taps sends only one request.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                RetrofitHttpManager.post("https://api.example/behaviors/extract_record")
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showToast(WithdrawActivity.this, "请检查网络是否异常", Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onSuccess(String t) {
                                handleRecordResponse(t);
                            }

                            // Only a body whose code field is 1 is parsed into CashRecordEntity
                            // and shown as a records dialog. Other codes do nothing, and parse
                            // errors are only logged.
                            public void handleRecordResponse(String s) {
                                AppLog.d(TAG, "extract_record result = " + s);
                                try {
                                    final JSONObject json = new JSONObject(s);
                                    int code = json.optInt("code");
                                    if (code == 1) {
                                        CashRecordEntity cashRecordEntity = GsonUtils.getGson().fromJson(s, CashRecordEntity.class);
                                        if (cashRecordEntity != null) {
                                            DialogHelper.showCashRecordDialog(WithdrawActivity.this, cashRecordEntity.getData().getRecords());
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLog.d(TAG, "extract_record e = " + e.getMessage());
                                }
                            }
                        });
            }
        });

        findViewById(R.id.img_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                RetrofitHttpManager.post("https://api.example/behaviors/extract_list")
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showToast(WithdrawActivity.this, "请检查网络是否异常", Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onSuccess(String t) {
                                handleListResponse(t);
                            }

                            // Same flow as the record button, except that the body becomes a
                            // WithdrawListEntity shown in the list dialog.
                            public void handleListResponse(String s) {
                                AppLog.d(TAG, "extract_list result = " + s);
                                try {
                                    final JSONObject json = new JSONObject(s);
                                    int code = json.optInt("code");
                                    if (code == 1) {
                                        WithdrawListEntity withdrawListEntity = GsonUtils.getGson().fromJson(s, WithdrawListEntity.class);
                                        if (withdrawListEntity != null) {
                                            DialogHelper.showWithdrawListDialog(WithdrawActivity.this, withdrawListEntity);
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLog.d(TAG, "extract_list e = " + e.getMessage());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Decides what tapping a withdrawal option does. A user who is not logged in, or is a tourist,
     * gets the login dialog and nothing is reported. Otherwise the click is reported with the
     * amount, and then one of three things happens. With status 1 and btn_status 1 the withdrawal
     * is requested at once. With btn_status 2 the invite dialog is shown, and the withdrawal is
     * requested only on confirm. Any other combination shows the option's toast text in a tip
     * dialog whose confirm closes this activity.
     */
    private void onWithdrawClick(WithdrawEntity.DataBean.ExtractListBean dataBean) {
        if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().isTourist()) {
            DialogHelper.showLoginDialog(WithdrawActivity.this);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("money", dataBean.getAmount());
        BoxTrackReporter.report("u_click_cashing_btn", params);
        // Example: status 0 with btn_status 1 fails this test and gets the tip dialog, while
        // status 1 with btn_status 2 gets the invite dialog.
        if (dataBean.getStatus() == 1 && dataBean.getBtn_status() == 1) {
            WithdrawRequest.requestWithdraw(WithdrawActivity.this, dataBean.getAmount(), dataBean.getType(), dataBean.getTx_id());
        } else {
            if (dataBean.getBtn_status() != 2) {
                DialogHelper.showWithdrawTipDialog(WithdrawActivity.this, dataBean.getToast(), new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onClicked() {
                        finish();
                    }
                });
            } else {
                DialogHelper.showWithdrawInviteTipDialog(WithdrawActivity.this, dataBean, new DialogHelper.WithdrawCallback() {
                    @Override
                    public void onConfirmed() {
                        WithdrawRequest.requestWithdraw(WithdrawActivity.this, dataBean.getAmount(), dataBean.getType(), dataBean.getTx_id());
                    }
                });
            }
        }
    }

    /**
     * 加载提现信息
     */
    private void loadWithdrawInfo() {
        // Every call, including a reload from onMessageEvent, refills the list and may show the
        // guide again.
        RetrofitHttpManager.post("https://api.example/behaviors/extract_info")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showToast(WithdrawActivity.this, "请检查网络是否异常", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(String t) {
                        handleInfoResponse(t);
                    }

                    public void handleInfoResponse(String s) {
                        AppLog.d(TAG, "extract_info result = " + s);
                        try {
                            final JSONObject json = new JSONObject(s);
                            int code = json.optInt("code");
                            // Only code 1 updates the page; any other code leaves it unchanged and
                            // skips the guide.
                            if (code == 1) {
                                WithdrawEntity withdrawEntity = GsonUtils.getGson().fromJson(s, WithdrawEntity.class);
                                if (withdrawEntity != null) {
                                    WithdrawEntity.DataBean dataBean = withdrawEntity.getData();
                                    List<WithdrawEntity.DataBean.ExtractListBean> extractListBeans = dataBean.getExtract_list();
                                    // Cleared and refilled rather than reassigned because the
                                    // adapter holds this same list; notifyDataSetChanged then
                                    // redraws every row.
                                    extractList.clear();
                                    extractList.addAll(extractListBeans);

                                    withdrawAdapter.notifyDataSetChanged();
                                    // The rules and the tip arrive as HTML markup and are shown as
                                    // styled text.
                                    cashingNotice.setText(Html.fromHtml(dataBean.getExtract_rules()));
                                    tipView.setText(Html.fromHtml(dataBean.getDay_info().getDesc()));

                                    // The bar runs up to the level the server says is needed and
                                    // is filled to the locally stored level. For example,
                                    // need_level 10 and level 4 fill it to 4 of 10.
                                    levelProgress.setMax(dataBean.getDay_info().getNeed_level());
                                    levelProgress.setProgress(goldEntry.getLevel());

                                    // When no level entry is found, the label keeps its previous
                                    // text.
                                    LevelListEntity levelListEntity = AppConfig.getLevelInfo(goldEntry.getLevel());
                                    if (levelListEntity != null) {
                                        levelView.setText("" + levelListEntity.getName());
                                    }
                                }

                                // Called whenever code is 1, even if parsing gave no entity; the
                                // guide method checks the list size itself.
                                showGuideIfNeeded();
                            }
                        } catch (Exception e) {
                            // Any JSON, parsing or null error in the steps above is only logged,
                            // and the steps after the failure are skipped.
                            AppLog.d(TAG, "extract_info e = " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows a guide over the first withdrawal row only when the intent carries isGuide set to true
     * and the list is not empty.
     */
    private void showGuideIfNeeded() {
        boolean isGuide = getIntent().getBooleanExtra("isGuide", false);
        if (isGuide && extractList.size() > 0) {
            // Posted to the list so the work runs after the pending layout, and getChildAt(0) is
            // then the laid-out first row.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Tapping the highlighted row closes the guide first, then acts exactly like
                    // tapping that row's withdraw button.
                    GuideTip guideTip = new GuideTip.GuideTipBuilder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (guideHelper != null) {
                                guideHelper.remove();
                            }
                            onWithdrawClick(extractList.get(0));
                        }
                    }).build();
                    guideHelper = GuideBuilder.with(WithdrawActivity.this)
                            .setLabel("withdraw_guide2")
                            .addGuidePage(GuideStepBuilder.newInstance()
                                    .addHighLight(listView.getChildAt(0), guideTip)
                                    .setEverywhereCancelable(false)
                                    .setLayoutRes(R.layout.guide_withdraw)
                                    .setOnLayoutInflatedListener(new GuideInflateListener() {
                                        @Override
                                        public void onLayoutInflated(final View view, final GuideController controller) {
                                            final TextView guideLevelView = view.findViewById(R.id.tv_level);
                                            // The guide's level label is placed 20dp below the
                                            // first row's top edge on screen; the offsets passed
                                            // are zero.
                                            int[] listViewLocation = getViewLocation(listView.getChildAt(0));
                                            positionGuideView(0, 0, guideLevelView, listViewLocation[1] + DensityUtils.dp2px(WithdrawActivity.this, 20), listViewLocation[0]);
                                            // Moves the label 15 pixels down over 500 ms and back
                                            // again, repeating without end, as a bounce hint.
                                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 15);
                                            translateAnimation.setDuration(500);
                                            translateAnimation.setRepeatCount(Animation.INFINITE);
                                            translateAnimation.setRepeatMode(Animation.REVERSE);
                                            guideLevelView.setAnimation(translateAnimation);
                                            translateAnimation.start();
                                        }
                                    })
                            )
                            .show();
                }
            });
        }
    }

    /**
     * 获取 View 显示的坐标[x, y]
     *
     * @param view View
     * @return View 显示的坐标[x, y]
     */
    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        // Fills index 0 with the screen x and index 1 with the screen y.
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 定位引导View
     */
    private void positionGuideView(int offsetX, int offsetY, TextView guideView, int y, int x) {
        // Assumes the guide label sits in a RelativeLayout; only its top margin is changed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
        int topMargin = y + offsetY;

        // Clamps the top margin to the range from 0 to the screen height minus the label's
        // measured height, so the label stays on screen. For example, a 1920 px screen, a 100 px
        // label and a y of 1900 give a margin of 1820.
        int height = getScreenHeight() - guideView.getMeasuredHeight();
        if (topMargin < 0) {
            topMargin = 0;
        } else if (topMargin > height) {
            topMargin = height;
        }
        layoutParams.topMargin = topMargin;
        guideView.setLayoutParams(layoutParams);
    }


    /**
     * @return 手机屏幕高度
     */
    private int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public void initImmersionBar() {
        // Colours the status bar, keeps the content clear of the system bars and uses dark status
        // bar icons.
        ImmersionBar.with(this).statusBarColor(R.color.withdraw_title_bg).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow uses this activity as its click listener.
        if (view.getId() == R.id.img_bakc) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionHolder codeHolder) {
        // Only value 1 triggers a refresh: the info is reloaded and the balance labels are
        // rewritten with the same formats initViews uses.
        if (codeHolder.value == 1) {
            loadWithdrawInfo();

            if (cashView != null && cashCoinView != null) {
                cashView.setText(moneyFormat.format(AccountManager.getInstance().getCashBalance()) + "元");
                cashCoinView.setText(integerFormat.format(AccountManager.getInstance().getCashBalance() * 10000));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "p_cashing";
    }
}
