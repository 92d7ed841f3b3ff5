/*
 * Runs the home screen of an idle production game: a two-column grid of production rows, a gold
 * balance held as a money/unit pair, cash and diamond counters, a timed gold-doubling countdown
 * and scripted tutorial overlays. Row data comes from the local store when it holds ten rows,
 * otherwise from a server request. After that, the adapter's produce and upgrade callbacks drive
 * most balance changes. The balance lives in the money, unit, totalMoney, totalUnit and level
 * fields and is mirrored into goldEntry, which is what gets persisted; pageList is shared with a
 * background thread pool and guarded by synchronizing on it. Store writes happen without delay,
 * while balance pushes and sync calls are debounced to one per three seconds. onCreate must bind
 * views before loading data, since loading writes straight into those views and the adapter.
 */
package com.evmetix.legend.main;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;
import com.liquid.box.base.AppBoxBaseActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.evmetix.legend.R;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.home.adapter.HomeAdapter;
import com.evmetix.legend.main.home.entry.HomeManageEntity;
import com.evmetix.legend.main.home.entry.PageBaseAddEntity;
import com.evmetix.legend.main.industry.entry.IndustryEntity;
import com.evmetix.legend.main.me.entry.LevelListEntity;
import com.evmetix.legend.main.withdraw.WithdrawActivity;

import app.town.core.AccountManager;
import app.town.core.AdManager;
import app.town.core.AppConfig;
import app.town.core.AppKeys;
import app.town.core.AppLog;
import app.town.core.BoxTrackReporter;
import app.town.core.ClickThrottle;
import app.town.core.DensityUtils;
import app.town.core.DialogHelper;
import app.town.core.FeaturesUtil;
import app.town.core.GoldCalculator;
import app.town.core.HomeManageConverter;
import app.town.core.ImageLoader;
import app.town.core.InvestDialog;
import app.town.core.ManageDbHelper;
import app.town.core.ManageSync;
import app.town.core.MusicPlayer;
import app.town.core.PositionHolder;
import app.town.core.SpUtils;
import app.town.core.TimeFormatter;
import app.town.core.ToastUtils;
import app.town.core.GuideBuilder;
import app.town.core.GuideController;
import app.town.core.GuideInflateListener;
import app.town.core.GuideStepBuilder;
import app.town.core.GuideTip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click handler for the header buttons wired in bindViews and as an AccountManager
 * listener. It is registered as that listener in onCreate and removed in onDestroy. Account
 * updates redraw the cash, diamond, doubling and industry card views.
 */
public class MainActivity extends AppBoxBaseActivity implements View.OnClickListener, AccountManager.AccountStateListener {
    public static final String TAG = "MainActivity";
    /**
     * Process-wide flag: the first MainActivity instance in a process runs the ad, X5 and TCAgent
     * setup, and any later instance only schedules the ad preload.
     */
    public static boolean isAdInit = false;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; used for the delayed ad preload.
     */
    private Handler handler = new Handler();
    private Context context;
    private ImageView avatarView;
    private ImageView inviteView;
    private RelativeLayout mainLayout;
    private RelativeLayout investLayout;
    private RelativeLayout changeLayout;
    private RelativeLayout challengeLayout;
    private TextView levelText;
    private ImageView storeImage;
    private View merchantsView;
    private View liveView;
    private TextView cashText;
    private TextView diamondText;
    private RelativeLayout goldLayout;
    private ImageView cashImage;
    private ImageView addDiamondButton;
    private TextView doubledTimeText;
    private ImageView alphaDoubleImage;
    private TextView withdrawText;
    private DecimalFormat cashFormat;
    private LottieAnimationView goldAnimation;
    private NestedScrollView scrollView;
    private LinearLayout rightLayout;
    private RelativeLayout industryLevelUpLayout;
    private RelativeLayout headProgressLayout;
    private TextView industryText;
    private TextView industryTitleText;
    private ImageView industryIcon;
    private TextView rewardText;
    private ProgressBar progressBar;
    private ImageView statusImage;
    private TextView progressText;

    private TextView goldText;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Rows shown by the grid. The same list object is handed to HomeAdapter, so it is cleared and
     * refilled in place rather than reassigned. It is also the lock shared by the executor tasks,
     * the produce callback and the rebuild in onMessageEvent.
     */
    private List<HomeManageEntity.DataBean.PageListBean> pageList;
    /**
     * Local store for both the production rows and the gold entry.
     */
    private ManageDbHelper goldDao;
    private DecimalFormat moneyFormat;
    private float money = 0;//当前余额
    private int unit = 0;//当前余额单位
    private float totalMoney = 0;//当前历史总收益
    private int totalUnit = 0;//当前历史总收益单位
    private int level = 0;//当前等级
    private String[] levelArray = {"x1", "x10", "x100", "最大"};//档位数组
    private TextView levelCountText;
    /**
     * Static, so a countdown can outlive the instance that started it; cancelDoubleTimer runs
     * before a new one starts and again in onDestroy.
     */
    private static CountDownTimer doubleTimer;
    /**
     * Index into levelArray, from 0 to 3: selects whether one tap upgrades a row 1, 10 or 100
     * times, or as many times as the balance allows.
     */
    private int levelCount = 0;
    /**
     * Mirror of the balance and level fields that is passed to goldDao.saveGold; loadManageData
     * replaces it with the stored entry when the local rows are used.
     */
    private MyGoldEntry goldEntry = new MyGoldEntry();
    /**
     * Start times of the last scheduled ManageSync and InvestDialog balance push. Zero means
     * nothing has been scheduled yet, which lets the first request through at once.
     */
    private long lastManageSave = 0L;
    private long lastInvestSave = 0L;
    /**
     * Main-thread handler for the debounced posts, including those made from executor threads, so
     * the delayed work runs on the UI thread.
     */
    private final Handler saveHandler = new Handler();

    private GuideController dialogueGuide;
    private GuideController manageLevelGuide;
    private GuideController withdrawGuide;
    /**
     * Counts taps on the production guide tip; steps 1 and 4 close the guide, see
     * showManageLevelGuide.
     */
    private int guideStep = 0;
    /**
     * Ids of rows that were unlocked when the data was loaded; the gif ticker picks among them.
     */
    private List<String> idList = new ArrayList<>();
    private Random random;
    /**
     * Background pool for post-upgrade bookkeeping: 5 core threads, up to 10 in total, idle extras
     * kept for 2 s, and a queue of 128 tasks. Under the default rejection policy, a task offered
     * while 10 threads are busy and 128 are waiting, or after shutdown in onDestroy, raises
     * RejectedExecutionException.
     */
    private ThreadPoolExecutor executor;
    private CountDownTimer gifTimer;
    /**
     * Time of the last full adapter rebind, read and written by notifyAdapterThrottled and
     * refreshLevelCounts.
     */
    private long lastTime = 0L;
    private long lastStamp = 0L;

    @Override
    public String getPageName() {
        return "p_main";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the inflater in upgradeItem and for listeners that need a Context; it is this
        // activity.
        context = this;
        setContentView(R.layout.activity_main);
        // Subscribes to PositionHolder events and account callbacks; onDestroy undoes both
        // registrations.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addAccountListener(this);

        // One-time process setup; isAdInit is set before the work runs.
        if (!isAdInit) {
            isAdInit = true;
            AdManager.getInstance().init();

            //X5内核初始化
            initX5Sdk();

            TCAgent.LOG_ON = false;
            TCAgent.init(BaseApplication.getHostContext(), AppKeys.getTalkingDataId(), GlobalConfig.getInstance().getChannel());
            //开启崩溃异常捕获
            TCAgent.setReportUncaughtExceptions(true);

            // In both branches the ad preload runs 5 000 ms later on the main thread, whether or
            // not this instance did the one-time setup.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdManager.getInstance().preload();

                }
            }, 5 * 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdManager.getInstance().preload();

                }
            }, 5 * 1000);
        }

        goldDao = ManageDbHelper.getInstance(this);
        // moneyFormat shows up to three decimals with no trailing zeros, so 12.5 prints as 12.5
        // and 3.14159 as 3.142. cashFormat always prints two decimals with a leading zero, so 0.5
        // prints as 0.50.
        moneyFormat = new DecimalFormat("#.###");
        cashFormat = new DecimalFormat("#0.00");
        random = new Random();
        executor = new ThreadPoolExecutor(5, 10, 2, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));
        // Order matters: bindViews creates pageList and the adapter and finds every view that
        // loadManageData, refreshIndustryCard and refreshCashAndTimer write to.
        bindViews();
        loadManageData();
        refreshIndustryCard();
        refreshCashAndTimer();

        // A positive AppConfig.offTime shows the offline dialog once the screen is built.
        if (AppConfig.offTime > 0) {
            DialogHelper.showOffLineDialog(this, AppConfig.offTime);
        }
    }

    /**
     * Finds views, attaches click handlers, and builds the grid and its adapter callbacks. It then
     * applies the current batch mode and, when AppConfig.noviceGuide is 1, starts the tutorial.
     * The callbacks read fields such as goldText that are assigned further down; this works
     * because they only fire after bindViews has returned.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.lay_main);

        investLayout = findViewById(R.id.rl_invest);
        investLayout.setOnClickListener(this);

        changeLayout = findViewById(R.id.rl_change);
        changeLayout.setOnClickListener(this);

        challengeLayout = findViewById(R.id.rl_challenge);
        challengeLayout.setOnClickListener(this);

        levelText = findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);

        storeImage = findViewById(R.id.img_stor);
        storeImage.setOnClickListener(this);

        merchantsView = findViewById(R.id.img_merchants);
        merchantsView.setOnClickListener(this);

        liveView = findViewById(R.id.img_live);
        liveView.setOnClickListener(this);

        diamondText = findViewById(R.id.tv_diamond);
        diamondText.setOnClickListener(this);
        // Initial counters come straight from AccountManager; refreshCashAndTimer rewrites them
        // when account info changes.
        diamondText.setText("" + AccountManager.getInstance().getDiamondBalance());

        cashText = findViewById(R.id.tv_cash);
        // Balances above 100 set the text size to 12 sp; a balance of exactly 100.00 keeps the
        // layout size.
        if (AccountManager.getInstance().getCashBalance() > 100) {
            cashText.setTextSize(12);
        }
        cashText.setText(cashFormat.format(AccountManager.getInstance().getCashBalance()) + "元");

        goldLayout = findViewById(R.id.rl_gold);

        cashImage = findViewById(R.id.img_cash);

        addDiamondButton = findViewById(R.id.img_add_diamond);
        addDiamondButton.setOnClickListener(this);

        industryLevelUpLayout = findViewById(R.id.rl_industrylevel_up);
        industryLevelUpLayout.setOnClickListener(this);

        doubledTimeText = findViewById(R.id.tv_doubled_time);
        doubledTimeText.setOnClickListener(this);

        alphaDoubleImage = findViewById(R.id.img_alpha_double);

        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);

        inviteView = findViewById(R.id.img_invite);
        inviteView.setOnClickListener(this);

        withdrawText = findViewById(R.id.tv_withdraw);
        withdrawText.setOnClickListener(this);

        goldAnimation = findViewById(R.id.anim_gold);
        // The gold burst started by PositionHolder value 3 hides itself when it ends, so it is
        // gone between plays.
        goldAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                goldAnimation.cancelAnimation();
                goldAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scrollView = findViewById(R.id.scro_view);
        rightLayout = findViewById(R.id.right);
        headProgressLayout = findViewById(R.id.head_progress);
        industryText = findViewById(R.id.tv_industry);
        industryTitleText = findViewById(R.id.industry_title);
        industryIcon = findViewById(R.id.img_icon);
        progressBar = findViewById(R.id.progress);
        rewardText = findViewById(R.id.reward);
        statusImage = findViewById(R.id.img_statu);
        progressText = findViewById(R.id.tv_progress);

        recyclerView = findViewById(R.id.rlv);
        recyclerView.setItemViewCacheSize(-1);
        // Two columns. setHasFixedSize tells RecyclerView that adapter changes never alter its own
        // size.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The adapter keeps this exact list, so later code must change pageList's contents and
        // never reassign the field.
        pageList = new ArrayList<>();
        adapter = new HomeAdapter(this, pageList);
        // Stable ids let notifyDataSetChanged keep item views matched to their rows; this depends
        // on HomeAdapter returning a per-row id.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // While the list moves, the adapter is told it is scrolling; when it comes to rest the
        // flag is cleared and the whole list is rebound once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setScrolling(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Upgrade taps from the adapter are passed unchanged to upgradeItem.
        adapter.setUpgradeClickListener(new HomeAdapter.UpgradeClickListener() {
            @Override
            public void onUpgradeClick(int position, int levelUpCount, String id, RelativeLayout relativeLayout, boolean playAnimation) {

                upgradeItem(position, levelUpCount, id, relativeLayout, playAnimation);

            }
        });
        // Runs each time a row produces. Under the pageList lock it adds the row's current output
        // to the balance and the callback's baseAdd to the lifetime total. It then moves the level
        // up by at most one, saves, and refreshes the gold text and batch costs.
        adapter.setProduceListener(new HomeAdapter.ProduceListener() {
            @Override
            public void onProduce(String id, float baseAdd, int baseAddUnit, float profitRatio, int position) {

                synchronized (pageList) {
                    // The amount credited to the balance is read from the row at position, not
                    // from the callback's baseAdd, and only this credit is doubled.
                    HomeManageEntity.DataBean.PageListBean dataBean = pageList.get(position);
                    MyGoldEntry myGoldEntry = new MyGoldEntry(dataBean.getBase_add(), dataBean.getBase_add_unit());

                    // A positive getDoubleTtl means the doubling period is running, the same test
                    // refreshCashAndTimer uses to start the countdown.
                    if (AccountManager.getInstance().getDoubleTtl() > 0) {
                        myGoldEntry = GoldCalculator.doubleGold(myGoldEntry);
                    }

                    //当前资金
                    MyGoldEntry everyGold = GoldCalculator.addGold(money, unit, myGoldEntry.getMoney(), myGoldEntry.getUnit(), profitRatio);
                    money = everyGold.getMoney();
                    unit = everyGold.getUnit();
                    goldEntry.setMoney(money);
                    goldEntry.setUnit(unit);
                    //总收益
                    MyGoldEntry totalGold = GoldCalculator.addGold(totalMoney, totalUnit, baseAdd, baseAddUnit, profitRatio);
                    totalMoney = totalGold.getMoney();
                    totalUnit = totalGold.getUnit();
                    goldEntry.setTotalMoney(totalMoney);
                    goldEntry.setTotalUnit(totalUnit);
                    //等级
                    LevelListEntity levelListEntity = AppConfig.getLevelInfo(goldEntry.getLevel() + 1);
                    if (levelListEntity != null && GoldCalculator.reachLevel(totalMoney, totalUnit, levelListEntity)) {
                        level = goldEntry.getLevel() + 1;
                        levelText.setText("" + levelListEntity.getName());
                        goldEntry.setLevel(level);
                    }
                    //更新本地金币
                    goldDao.saveGold(goldEntry);
                    goldText.setText(moneyFormat.format(everyGold.getMoney()) + GoldCalculator.unitName(everyGold.getUnit()));
                    adapter.setGoldAndLevel(everyGold.getMoney(), everyGold.getUnit());

                    //刷新待升级次数
                    applyLevelUpCount();
                    // 防抖
                    if (System.currentTimeMillis() - lastInvestSave >= 3 * 1000 || lastInvestSave == 0) {
                        lastInvestSave = System.currentTimeMillis();
                        saveHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InvestDialog.updateBalance(money, unit);
                            }
                        }, 3 * 1000);
                    }
                }
            }
        });
        // goldText and levelCountText are found here, after the callbacks that use them were
        // attached, which is fine because those callbacks only run later.
        goldText = findViewById(R.id.tv_gold);
        levelCountText = findViewById(R.id.tv_count);
        // Each tap cycles levelCount through 0, 1, 2, 3 and back to 0 (x1, x10, x100, max), swaps
        // the badge drawable, and recomputes every row's batch with a full rebind.
        levelCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelCount++;
                if (levelCount >= levelArray.length) {
                    levelCount = 0;
                }
                if (levelCount == 0) {
                    levelCountText.setBackgroundResource(R.drawable.main_level_count_icon);
                } else if (levelCount == 1) {
                    levelCountText.setBackgroundResource(R.drawable.level_count_10);
                } else if (levelCount == 2) {
                    levelCountText.setBackgroundResource(R.drawable.level_count_100);
                } else if (levelCount == 3) {
                    levelCountText.setBackgroundResource(R.drawable.level_count_max);
                }
                refreshLevelCounts(-1);
            }
        });

        // Applies the batch mode to the still-empty list; loadManageData calls refreshLevelCounts
        // again once rows arrive.
        refreshLevelCounts(-1);
        // A noviceGuide value of 1 starts the tutorial chain: a dialogue, the production guide, a
        // second dialogue, then the production guide again.
        if (AppConfig.noviceGuide == 1) {
            showFirstGuide();
        }
    }

    //点击工厂生产或解锁
    private void upgradeItem(int position, int addCount, String id, RelativeLayout itemLayout, boolean playAnimation) {
        // Spends gold to level up an unlocked row by addCount, or to unlock a locked row. It
        // requires login, finds the row by id, prices the batch, and stops if the balance cannot
        // cover it. Otherwise it optionally plays the burst, changes the row, writes back the
        // balance and refreshes the UI. Sound, challenge checks and persistence go to the
        // executor. position must index the same row as id, since it selects the per-position base
        // output from AppConfig.
        if (!AccountManager.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(this);
            return;
        }
        HomeManageEntity.DataBean.PageListBean dataBean = null;
        // Linear scan with no early exit, so if ids repeated the last match would be used; an
        // unknown id leaves dataBean null and the method does nothing.
        for (HomeManageEntity.DataBean.PageListBean listBean : pageList) {
            if (listBean.getId().equals(id)) {
                dataBean = listBean;
            }
        }
        if (dataBean != null) {
            // Price of addCount upgrades starting from the row's current base_cost and scaled by
            // base_cast_profit; the same price is charged whether the row is being levelled or
            // unlocked.
            MyGoldEntry costGold = GoldCalculator.totalCost(addCount, dataBean.getBase_cost(), dataBean.getCost_add(),
                    dataBean.getBase_cost_unit(), dataBean.getBase_cast_profit());
            // A null from subtractGold ends the call before the animation or any field is touched,
            // so a tap the balance cannot cover changes nothing.
            MyGoldEntry leftGold = GoldCalculator.subtractGold(money, unit, costGold.getMoney(), costGold.getUnit());
            //余额不足
            if (leftGold == null) {
                return;
            }
            // The burst overlay is a new view sized to the tapped item and placed at its position
            // inside mainLayout; its own animation listener removes it when the animation ends.
            if (playAnimation) {
                Log.d("devlog", "holder.lay_btn onRlvItemClick");
                final View boomView = LayoutInflater.from(context).inflate(R.layout.layout_boom, null);
                boomView.setFocusable(true);
                boomView.setFocusableInTouchMode(true);
                mainLayout.addView(boomView);
                boomView.setLayoutParams(new RelativeLayout.LayoutParams(itemLayout.getWidth(), itemLayout.getHeight()));
                int[] location = new int[2];
                // location ends up holding screen coordinates because getLocationOnScreen writes
                // last, and those are used as x and y inside mainLayout.
                itemLayout.getLocationInWindow(location);
                itemLayout.getLocationOnScreen(location);
                boomView.setX(location[0]);
                boomView.setY(location[1]);
                ((LottieAnimationView) boomView.findViewById(R.id.img_boom))
                        .addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mainLayout.removeView(boomView);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                        });
            }
            // Lock status 0 means unlocked, and the row's level goes up. Any other value takes the
            // unlock path, which leaves the level as it is.
            if (dataBean.getLock_status() == 0) {
                // Advances the row's unit price; the step count passed is the row's level_up_count
                // from the last batch refresh, not addCount.
                MyGoldEntry nextCost = GoldCalculator.nextCost(dataBean.getLevel_up_count(), dataBean.getBase_cost(),
                        dataBean.getCost_add(), dataBean.getBase_cost_unit(), 1);
                dataBean.setBase_cost(nextCost.getMoney());
                dataBean.setBase_cost_unit(nextCost.getUnit());
                int oldLevel = dataBean.getLevel();
                // Output is rebuilt from scratch rather than incremented: the per-position base
                // from AppConfig, times base_add_profit and the account profit coefficient, then
                // scaled for newLevel. Example: oldLevel 3 with addCount 10 gives newLevel 13, and
                // base_add becomes the level-13 value.
                Integer newLevel = oldLevel + addCount;
                PageBaseAddEntity pageBaseAddEntity = AppConfig.getPageBaseAdd(position);
                MyGoldEntry baseAdd = GoldCalculator.multiply(pageBaseAddEntity.getBase_add(), pageBaseAddEntity.getBase_add_unit(),
                        dataBean.getBase_add_profit() * AccountManager.getInstance().getProfitCoe());
                MyGoldEntry levelAdd = GoldCalculator.multiplyByLevel(newLevel, baseAdd.getMoney(), baseAdd.getUnit());
                dataBean.setBase_add(levelAdd.getMoney());
                dataBean.setBase_add_unit(levelAdd.getUnit());
                dataBean.setLevel(newLevel);
                // Challenge progress is pushed only when the row has reached its challenge level
                // and the account's challenge info is not empty.
                if (dataBean.getLevel() >= dataBean.getChallenge_level() && !AccountManager.getInstance().getChallengeInfo().equals("")) {
                    FeaturesUtil.updateChallenge(this, dataBean.getId(), "" + dataBean.getLevel());
                }
                //每升5级发放奖励
                if (newLevel % 5 == 0 || addCount >= 5) {
                    // This uses the level already written back by setLevel above, so it must stay
                    // after it.
                    int rewardCount = dataBean.getLevel() / 5 - oldLevel / 5;
                    // Example: oldLevel 3 with addCount 10 gives newLevel 13. 13 is not a multiple
                    // of 5, but addCount is at least 5, so rewardCount = 13/5 - 3/5 = 2 - 0 = 2.
                    // oldLevel 4 with addCount 1 gives 5 and rewardCount 1. In both triggering
                    // cases the levels crossed include a multiple of 5, so a positive addCount
                    // always yields at least one reward.
                    FeaturesUtil.sendRedPack(this, dataBean.getId(), newLevel, rewardCount, new FeaturesUtil.RedPackCallback() {
                        @Override
                        public void onRedPackSent() {
                            // When the red pack is sent, a cash icon flies from where it sits to
                            // the cash counter over 1 000 ms and hides on arrival; the offsets are
                            // the difference between the two screen positions.
                            cashImage.setVisibility(View.VISIBLE);
                            int[] cashLocation = getScreenLocation(cashText);
                            int[] imageLocation = getScreenLocation(cashImage);
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, cashLocation[0] - imageLocation[0], 0,
                                    cashLocation[1] - imageLocation[1]);
                            translateAnimation.setDuration(1000);
                            cashImage.setAnimation(translateAnimation);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cashImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                            });
                        }
                    });
                }
            } else {
                //解锁工厂
                MyGoldEntry nextCost = GoldCalculator.nextCost(1, dataBean.getBase_cost(), dataBean.getCost_add(),
                        dataBean.getBase_cost_unit(), 1);
                // Unlocking advances the unit price by one step and sets lock status 0; output is
                // computed at the row's existing level.
                dataBean.setBase_cost(nextCost.getMoney());
                dataBean.setBase_cost_unit(nextCost.getUnit());
                dataBean.setLock_status(0);
                PageBaseAddEntity pageBaseAddEntity = AppConfig.getPageBaseAdd(position);
                MyGoldEntry baseAdd = GoldCalculator.multiply(pageBaseAddEntity.getBase_add(), pageBaseAddEntity.getBase_add_unit(),
                        dataBean.getBase_add_profit() * AccountManager.getInstance().getProfitCoe());
                MyGoldEntry levelAdd = GoldCalculator.multiplyByLevel(dataBean.getLevel(), baseAdd.getMoney(), baseAdd.getUnit());
                dataBean.setBase_add(levelAdd.getMoney());
                dataBean.setBase_add_unit(levelAdd.getUnit());
                // Announces that the row has started and reports the unlock with its id and name.
                DialogHelper.showLockInfoDialog(this, dataBean.getName() + "开工啦", position);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", dataBean.getId());
                map.put("name", dataBean.getName());
                BoxTrackReporter.report("u_click_lock_manage", map);
            }
            // Balance write-back after either path: goldEntry, the gold text and the adapter all
            // take the post-purchase value from leftGold.
            money = leftGold.getMoney();
            unit = leftGold.getUnit();
            goldEntry.setMoney(money);
            goldEntry.setUnit(unit);
            goldText.setText(moneyFormat.format(leftGold.getMoney()) + GoldCalculator.unitName(leftGold.getUnit()));
            adapter.setGoldAndLevel(leftGold.getMoney(), leftGold.getUnit());
            // Passing the position rebinds that item at once and refreshes the rest through the
            // throttled full rebind.
            refreshLevelCounts(position);
            // Copied to a final local so the executor task can capture it.
            final HomeManageEntity.DataBean.PageListBean upgradedBean = dataBean;
            // Runs off the UI thread under the pageList lock, so it cannot interleave with the
            // produce callback or with the list rebuild in onMessageEvent.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (pageList) {
                        if (upgradedBean.getLock_status() == 0 && SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
                            MusicPlayer.getInstance().playRawResource(MainActivity.this, R.raw.home_item_click);
                        }
                        // Counts unlocked rows at or above the account's challenge level; the
                        // check below wants 10, the same row count loadManageData requires from
                        // the local store.
                        int reachedCount = 0;
                        int targetLevel = AccountManager.getInstance().getChallengeLevel();
                        for (HomeManageEntity.DataBean.PageListBean listBean : pageList) {
                            if (listBean.getLevel() >= targetLevel && listBean.getLock_status() == 0) {
                                reachedCount++;
                            }
                        }
                        //全部工厂达到目标等级
                        if (reachedCount == 10) {
                            FeaturesUtil.updateChallenge(MainActivity.this, "0", "" + targetLevel);
                            HashMap<String, String> levelMap = new HashMap<>();
                            levelMap.put("level", "" + targetLevel);
                            BoxTrackReporter.report("b_all_manage_level", levelMap);
                        }
                        // Persists the balance and the changed row on this worker thread.
                        // ManageSync is then debounced as in the produce callback, but posted
                        // through saveHandler, so the sync itself runs on the UI thread three
                        // seconds later.
                        goldDao.saveGold(goldEntry);
                        goldDao.saveManage(HomeManageConverter.toGreenDao(upgradedBean));
                        // 防抖
                        if (System.currentTimeMillis() - lastManageSave >= 3 * 1000 || lastManageSave == 0) {
                            lastManageSave = System.currentTimeMillis();
                            saveHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ManageSync.sync(MainActivity.this);
                                }
                            }, 3 * 1000);
                        }
                    }
                }
            });
        }
    }

    //更新待升级的次数
    private void applyLevelUpCount() {
        // Recomputes, for every row, how many upgrades one tap buys and what they cost, based on
        // levelCount. Modes 1 and 2 use 10 and 100 upgrades priced by GoldCalculator.totalCost;
        // mode 3 uses the most the current balance can pay for. Only the throttled rebind is used,
        // because this runs on every produce event.
        if (levelCount == 0) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                // A single upgrade costs the row's current base_cost, so no total needs computing.
                levelListBean.setLevel_up_count(1);
                levelListBean.setBase_all_cast(levelListBean.getBase_cost());
                levelListBean.setBase_all_cast_unit(levelListBean.getBase_cost_unit());
            }
        } else if (levelCount == 1) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                levelListBean.setLevel_up_count(10);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(10, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        } else if (levelCount == 2) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                levelListBean.setLevel_up_count(100);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(100, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        } else if (levelCount == 3) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                //最大数量
                int maxCount = Math.max(GoldCalculator.maxUpgradeCount(money, unit, levelListBean
                        .getBase_cost(), levelListBean.getCost_add(), levelListBean.getBase_cost_unit()), 1);
                // maxCount is floored at 1, so a row the balance cannot afford still shows a
                // one-upgrade price; upgradeItem then ignores the tap because subtractGold returns
                // null.
                levelListBean.setLevel_up_count(maxCount);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(maxCount, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        }
        notifyAdapterThrottled();
    }

    //刷新可升级次数
    private void refreshLevelCounts(int position) {
        // Same batch computation as applyLevelUpCount, followed by a refresh chosen by position.
        // With -1 it forces a full rebind and records lastTime. Any other value rebinds that item
        // at once and then allows at most one full rebind per second.
        if (levelCount == 0) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                levelListBean.setLevel_up_count(1);
                levelListBean.setBase_all_cast(levelListBean.getBase_cost());
                levelListBean.setBase_all_cast_unit(levelListBean.getBase_cost_unit());
            }
        } else if (levelCount == 1) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                levelListBean.setLevel_up_count(10);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(10, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        } else if (levelCount == 2) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                levelListBean.setLevel_up_count(100);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(100, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        } else if (levelCount == 3) {
            for (HomeManageEntity.DataBean.PageListBean levelListBean : pageList) {
                //最大数量
                int maxCount = Math.max(GoldCalculator.maxUpgradeCount(money, unit, levelListBean
                        .getBase_cost(), levelListBean.getCost_add(), levelListBean.getBase_cost_unit()), 1);
                levelListBean.setLevel_up_count(maxCount);
                MyGoldEntry myGoldEntry = GoldCalculator.totalCost(maxCount, levelListBean.getBase_cost(),
                        levelListBean.getCost_add(), levelListBean.getBase_cost_unit(), 1);
                levelListBean.setBase_all_cast(myGoldEntry.getMoney());
                levelListBean.setBase_all_cast_unit(myGoldEntry.getUnit());
            }
        }
        // Example: position 4 calls notifyItemChanged(4) and then notifyAdapterThrottled, which
        // rebinds everything only if more than 1 000 ms have passed since lastTime.
        if (position == -1) {
            lastTime = System.currentTimeMillis();
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
            notifyAdapterThrottled();
        }
    }

    /**
     * Full rebind at most once per second. Example: with lastTime at 10 000 ms, calls at 10 500
     * and 11 000 do nothing because the difference is not above 1 000; a call at 11 001 rebinds
     * and moves lastTime to 11 001.
     */
    private void notifyAdapterThrottled() {
        if (System.currentTimeMillis() - lastTime > 1000) {
            lastTime = System.currentTimeMillis();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills pageList and the balance fields from the local store when it holds exactly ten rows.
     * Any other count, or null, sends a server request that rebuilds the rows, the balance and the
     * store. Either way it ends by starting the gif ticker. The server branch completes later, so
     * the ticker first runs over an empty list until the response fills pageList and idList.
     */
    private void loadManageData() {
        List<HomeManageGreenDaoEntity> list = goldDao.loadAllHomeItems();
        if (list == null || list.size() != 10) {
            //请求获取工厂信息列表接口
            RetrofitHttpManager.post("https://town.example/manage/management")
                    .execute(new SimpleCallBack() {
                        // onError has no body, so a failed request leaves pageList empty and money
                        // and unit at their initial values.
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleResult((String) o);
                        }

                        public void handleResult(String result) {
                            AppLog.d(TAG, "management result = " + result);
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                int code = obj.optInt("code");
                                // Only code 1 is handled; any other code changes nothing, and an
                                // exception while parsing is caught and logged below.
                                if (code == 1) {
                                    HomeManageEntity entry = GsonUtils.getGson().fromJson(result, HomeManageEntity.class);
                                    if (entry != null) {
                                        // The list is cleared only after parsing has produced
                                        // data, so a payload that fails before this point leaves
                                        // the current rows in place.
                                        List<HomeManageEntity.DataBean.PageListBean> data = entry.getData().getPage_list();
                                        pageList.clear();
                                        for (int i = 0; i < data.size(); i++) {
                                            // Zero profit multipliers are replaced by 1 before the
                                            // row is stored, so later products with them do not
                                            // zero out output or cost.
                                            if (data.get(i).getBase_add_profit() == 0) {
                                                data.get(i).setBase_add_profit(1);
                                            }
                                            if (data.get(i).getBase_cast_profit() == 0) {
                                                data.get(i).setBase_cast_profit(1);
                                            }
                                            // Unlocked rows are added to idList for the gif
                                            // ticker; idList is appended to here, not cleared.
                                            if (data.get(i).getLock_status() == 0) {
                                                idList.add(data.get(i).getId());
                                            }
                                            pageList.add(data.get(i));
                                            // Each server row is written to the store as it is
                                            // added, so a later load takes the local path once the
                                            // store holds ten rows.
                                            goldDao.saveManage(HomeManageConverter.toGreenDao(data.get(i)));
                                        }
                                        // The server's balance, lifetime total and level replace
                                        // the in-memory values and goldEntry, which is saved
                                        // before the views are refreshed.
                                        HomeManageEntity.DataBean dataBean = entry.getData();
                                        money = dataBean.getCoin_balance();
                                        unit = dataBean.getCoin_unit();
                                        totalMoney = dataBean.getTotal_coin_balance();
                                        totalUnit = dataBean.getTotal_coin_unit();
                                        level = dataBean.getCurrent_level();

                                        goldEntry.setMoney(dataBean.getCoin_balance());
                                        goldEntry.setUnit(dataBean.getCoin_unit());
                                        goldEntry.setTotalMoney(dataBean.getTotal_coin_balance());
                                        goldEntry.setTotalUnit(dataBean.getTotal_coin_unit());
                                        goldEntry.setLevel(dataBean.getCurrent_level());
                                        goldDao.saveGold(goldEntry);

                                        adapter.setGoldAndLevel(money, unit);
                                        refreshLevelCounts(-1);
                                        // The label uses the entry for the current level, while
                                        // the produce callback looks up current level + 1 to test
                                        // for advancement.
                                        LevelListEntity levelListEntity = AppConfig.getLevelInfo(dataBean.getCurrent_level());
                                        if (levelListEntity != null) {
                                            levelText.setText("" + levelListEntity.getName());
                                        }

                                        goldText.setText(moneyFormat.format(dataBean.getCoin_balance()) + GoldCalculator.unitName(dataBean.getCoin_unit()));
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.d(TAG, "management e = " + e.getMessage());
                            }
                        }
                    });
        } else {
            // Local path: rows come from the store in stored order and are converted back to
            // adapter beans.
            pageList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLock_status() == 0) {
                    idList.add(list.get(i).getId());
                }
                pageList.add(HomeManageConverter.toPageListBean(list.get(i)));
            }
            // If no gold row is found, loadGold gives an empty entry, so the balance shows 0.
            goldEntry = goldDao.loadGold();
            if (goldEntry != null) {
                money = goldEntry.getMoney();
                unit = goldEntry.getUnit();
                totalMoney = goldEntry.getTotalMoney();
                totalUnit = goldEntry.getTotalUnit();
                level = goldEntry.getLevel();

                LevelListEntity levelListEntity = AppConfig.getLevelInfo(goldEntry.getLevel());
                if (levelListEntity != null) {
                    levelText.setText("" + levelListEntity.getName());
                }
                goldText.setText(moneyFormat.format(goldEntry.getMoney()) + GoldCalculator.unitName(goldEntry.getUnit()));
            }

            // Runs even when no gold entry was loaded, so the adapter and batch costs use whatever
            // money and unit already hold.
            adapter.setGoldAndLevel(money, unit);
            refreshLevelCounts(-1);
        }

        // Integer.MAX_VALUE ms is about 24.8 days, so this ticker effectively runs until
        // onDestroy cancels it. Every 5 s it flags one random unlocked id with is_gif = 1 and
        // clears the flag on all other items; with no unlocked id, none is flagged.
        gifTimer = new CountDownTimer(Integer.MAX_VALUE, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick draws independently, so the same id can be picked on consecutive
                // ticks.
                String gifId = idList.isEmpty() ? null : idList.get(random.nextInt(idList.size()));
                for (HomeManageEntity.DataBean.PageListBean listBean : pageList) {
                    if (listBean.getId().equals(gifId)) {
                        listBean.setIs_gif(1);
                    } else {
                        listBean.setIs_gif(0);
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    //离线收益
    public void addOffLineMoney(MyGoldEntry myGoldEntry) {
        // Credits an offline amount at ratio 1 to both the balance and the lifetime total, then
        // updates the gold text and saves. It does not check for a level-up, refresh the adapter
        // or recompute batch costs.
        MyGoldEntry everyGold = GoldCalculator.addGold(money, unit, myGoldEntry.getMoney(), myGoldEntry.getUnit(), 1);
        money = everyGold.getMoney();
        unit = everyGold.getUnit();
        goldEntry.setMoney(money);
        goldEntry.setUnit(unit);
        //总收益
        everyGold = GoldCalculator.addGold(totalMoney, totalUnit, myGoldEntry.getMoney(), myGoldEntry.getUnit(), 1);
        totalMoney = everyGold.getMoney();
        totalUnit = everyGold.getUnit();
        goldEntry.setTotalMoney(totalMoney);
        goldEntry.setTotalUnit(totalUnit);
        //更新本地金币
        goldText.setText(moneyFormat.format(money) + GoldCalculator.unitName(unit));
        goldDao.saveGold(goldEntry);
    }

    @Override
    public void initImmersionBar() {
        // The status bar uses dark icons on this screen.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View v) {
        // Every button first passes ClickThrottle.isFastClick, which drops rapid repeat taps. All
        // buttons except rl_change then require login and show the login dialog when the user is
        // not logged in.
        switch (v.getId()) {
            case R.id.avatar:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    DialogHelper.showMyInfoDialog(this);
                }
                break;
            case R.id.rl_invest:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    // goldEntry is persisted before the invest list loads, so the stored balance
                    // matches the one in memory.
                    goldDao.saveGold(goldEntry);
                    FeaturesUtil.loadInvestList(this);
                }
                break;
            case R.id.rl_change:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // This button only shows a toast and needs no login.
                ToastUtils.showToast(this, "敬请期待", Toast.LENGTH_SHORT);
                break;
            case R.id.rl_challenge:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadChallenge(this, "1");
                }
                break;
            case R.id.tv_level:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    // The level dialog gets goldEntry's level, which the produce callback keeps in
                    // step with the level field.
                    DialogHelper.showLevelListDialog(this, goldEntry.getLevel());
                }
                break;
            // The store image and the diamond counter share one handler.
            case R.id.img_stor:
            case R.id.tv_diamond:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadDiamond(this);
                }
                break;
            case R.id.img_merchants:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadPromotion(this, "promotion");
                }
                break;
            case R.id.img_live:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadPromotion(this, "live");
                }
                break;
            case R.id.img_add_diamond:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    DialogHelper.showGetDiamondDialog(this, "diamond", 0, null);
                }
                break;
            case R.id.tv_doubled_time:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    DialogHelper.showDoubledDialog(this, "double");
                }
                break;
            case R.id.rl_industrylevel_up:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadIndustry(this);
                }
                break;
            case R.id.img_invite:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    FeaturesUtil.loadBindInfo(this);
                }
                break;
            case R.id.tv_withdraw:
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showLoginDialog(this);
                } else {
                    BoxTrackReporter.report("u_click_to_withdraw", null);
                    // isGuide false marks a normal entry; showWithdrawGuide starts the same
                    // activity with true.
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("isGuide", false);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 用于判断back键双击退出程序
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast and records 0. A press at 1 200 ms is within 1
        // 500 ms and sends the user to the home screen. A press at 2 000 ms instead shows the
        // toast again and records 2 000.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime <= 1500) {
            try {
                // Starts the home screen through ACTION_MAIN with CATEGORY_HOME instead of
                // finishing, so this activity stays in its task; only if that launch throws does
                // it finish and end the process.
                Intent startMain = new Intent();
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setAction(Intent.ACTION_MAIN);
                startActivity(startMain);
            } catch (Exception e) {
                finish();
                System.exit(0);
            }
        } else {
            ToastUtils.showToast(this, "再按一次退出", Toast.LENGTH_SHORT);
            lastBackPressTime = currentTimeMillis;
        }
    }

    /**
     * Starts the X5 environment setup with the application context; both callbacks only log, so a
     * false success flag is recorded but not acted on here.
     */
    private void initX5Sdk() {
        AppLog.d("test_start", "initX5shell--------------start");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                AppLog.d("X5_WebKit ui process", "X5 WebKit onViewInitFinished" + success);
            }

            @Override
            public void onCoreInitFinished() {
                AppLog.d("X5_WebKit", "X5 WebKit onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        AppLog.d("test_start", "initX5shell--------------end");
    }

    @Override
    public void updateAccountInfo() {
        refreshCashAndTimer();
        refreshIndustryCard();
    }

    @Override
    public void accountStateChange() {

    }

    /**
     * Shows the industry progress card when the account's first industry entry parses and has a
     * name, and hides it otherwise. The scroll view and right column margins change with it: 0 and
     * 8 dp when shown, 110 and 112 dp when hidden. The params objects are edited in place and set
     * again at the end to apply the new layout.
     */
    private void refreshIndustryCard() {
        final RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        final RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();

        JSONObject jsonObject = AccountManager.getInstance().getIndustryFirst();
        if (jsonObject != null) {
            final IndustryEntity.DataBean.IndustryListBean entry = GsonUtils.getGson().fromJson(jsonObject.toString(), IndustryEntity.DataBean.IndustryListBean.class);
            if (entry != null && entry.getName() != null) {
                // The whole card area also opens the industry screen, behind the same throttle and
                // login check as the header buttons.
                headProgressLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.click_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            DialogHelper.showLoginDialog(MainActivity.this);
                        } else {
                            FeaturesUtil.loadIndustry(MainActivity.this);
                        }

                    }
                });
                scrollParams.topMargin = DensityUtils.dp2px(this, 0);
                rightParams.topMargin = DensityUtils.dp2px(this, 8);

                industryText.setText(entry.getName());
                industryTitleText.setText("所有工厂产能升到" + entry.getNeed_level() + "级");
                // Progress max and value come from all_count and current_count, and the same pair
                // is shown as text, for example 3/10.
                progressBar.setMax(entry.getAll_count());
                progressBar.setProgress(entry.getCurrent_count());
                rewardText.setText(entry.getReward() + "元");
                // The listener is cleared first, so a status that is no longer 1 does not keep the
                // claim handler from an earlier refresh.
                statusImage.setOnClickListener(null);
                // Statuses 0, 1 and 2 select the three badge drawables. Only status 1 is
                // clickable, and it calls updateIndustry with the entry's need level; any other
                // value keeps the previous background.
                if (entry.getStatus() == 0) {
                    statusImage.setBackgroundResource(R.drawable.industry_0);
                } else if (entry.getStatus() == 1) {
                    statusImage.setBackgroundResource(R.drawable.industry_1);
                    statusImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeaturesUtil.updateIndustry(context, entry.getNeed_level());
                        }
                    });
                } else if (entry.getStatus() == 2) {
                    statusImage.setBackgroundResource(R.drawable.industry_2);
                }
                progressText.setText(entry.getCurrent_count() + "/" + entry.getAll_count());
                // The icon comes from the entry's icon field through ImageLoader.
                ImageLoader.load(industryIcon, entry.getIcon());
            } else {
                headProgressLayout.setVisibility(View.GONE);
                scrollParams.topMargin = DensityUtils.dp2px(this, 110);
                rightParams.topMargin = DensityUtils.dp2px(this, 112);
            }
        } else {
            headProgressLayout.setVisibility(View.GONE);
            scrollParams.topMargin = DensityUtils.dp2px(this, 110);
            rightParams.topMargin = DensityUtils.dp2px(this, 112);
        }

        scrollView.setLayoutParams(scrollParams);
        rightLayout.setLayoutParams(rightParams);
    }

    /**
     * Redraws cash and diamonds and restarts the doubling countdown from AccountManager's
     * remaining seconds; with no time left it shows the blinking hint instead. The null checks on
     * the counters cover calls made before bindViews has found them.
     */
    private void refreshCashAndTimer() {
        if (cashText != null) {
            if (AccountManager.getInstance().getCashBalance() > 100) {
                cashText.setTextSize(12);
            }
            cashText.setText(cashFormat.format(AccountManager.getInstance().getCashBalance()) + "元");
        }
        if (diamondText != null) {
            diamondText.setText("" + AccountManager.getInstance().getDiamondBalance());
        }
        // getDoubleTtl is in seconds and is turned into milliseconds for the countdown. The old
        // timer is cancelled first so only one countdown updates doubledTimeText. doubleTimer is
        // static, so onDestroy must cancel it.
        if (AccountManager.getInstance().getDoubleTtl() > 0) {
            hideDoubleHint();
            cancelDoubleTimer();
            // Example: a TTL of 90 gives a 90 000 ms countdown ticking every 1 000 ms, and each
            // tick shows the whole seconds remaining through TimeFormatter.
            doubleTimer = new CountDownTimer(AccountManager.getInstance().getDoubleTtl() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    doubledTimeText.setText(TimeFormatter.format(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // At expiry the text is zeroed, AccountManager is told the period has ended,
                    // and the static reference is dropped so cancelDoubleTimer has nothing left to
                    // cancel.
                    doubledTimeText.setText("00:00:00");
                    AccountManager.getInstance().finishDoubleTime();
                    if (doubleTimer != null) {
                        doubleTimer.cancel();
                        doubleTimer = null;
                    }
                }
            };
            doubleTimer.start();
        } else {
            showDoubleHint();
        }
    }

    /**
     * Blinks the doubling hint: alpha goes from 0 to 1 over 500 ms and reverses endlessly until
     * hideDoubleHint clears the animation.
     */
    private void showDoubleHint() {
        if (alphaDoubleImage != null) {
            alphaDoubleImage.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.start();
            alphaDoubleImage.startAnimation(alphaAnimation);
        }
    }

    /**
     * Stops the blink and hides the hint while doubling is active.
     */
    private void hideDoubleHint() {
        if (alphaDoubleImage != null) {
            alphaDoubleImage.setAnimation(null);
            alphaDoubleImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate started: the static doubling timer, the gif ticker, the pool,
        // the account listener and the EventBus registration. shutdown lets queued upgrade tasks
        // finish but refuses new ones.
        super.onDestroy();
        cancelDoubleTimer();
        gifTimer.cancel();
        executor.shutdown();
        AccountManager.getInstance().removeAccountListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionHolder positionHolder) {
        // Delivered on the main thread. Value 1 rebuilds the rows from the store with the current
        // multipliers, 2 starts the withdraw guide, and 3 plays the gold burst and its sound; any
        // other value is ignored.
        switch (positionHolder.value) {
            case 1:
                // The upgrade task iterates pageList under this lock, so the rebuild holds it too.
                synchronized (pageList) {
                    List<HomeManageGreenDaoEntity> list = goldDao.loadAllHomeItems();
                    pageList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // A cost multiplier below 1 is applied once to base_cost and then reset to
                        // 1, so later reloads do not discount again. Example: a cost of 200 at
                        // multiplier 0.5 is passed through GoldCalculator.multiply with 0.5, and
                        // the stored multiplier becomes 1.
                        if (list.get(i).getBase_cast_profit() < 1) {
                            MyGoldEntry everyGold = GoldCalculator.multiply(list.get(i).getBase_cost(), list.get(i).getBase_cost_unit(),
                                    list.get(i).getBase_cast_profit());
                            list.get(i).setBase_cost(everyGold.getMoney());
                            list.get(i).setBase_cost_unit(everyGold.getUnit());
                            list.get(i).setBase_cast_profit(1);
                        }
                        // Output is rebuilt only when a multiplier above 1 applies. The loop index
                        // i is used as the AppConfig position, which assumes the store returns
                        // rows in display order.
                        if (list.get(i).getBase_add_profit() > 1 || AccountManager.getInstance().getProfitCoe() > 1) {
                            PageBaseAddEntity pageBaseAddEntity = AppConfig.getPageBaseAdd(i);
                            MyGoldEntry everyGold = GoldCalculator.multiply(pageBaseAddEntity.getBase_add(), pageBaseAddEntity.getBase_add_unit(), list.get(i).getBase_add_profit() * AccountManager.getInstance().getProfitCoe());
                            everyGold = GoldCalculator.multiplyByLevel(list.get(i).getLevel(), everyGold.getMoney(), everyGold.getUnit());
                            list.get(i).setBase_add(everyGold.getMoney());
                            list.get(i).setBase_add_unit(everyGold.getUnit());
                        }
                        // Each row is written back, changed or not, before it joins the list.
                        goldDao.saveManage(list.get(i));
                        pageList.add(HomeManageConverter.toPageListBean(list.get(i)));
                    }
                    // The list was replaced in place, so the adapter is reset, each row's batch count and
                    // cost are recomputed as in loadManageData, and the list is fully rebound. lastTime is
                    // set so the next throttled refresh waits another full second.
                    adapter.clearProgressViews();
                    refreshLevelCounts(-1);
                }
                break;
            case 2:
                showWithdrawGuide();
                break;
            case 3:
                // The burst's listener from bindViews hides it again when it ends; the sound
                // follows the same sound setting as upgrade clicks.
                if (goldAnimation != null) {
                    goldAnimation.setVisibility(View.VISIBLE);
                    goldAnimation.playAnimation();
                }
                if (SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
                    MusicPlayer.getInstance().playRawResource(context, R.raw.get_gold_bg);
                }
                break;
        }
    }

    private void showWithdrawGuide() {
        // Highlights the withdraw button and the cash counter with one shared tip. Tapping a
        // highlight removes the guide and opens WithdrawActivity in guide mode, and tapping
        // elsewhere does not dismiss the page.
        GuideTip guideTip = new GuideTip.GuideTipBuilder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (withdrawGuide != null) {
                            withdrawGuide.remove();
                        }

                        Intent intent = new Intent(MainActivity.this, WithdrawActivity.class);
                        intent.putExtra("isGuide", true);
                        startActivity(intent);
                    }
                })
                .build();
        withdrawGuide = GuideBuilder.with(MainActivity.this)
                .setLabel("withdraw_guide")
                .alwaysShow(true)
                .addGuidePage(GuideStepBuilder.newInstance()
                        .addHighLight(withdrawText, guideTip)
                        .addHighLight(cashText, guideTip)
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_withdraw)
                        .setOnLayoutInflatedListener(new GuideInflateListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView tvLevel = view.findViewById(R.id.tv_level);
                                // The pointer label sits 20 dp below the cash counter's top edge,
                                // is clamped to the screen by positionGuideView, and bobs 15 px
                                // down and back every 500 ms.
                                int[] location = getScreenLocation(cashText);
                                positionGuideView(0, 0,
                                        tvLevel, location[1] + DensityUtils.dp2px(MainActivity.this, 20f), location[0]);

                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 15);
                                translateAnimation.setDuration(500);
                                translateAnimation.setRepeatCount(Animation.INFINITE);
                                translateAnimation.setRepeatMode(Animation.REVERSE);
                                tvLevel.setAnimation(translateAnimation);
                                translateAnimation.start();
                            }
                        }))
                .show();
    }

    private void showFirstGuide() {
        // Starts the tutorial with the first two-line dialogue; finishing it removes the dialogue
        // and opens the production guide.
        BoxTrackReporter.report("b_show_guide_1", null);
        showGuideDialog(0, "王二贵风云村长十余载, 终于提拔成灵秀天下的富贵镇<font color='#FF603B'>镇长</font>~",
                "富贵镇“富”的就剩一个夕阳红蜂蜜厂了，<font color='#FF603B'>快去生产吧</font>，提高村民收入", new GuideCallback() {
                    @Override
                    public void onComplete() {
                        if (dialogueGuide != null) {
                            dialogueGuide.remove();
                            BoxTrackReporter.report("b_show_guide_3", null);
                            showManageLevelGuide();
                        }
                    }
                });
    }

    //第一次点击显示第二段文字，再次点击回调
    private void showGuideDialog(final int type, final String text1, final String text2, final GuideCallback callback) {
        // A one-element array holds the tap state because the click listener can only capture
        // effectively final locals. The first tap shows text2 and sets index to 1; the second
        // fires the callback, which in both callers removes dialogueGuide. type only selects the
        // analytics event, which is sent on every tap.
        final int[] index = {0};
        dialogueGuide = GuideBuilder.with(this)
                .setLabel("dialogue1")
                .alwaysShow(true)
                .addGuidePage(GuideStepBuilder.newInstance()
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.dialogue_guide, R.id.img)
                        .setOnLayoutInflatedListener(new GuideInflateListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                final TextView tvDesc = view.findViewById(R.id.tv_desc);
                                tvDesc.setText(Html.fromHtml(text1));
                                ImageView imageView = view.findViewById(R.id.img);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (callback != null && index[0] == 1) {
                                            callback.onComplete();
                                        }
                                        if (type == 0) {
                                            BoxTrackReporter.report("b_show_guide_2", null);
                                        } else {
                                            BoxTrackReporter.report("b_show_guide_5", null);
                                        }
                                        tvDesc.setText(Html.fromHtml(text2));
                                        index[0] = 1;
                                    }
                                });
                            }
                        }))
                .show();
    }

    /**
     * Continuation for showGuideDialog, run on its second tap.
     */
    public interface GuideCallback {
        void onComplete();
    }

    private void showManageLevelGuide() {
        // Highlights the first grid item, and each tap on it upgrades row id "1" at position 0 by
        // one, with the burst anchored on goldLayout. At guideStep 1 the guide gives way to the
        // second dialogue, whose completion calls this method again. At guideStep 4 the guide is
        // removed, so the second round takes three taps and steps 2 and 3 keep it up.
        GuideTip guideTip = new GuideTip.GuideTipBuilder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideStep += 1;
                        // The upgrade goes through upgradeItem's normal login and balance checks,
                        // so a tap the balance cannot cover still advances guideStep.
                        upgradeItem(0, 1, "1", goldLayout, true);
                        if (guideStep == 1 && manageLevelGuide != null) {
                            manageLevelGuide.remove();
                            BoxTrackReporter.report("b_show_guide_4", null);
                            showGuideDialog(1, "对，有生产才能赚钱嘛，<font color='#FF603B'>生产次数越多，您挣得也越多</font>", "现在试着生产到<font color='#FF603B'>5级</font>，获得红包券可以<font color='#FF603B'>提现</font>哦", new GuideCallback() {
                                @Override
                                public void onComplete() {
                                    if (dialogueGuide != null) {
                                        dialogueGuide.remove();
                                        BoxTrackReporter.report("b_show_guide_6", null);
                                        showManageLevelGuide();
                                    }
                                }
                            });
                        } else if (guideStep == 4 && manageLevelGuide != null) {
                            manageLevelGuide.remove();
                        }
                    }
                })
                .build();
        manageLevelGuide = GuideBuilder.with(MainActivity.this)
                .setLabel("manage_level")
                .alwaysShow(true)
                .addGuidePage(GuideStepBuilder.newInstance()
                        .addHighLight(recyclerView.getChildAt(0), guideTip)
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_manage_level)
                        .setOnLayoutInflatedListener(new GuideInflateListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView tvLevel = view.findViewById(R.id.tv_level);
                                int[] location = getScreenLocation(recyclerView.getChildAt(0));
                                positionGuideView(0, 0,
                                        tvLevel, location[1] + DensityUtils.dp2px(MainActivity.this, 170f), location[0]);
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 15);
                                translateAnimation.setDuration(500);
                                translateAnimation.setRepeatCount(Animation.INFINITE);
                                translateAnimation.setRepeatMode(Animation.REVERSE);
                                tvLevel.setAnimation(translateAnimation);
                                translateAnimation.start();
                            }
                        }))
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        playBackgroundMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        playBackgroundMusic();
    }

    private void playBackgroundMusic() {
        // Acts as a toggle when the music setting is on: a player that is not playing starts
        // looping main_bg, and a playing one is paused. With the setting off, nothing happens.
        if (SpUtils.getBoolean("file_user_data", "key_music_bg_status", true)) {
            if (!MusicPlayer.getBgInstance().secondaryPlayer.isPlaying()) {
                MusicPlayer.getBgInstance().playRawLooping(this, R.raw.main_bg);
            } else {
                MusicPlayer.getBgInstance().pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the music if it is enabled and syncs at once, independent of
        // the debounced syncs scheduled by upgrades.
        if (SpUtils.getBoolean("file_user_data", "key_music_bg_status", true)) {
            MusicPlayer.getBgInstance().pause();
        }
        //离开首页同步数据
        ManageSync.sync(this);
    }

    /**
     * Static because doubleTimer is static; does nothing when no timer exists.
     */
    private static void cancelDoubleTimer() {
        if (doubleTimer != null) {
            doubleTimer.cancel();
            doubleTimer = null;
        }
    }

    /**
     * Returns the view's screen coordinates as x then y.
     */
    private int[] getScreenLocation(View view) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        return locations;
    }

    //把引导文字限制在屏幕高度内
    private void positionGuideView(int left, int top, TextView tvView, int anchorTop, int anchorLeft) {
        // Sets the label's top margin to anchorTop plus top, clamped between 0 and the screen
        // height minus the label's measured height. Example: a 2 000 px screen, a 100 px label and
        // anchorTop 1 950 give 1 900, and a negative sum gives 0. An unmeasured label reports
        // height 0, so only the screen height limits it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvView.getLayoutParams();
        int topMargin = anchorTop + top;
        int screenHeight = getScreenHeight();
        int tvHeight = tvView.getMeasuredHeight();
        int maxTop = screenHeight - tvHeight;
        if (topMargin < 0) {
            topMargin = 0;
        } else if (topMargin > maxTop) {
            topMargin = maxTop;
        }
        lp.topMargin = topMargin;
        tvView.setLayoutParams(lp);
    }

    private int getScreenHeight() {
        // Height of the default display in pixels, as reported by Display.getHeight.
        return getWindowManager().getDefaultDisplay().getHeight();
    }

}
