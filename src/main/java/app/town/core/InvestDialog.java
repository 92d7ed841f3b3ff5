/*
 * Shows a full-width, non-cancellable dialog at the bottom of the screen that lists investment
 * entries and lets the user buy one tapped entry or every affordable entry at once. show() stores
 * the list, the adapter and the invest-all button in static fields, so the item callback, the
 * invest-all handler and updateBalance all work on the same state while the dialog is open. Each
 * purchase removes the chosen entries locally and sends their ids as JSON through
 * FeaturesUtil.updateInvestment. Its callback then appends the returned entries and refreshes the
 * adapter. The button background shows whether the first entry is affordable at the current
 * balance.
 */
package app.town.core;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.liquid.box.R;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.invest.adapter.InvestListAdapter;
import com.evmetix.legend.main.invest.entry.InvestIdList;
import com.evmetix.legend.main.invest.entry.InvestListEntity;
import com.evmetix.legend.main.invest.entry.InvestSuccessEntity;

import java.util.ArrayList;
import java.util.List;

public class InvestDialog {

    /**
     * Taken straight from the response in show() and edited in place by both purchase paths; every
     * affordability check reads only index 0.
     */
    private static List<InvestListEntity.DataBean.InvestmentListBean> investments;
    /**
     * Static so updateBalance can reach the open dialog's adapter; the close button sets it to
     * null, after which updateBalance skips the adapter and the invest-all click does nothing.
     */
    public static InvestListAdapter investAdapter;
    /**
     * Static so the purchase callbacks and updateBalance can restyle the button after show() has
     * returned.
     */
    private static ImageView investAllImage;

    /**
     * listEntry and its getData() must be non-null, because the list is read from them before any
     * null check.
     */
    public static void show(Context mContext, InvestListEntity listEntry) {
        BoxTrackReporter.report("b_show_invest", null);
        // 弹窗
        final Dialog dialog = new Dialog(mContext, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_invest);
        dialog.setCanceledOnTouchOutside(false); // 外部不可点击
        dialog.setCancelable(false);// 返回键不可关闭
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Gravity BOTTOM together with a MATCH_PARENT width gives a sheet that spans the screen's
        // full width at its bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Each show() replaces the shared list, so every handler from then on works on the newest
        // data.
        investments = listEntry.getData().getInvestment_list();
        investAllImage = dialog.findViewById(R.id.img_invest_all);
        // 适配
        RecyclerView recyclerView = dialog.findViewById(R.id.rlv_invest);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // Keeps up to 10 off-screen item views so they can be shown again without rebinding.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The balance is read from the local database only once. Later checks use
        // investAdapter.getGoldEntry(), which updateBalance feeds through updateGoldParams.
        MyGoldEntry goldEntry = ManageDbHelper.getInstance(mContext).loadGold();
        investAdapter = new InvestListAdapter(mContext, investments, goldEntry.getMoney(), goldEntry.getUnit());
        investAdapter.setOnItemClickListener(new InvestListAdapter.InvestItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                List<String> investIds = new ArrayList<String>();
                // The tapped entry leaves the list before the request is sent. Entries returned in
                // onInvestListUpdated are appended at the end, not put back at this position.
                String investId = investments.get(position).getId();
                investIds.add(investId);
                InvestIdList idList = new InvestIdList();
                idList.setId(investIds);
                // The request body is an InvestIdList with exactly one id, serialized by Gson.
                String json = new Gson().toJson(idList, InvestIdList.class);
                // Example: with [A, B, C] and a tap on position 1, B's id is sent, the list
                // becomes [A, C], and a callback that returns [D] leaves [A, C, D].
                investments.remove(position);
                FeaturesUtil.updateInvestment(mContext, json, new FeaturesUtil.InvestListCallback() {
                    @Override
                    public void onInvestListUpdated(List<InvestSuccessEntity.DataBean.InvestmentListBean> investmentList) {
                        // Each returned entry is copied field by field (count, desc, icon, id,
                        // unit) into the list's own bean type, because the response uses a
                        // different class.
                        for (int i = 0; i < investmentList.size(); i++) {
                            InvestSuccessEntity.DataBean.InvestmentListBean mInvestmentListBean = investmentList.get(i);
                            InvestListEntity.DataBean.InvestmentListBean bean = new InvestListEntity.DataBean.InvestmentListBean();
                            bean.setCount(mInvestmentListBean.getCount());
                            bean.setDesc(mInvestmentListBean.getDesc());
                            bean.setIcon(mInvestmentListBean.getIcon());
                            bean.setId(mInvestmentListBean.getId());
                            bean.setUnit(mInvestmentListBean.getUnit());
                            investments.add(bean);
                        }
                        investAdapter.notifyDataSetChanged();
                        // This judges affordability from the first entry only, using the adapter's
                        // current balance. An empty list leaves the button as it is.
                        MyGoldEntry updatedGoldEntry = investAdapter.getGoldEntry();
                        if (investments.size() > 0) {
                            if (GoldCalculator.canAfford(updatedGoldEntry.getMoney(), updatedGoldEntry.getUnit(),
                                    investments.get(0).getCount(), investments.get(0).getUnit())) {
                                investAllImage.setBackgroundResource(R.drawable.btn_invest);
                            } else {
                                investAllImage.setBackgroundResource(R.drawable.btn_not_invest);
                            }
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(investAdapter);

        // 礼花效果
        final LottieAnimationView confettiView = dialog.findViewById(R.id.img_boom);
        confettiView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cancelling and then hiding leaves the view ready for the next
                // setVisibility(VISIBLE) and playAnimation().
                confettiView.cancelAnimation();
                confettiView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The first button state and the invest-all listener are set only for a non-empty list.
        // With a null or empty list the button keeps its layout background and gets no click
        // handler.
        if (investments != null && investments.size() > 0) {
            if (GoldCalculator.canAfford(goldEntry.getMoney(), goldEntry.getUnit(),
                    investments.get(0).getCount(), investments.get(0).getUnit())) {
                investAllImage.setBackgroundResource(R.drawable.btn_invest);
            } else {
                investAllImage.setBackgroundResource(R.drawable.btn_not_invest);
            }
            investAllImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size is checked again because earlier purchases may have emptied the
                    // list since this listener was set.
                    if (investAdapter != null && investments.size() > 0) {
                        MyGoldEntry updatedGoldEntry = investAdapter.getGoldEntry();
                        if (!GoldCalculator.canAfford(updatedGoldEntry.getMoney(), updatedGoldEntry.getUnit(),
                                investments.get(0).getCount(), investments.get(0).getUnit())) {
                            ToastUtils.showToast(mContext, "余额不足", Toast.LENGTH_SHORT);
                        } else {
                            // The ids picked against the adapter's balance all go into one
                            // request, and their entries are dropped from the local list before it
                            // is sent.
                            List<String> investIds = GoldCalculator.pickAffordableIds(updatedGoldEntry, investments);
                            InvestIdList idList = new InvestIdList();
                            idList.setId(investIds);
                            String json = new Gson().toJson(idList, InvestIdList.class);
                            // Each picked id is compared with every entry id, and matching entries
                            // are removed from the list.
                            for (int i = 0; i < investIds.size(); i++) {
                                for (int j = 0; j < investments.size(); j++) {
                                    if (investIds.get(i).equals(investments.get(j).getId())) {
                                        investments.remove(j);
                                    }
                                }
                            }
                            // This callback only appends and refreshes; the button background is
                            // left for updateBalance or a later single purchase to set.
                            FeaturesUtil.updateInvestment(mContext, json, new FeaturesUtil.InvestListCallback() {
                                @Override
                                public void onInvestListUpdated(List<InvestSuccessEntity.DataBean.InvestmentListBean> investmentList) {
                                    for (int i = 0; i < investmentList.size(); i++) {
                                        InvestSuccessEntity.DataBean.InvestmentListBean mInvestmentListBean = investmentList.get(i);
                                        InvestListEntity.DataBean.InvestmentListBean bean = new InvestListEntity.DataBean.InvestmentListBean();
                                        bean.setCount(mInvestmentListBean.getCount());
                                        bean.setDesc(mInvestmentListBean.getDesc());
                                        bean.setIcon(mInvestmentListBean.getIcon());
                                        bean.setId(mInvestmentListBean.getId());
                                        bean.setUnit(mInvestmentListBean.getUnit());
                                        investments.add(bean);
                                    }
                                    investAdapter.notifyDataSetChanged();
                                }
                            });
                            // Confetti and sound start as soon as the request is sent, without
                            // waiting for its callback.
                            confettiView.setVisibility(View.VISIBLE);
                            confettiView.playAnimation();
                            // The sound plays only when the stored flag is true; a missing flag
                            // counts as true.
                            if (SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
                                MusicPlayer.getInstance().playRawResource(mContext, R.raw.invest_click_bg);
                            }
                        }
                    }
                }
            });
        }

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the adapter reference is cleared. investments and investAllImage still
                // point at this dialog's data and view, so updateBalance can still restyle the
                // button.
                investAdapter = null;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same first-entry rule as the dialog itself. Before the first show() both checked
     * fields are null, so nothing happens.
     */
    public static void updateBalance(float money, int unit) {
        if (investAdapter != null) {
            investAdapter.updateGoldParams(money, unit);
        }
        if (investments != null && investments.size() > 0) {
            if (GoldCalculator.canAfford(money, unit,
                    investments.get(0).getCount(), investments.get(0).getUnit())) {
                investAllImage.setBackgroundResource(R.drawable.btn_invest);
            } else {
                investAllImage.setBackgroundResource(R.drawable.btn_not_invest);
            }
        }

    }
}
