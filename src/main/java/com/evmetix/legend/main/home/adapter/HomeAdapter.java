/*
 * Binds each entry of the page list to a card in a RecyclerView, showing its locked or unlocked
 * state, cost, yield per cycle, level progress and factory image. Unlocked entries start one
 * MoveProgressView cycle per position, and each repeat reports output through ProduceListener.
 * Affordability comes from GoldCalculator.canAfford using the gold and level stored by
 * setGoldAndLevel, which rebinds every row; a click runs the same check again and either forwards
 * to UpgradeClickListener or rolls for a promotion. While setScrolling(true) is in force, binds
 * return early. GIF entries play once and then switch to their static first frame.
 */
package com.evmetix.legend.main.home.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmetix.legend.R;
import com.evmetix.legend.customview.MoveProgressView;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.home.entry.HomeManageEntity;

import app.town.core.AccountManager;
import app.town.core.DensityUtils;
import app.town.core.FeaturesUtil;
import app.town.core.GoldCalculator;
import app.town.core.ImageLoader;
import app.town.core.ImageOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * 首页 适配器
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * While true, bindMonsterViewHolder returns before touching the holder, so a row bound during
     * scrolling keeps what the holder last showed until it is bound again.
     */
    protected boolean isScrolling = false;
    private Context context;
    private List<HomeManageEntity.DataBean.PageListBean> pageList;
    /**
     * gold and playerLevel feed GoldCalculator.canAfford in both bind and click, and change only
     * through setGoldAndLevel.
     */
    private float gold;
    private int playerLevel;
    private UpgradeClickListener upgradeClickListener;
    /**
     * Used only for the promotion roll when a click cannot be afforded.
     */
    private Random random = new Random();
    private ProduceListener produceListener;
    /**
     * Marks positions whose progress cycle has already started, so a rebind of that position does
     * not register a second listener or restart the animation; clearProgressViews empties it so
     * later binds start fresh cycles.
     */
    private SparseArray<MoveProgressView> progressViews = new SparseArray<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MonsterViewHolder.
        bindMonsterViewHolder((MonsterViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), but every type inflates the same
        // layout; the distinct types only make RecyclerView reuse a holder for the same position.
        return createMonsterViewHolder(parent, viewType);
    }

    public HomeAdapter(Context context, List<HomeManageEntity.DataBean.PageListBean> pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    public MonsterViewHolder createMonsterViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.monster_item, parent, false);
        return new MonsterViewHolder(itemView);
    }

    public void bindMonsterViewHolder(@NonNull MonsterViewHolder holder, final int position) {
        Log.d("HomeLog", "HomeAdapter onBindViewHolder " + position + " isScrolling:" + isScrolling);
        if (isScrolling) {
            return;
        }
        // No bounds check here; RecyclerView only passes positions below getItemCount.
        final HomeManageEntity.DataBean.PageListBean item = pageList.get(position);
        if (item == null) {
            return;
        }
        // Decides the blinking lock overlay, the button background and, on click, whether the
        // upgrade goes through.
        boolean isCanUpgrade = GoldCalculator.canAfford(gold, playerLevel, item.getBase_all_cast(), item.getBase_all_cast_unit());

        // Lock_status 0 hides the lock overlays and runs production; any other value shows the
        // overlays and labels the button for unlocking.
        if (item.getLock_status() == 0) {
            holder.lockImage.setVisibility(View.GONE);
            holder.lockBgImage.setVisibility(View.GONE);
            holder.lockManageImage.setVisibility(View.GONE);
            // Clearing the animation removes a blink left from an earlier bind in which this row
            // was locked and affordable.
            holder.alphaLockImage.setAnimation(null);
            holder.alphaLockImage.setVisibility(View.GONE);
            if (progressViews.get(position) == null) {
                holder.progressView.setProgressFinishListener(new MoveProgressView.OnProgressFinishListener() {
                    @Override
                    public void onRepeat() {
                        if (produceListener != null) {
                            // Reads base_add values from the item object captured on the first
                            // bind of this position, at every repeat of the cycle.
                            produceListener.onProduce(item.getId(), item.getBase_add(), item.getBase_add_unit(), item.getBase_add_profit(), position);
                        }
                    }

                    @Override
                    public void onTick(String text) {
                        holder.timeText.setText(text);
                    }
                });
                // Cycle length in ms is base_time seconds times 1000, with 0 treated as one
                // second: base_time 5 gives 5000, base_time 0 gives 1000.
                holder.progressView.startAnimation(item.getBase_time() != 0 ? item.getBase_time() * 1000 : 1000, position);
                progressViews.put(position, holder.progressView);
            }
            holder.produceText.setText("生产\n" + item.getLevel_up_count() + "次");
        } else {
            holder.lockImage.setVisibility(View.VISIBLE);
            holder.lockBgImage.setVisibility(View.VISIBLE);
            holder.lockManageImage.setVisibility(View.VISIBLE);
            // Lock art depends only on the position; see getLockResource.
            holder.lockManageImage.setBackgroundResource(getLockResource(position));
            holder.produceText.setText("解锁");
            if (isCanUpgrade) {
                holder.alphaLockImage.setVisibility(View.VISIBLE);
                // Fades from transparent to opaque in 500 ms and back again, repeating forever, so
                // one full pulse takes one second.
                Animation alphaAnim = new AlphaAnimation(0, 1);
                alphaAnim.setDuration(500);
                alphaAnim.setRepeatCount(Animation.INFINITE);
                alphaAnim.setRepeatMode(Animation.REVERSE);
                alphaAnim.start();
                holder.alphaLockImage.startAnimation(alphaAnim);
            } else {
                holder.alphaLockImage.setAnimation(null);
                holder.alphaLockImage.setVisibility(View.GONE);
            }
        }

        // Applies to locked and unlocked rows alike, reflecting only affordability.
        if (isCanUpgrade) {
            holder.feedBackground.setBackgroundResource(R.drawable.home_item_click_bg);
        } else {
            holder.feedBackground.setBackgroundResource(R.drawable.home_manage_item_levelup_bg2);
        }

        holder.nameText.setText(item.getName());

        // Levels of 10000 and above get 9sp text so the longer number fits; smaller levels leave
        // the size as is.
        if (item.getLevel() > 9999) {
            holder.levelText.setTextSize(9);
        }

        holder.levelText.setText(item.getLevel() + "级");

        // Shows up to three decimals with no trailing zeros: 1.5 prints "1.5", 2.0 prints "2".
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        // Unlocked rows show the upgrade cost (base_all_cast); locked rows show base_cost instead.
        if (item.getLock_status() == 0) {
            holder.costText.setText(decimalFormat.format(item.getBase_all_cast()) + GoldCalculator.unitName(item
                    .getBase_all_cast_unit()));
        } else {
            holder.costText.setText(decimalFormat.format(item.getBase_cost()) + GoldCalculator.unitName(item.getBase_cost_unit
                    ()));
        }

        // This local gold is the yield per cycle and shadows the player's gold field.
        MyGoldEntry gold = new MyGoldEntry(item.getBase_add(), item.getBase_add_unit());
        // Yield is shown doubled while the account's double-income time is above zero.
        if (AccountManager.getInstance().getDoubleTtl() > 0) {
            gold = GoldCalculator.doubleGold(gold);
        }
        String result = decimalFormat.format(gold.getMoney()) + GoldCalculator.unitName(gold.getUnit());
        // With a cycle longer than one second, the timer is shown and the plain amount is
        // displayed; with base_time 0 or 1, the timer is hidden and the amount is labelled per
        // second.
        if (item.getBase_time() > 1) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.cashText.setText(result);
        } else {
            holder.timeText.setVisibility(View.GONE);
            holder.cashText.setText(result + "/秒");
        }
        // The click listener reads this tag to find the entry.
        holder.button.setTag(position);
        // The bar runs from 0 up to challenge_level and is filled to the current level.
        holder.levelProgress.setMax(item.getChallenge_level());
        holder.levelProgress.setProgress(item.getLevel());
        // is_gif 非0时播放本地GIF
        if (item.getIs_gif() == 0) {
            ImageLoader.load(holder.factoryImage, getAnimFrameFirst(position));
        } else {
            // Loads the animated resource from getAnimFrameSecond; the listener only measures the
            // GIF and schedules the swap to the static frame.
            Glide.with(context)
                    .asGif()
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as it normally would.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model,
                                                       Target<GifDrawable> target, DataSource dataSource, boolean
                                                               isFirstResource) {
                            try {
                                // 通过反射读取GIF每帧的延时，累加得到播放一次的总时长
                                Field stateField = GifDrawable.class.getDeclaredField("state");
                                stateField.setAccessible(true);
                                Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif" +
                                        ".GifDrawable$GifState").getDeclaredField("frameLoader");
                                frameLoaderField.setAccessible(true);
                                Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                                gifDecoderField.setAccessible(true);

                                Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                                Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                                Method method = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                                method.setAccessible(true);
                                // A single loop makes playback end about when the summed delay
                                // below expires.
                                resource.setLoopCount(1);//设置循环1次
                                int duration = 0;
                                int totalCount = resource.getFrameCount();
                                for (int i = 0; i < totalCount; i++) {
                                    // Frame delays are in milliseconds and are summed over
                                    // resource.getFrameCount() frames. For example, 12 frames of 80 ms give a
                                    // 960 ms delay before the swap.
                                    duration += (int) method.invoke(gifDecoder, i);
                                }
                                // After the GIF has played once, is_gif is set to 0 so later binds
                                // take the static branch, and the first frame replaces the GIF
                                // now.
                                holder.factoryImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        item.setIs_gif(0);
                                        ImageLoader.load(holder.factoryImage, getAnimFrameFirst(position));
                                    }
                                }, duration);

                            } catch (NoSuchFieldException e) {
                                // A reflection failure is only logged; no swap is scheduled, so
                                // is_gif stays nonzero for this item.
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // Returning false lets Glide still place the GIF into the target.
                            return false;
                        }
                    })
                    .load(getAnimFrameSecond(position))
                    .apply(ImageOptions.GIF_OPTIONS)
                    .into(holder.factoryImage);
        }
        // Positions 1 to 5 get extra dp padding so their art sits differently in the card; every
        // other position resets to zero, since the holder may carry padding from before.
        if (position == 1) {
            holder.factoryImage.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 10), 0, 0);
        } else if (position == 2 || position == 3) {
            holder.factoryImage.setPadding(DensityUtils.dp2px(context, 20), 0, 0, 0);
        } else if (position == 4 || position == 5) {
            holder.factoryImage.setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
        } else {
            holder.factoryImage.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * After this, the next bind of each unlocked position starts a new progress cycle and
     * registers a new listener.
     */
    public void clearProgressViews() {
        if (progressViews != null) {
            progressViews.clear();
        }
    }

    /**
     * @param position 数组下标
     * @return 下标
     */
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id follows its index rather than its data.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps a holder, and its running progress view,
        // tied to that one position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return pageList == null ? 0 : pageList.size();
    }

    public void setGoldAndLevel(float gold, int playerLevel) {
        this.gold = gold;
        this.playerLevel = playerLevel;
        // Rebinds all rows so lock blinking, backgrounds and the click check reflect the new gold;
        // running progress cycles are kept because of progressViews.
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        // Only sets the flag; rows skipped while it was true are not rebound when it clears.
        isScrolling = scrolling;
    }

    public void setUpgradeClickListener(UpgradeClickListener upgradeClickListener) {
        this.upgradeClickListener = upgradeClickListener;
    }

    public void setProduceListener(ProduceListener produceListener) {
        this.produceListener = produceListener;
    }

    /**
     * Maps positions 0 to 9 to their static first frames; any other position falls back to
     * anim_01_01.
     */
    public int getAnimFrameFirst(int position) {
        if (position == 0) {
            return R.drawable.anim_01_01;
        } else if (position == 1) {
            return R.drawable.anim_02_01;
        } else if (position == 2) {
            return R.drawable.anim_03_01;
        } else if (position == 3) {
            return R.drawable.anim_04_01;
        } else if (position == 4) {
            return R.drawable.anim_05_01;
        } else if (position == 5) {
            return R.drawable.anim_06_01;
        } else if (position == 6) {
            return R.drawable.anim_07_01;
        } else if (position == 7) {
            return R.drawable.anim_08_01;
        } else if (position == 8) {
            return R.drawable.anim_09_01;
        } else if (position == 9) {
            return R.drawable.anim_10_01;
        } else {
            return R.drawable.anim_01_01;
        }
    }

    /**
     * Positions 0 to 9 map to their GIF resource, and anything else gets anim_01_02.
     */
    public int getAnimFrameSecond(int position) {
        if (position == 0) {
            return R.drawable.anim_01_02;
        } else if (position == 1) {
            return R.drawable.anim_02_02;
        } else if (position == 2) {
            return R.drawable.anim_03_02;
        } else if (position == 3) {
            return R.drawable.anim_04_02;
        } else if (position == 4) {
            return R.drawable.anim_05_02;
        } else if (position == 5) {
            return R.drawable.anim_06_02;
        } else if (position == 6) {
            return R.drawable.anim_07_02;
        } else if (position == 7) {
            return R.drawable.anim_08_02;
        } else if (position == 8) {
            return R.drawable.anim_09_02;
        } else if (position == 9) {
            return R.drawable.anim_10_02;
        } else {
            return R.drawable.anim_01_02;
        }
    }

    /**
     * Maps positions 0 to 9 to their lock art; any other position returns anim_01_01.
     */
    public int getLockResource(int position) {
        if (position == 0) {
            return R.drawable.manage_lock_01;
        } else if (position == 1) {
            return R.drawable.manage_lock_02;
        } else if (position == 2) {
            return R.drawable.manage_lock_03;
        } else if (position == 3) {
            return R.drawable.manage_lock_04;
        } else if (position == 4) {
            return R.drawable.manage_lock_05;
        } else if (position == 5) {
            return R.drawable.manage_lock_06;
        } else if (position == 6) {
            return R.drawable.manage_lock_07;
        } else if (position == 7) {
            return R.drawable.manage_lock_08;
        } else if (position == 8) {
            return R.drawable.manage_lock_09;
        } else if (position == 9) {
            return R.drawable.manage_lock_10;
        } else {
            return R.drawable.anim_01_01;
        }
    }

    /**
     * Receives the clicked position, its level_up_count, its id, the holder's boomLayout and
     * whether the entry was unlocked (lock_status 0) when clicked.
     */
    public interface UpgradeClickListener {
        void onUpgradeClick(int position, int levelUpCount, String id, RelativeLayout button, boolean
                isUpgradeSuccess);
    }

    public interface ProduceListener {
        /**
         * Called at each repeat of a row's progress cycle with that entry's id, base yield, yield
         * unit, profit value and position.
         */
        void onProduce(String id, float baseAdd, int baseAddUnit, float baseAddProfit, int position);
    }

    /**
     * Looks up every child view once at creation so binds only set values.
     */
    public class MonsterViewHolder extends RecyclerView.ViewHolder {
        private MoveProgressView progressView;
        private TextView cashText;
        private TextView costText;
        private TextView levelText;
        private TextView nameText;
        private TextView produceText;
        private TextView timeText;
        private RelativeLayout button;
        private ImageView feedBackground;
        private ProgressBar levelProgress;
        private ImageView factoryImage;
        private ImageView lockImage;
        private ImageView lockBgImage;
        private ImageView lockManageImage;
        private ImageView alphaLockImage;
        /**
         * Passed to UpgradeClickListener as the view argument of onUpgradeClick.
         */
        private RelativeLayout boomLayout;

        public MonsterViewHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.move_progress);
            levelText = itemView.findViewById(R.id.tv_weight);
            produceText = itemView.findViewById(R.id.tv_feed_count);
            costText = itemView.findViewById(R.id.tv_feed_cast);
            button = itemView.findViewById(R.id.lay_btn);
            cashText = itemView.findViewById(R.id.tv_get_cash);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.tv_time);
            feedBackground = itemView.findViewById(R.id.img_feed);
            levelProgress = itemView.findViewById(R.id.level_progress);
            factoryImage = itemView.findViewById(R.id.img_factory);
            lockImage = itemView.findViewById(R.id.img_lock);
            lockBgImage = itemView.findViewById(R.id.img_lock_bg);
            lockManageImage = itemView.findViewById(R.id.img_lock_manage);
            boomLayout = itemView.findViewById(R.id.lay_boom);
            alphaLockImage = itemView.findViewById(R.id.img_alpha_lock);

            // Registered once per holder; the current entry is found through the button tag at
            // click time, not captured here.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position from the last completed bind of this holder. A
                    // holder whose binds were all skipped while scrolling has none and ignores the
                    // click.
                    if (view.getTag() == null) {
                        return;
                    }
                    int position = (int) view.getTag();
                    Log.d("HomeLog", "holder.lay_btn onClick");
                    if (pageList != null && pageList.size() != 0) {
                        HomeManageEntity.DataBean.PageListBean pageBean = pageList.get(position);
                        // Checked again with the current gold, as it may have changed since the
                        // row was last bound.
                        boolean isCanUpgrade = GoldCalculator.canAfford(gold, playerLevel, pageBean.getBase_all_cast(),
                                pageBean.getBase_all_cast_unit());
                        if (isCanUpgrade) {
                            if (upgradeClickListener != null) {
                                upgradeClickListener.onUpgradeClick(position, pageBean.getLevel_up_count(), pageBean
                                        .getId(), boomLayout, pageBean.getLock_status() == 0);
                            }
                        } else {
                            // nextInt(10) yields 0 to 9: 1 opens the "promotion" feature and 5
                            // opens "live", each one time in ten, and the other eight values do
                            // nothing.
                            int downPercent = random.nextInt(10);
                            if (downPercent == 1) {
                                FeaturesUtil.loadPromotion(context, "promotion");
                            } else if (downPercent == 5) {
                                FeaturesUtil.loadPromotion(context, "live");
                            }
                        }

                    }
                }
            });
        }
    }
}
