/*
 * Shows investment entries in a RecyclerView and gates each click on whether a stored coin balance
 * covers the entry's cost. The adapter keeps a balance snapshot in coinBalance and coinUnit;
 * onBindViewHolder uses it to pick the button image, and the row click handler checks it again
 * before accepting the click. A click that passes plays a Lottie effect, optionally a sound, and
 * reports the position to the listener. updateGoldParams and setInvestments replace the snapshot
 * or the list and rebind every row, and getGoldEntry hands the snapshot out as a MyGoldEntry.
 */
package com.evmetix.legend.main.invest.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmetix.legend.R;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.invest.entry.InvestListEntity;

import app.town.core.GoldCalculator;
import app.town.core.ImageLoader;
import app.town.core.MusicPlayer;
import app.town.core.SpUtils;
import app.town.core.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvestListAdapter extends RecyclerView.Adapter<InvestListAdapter.ViewHolder> {
    private       Context                      context;
    private       List<InvestListEntity.DataBean.InvestmentListBean> investments;
    private       float                        coinBalance;
    private       int                          coinUnit;
    private       InvestItemClickListener      listener;

    /**
     * coinBalance and coinUnit form one value; canAfford receives them together, and after
     * construction they change only through updateGoldParams.
     */
    public InvestListAdapter(Context context, List<InvestListEntity.DataBean.InvestmentListBean> investments, float coinBalance, int coinUnit) {
        this.context = context;
        this.investments = investments;
        this.coinBalance = coinBalance;
        this.coinUnit = coinUnit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.invesst_list_item,
                parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        InvestListEntity.DataBean.InvestmentListBean bean = investments.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getDesc());
            // #.### keeps up to three fractional digits and drops trailing zeros, with
            // DecimalFormat's default half-even rounding, so 1.23456 shows as 1.235 and 3.0 as 3,
            // followed by the unit name GoldCalculator gives.
            DecimalFormat decimalFormat = new DecimalFormat("#.###");
            holder.moneyView.setText(decimalFormat.format(bean.getCount()) + GoldCalculator.unitName(bean.getUnit()));

            // The end callback hides the view again after the click handler made it visible. The
            // listener of an earlier bind of this holder is dropped first.
            holder.boomAnimation.removeAllAnimatorListeners();
            holder.boomAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.boomAnimation.cancelAnimation();
                    holder.boomAnimation.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The click handler is attached once per holder in its constructor, so the current row
            // position reaches it through this tag, refreshed on every bind.
            holder.investLayout.setTag(position);
            // The image reflects the balance only as it was at bind time, which is why
            // updateGoldParams rebinds all rows.
            if (GoldCalculator.canAfford(coinBalance, coinUnit, bean.getCount(), bean.getUnit())) {
                holder.investButton.setBackgroundResource(R.drawable.btn_invest);
            }else {
                holder.investButton.setBackgroundResource(R.drawable.btn_not_invest);
            }
            ImageLoader.load(holder.iconView,bean.getIcon(),R.drawable.manage_01);

        }
    }


    @Override
    public int getItemCount() {

        return investments == null ? 0 : investments.size();

    }

    /**
     * Inner rather than static, so its click handler reads the adapter's current investments,
     * balance and listener at click time instead of values fixed at construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView              titleView;
        private final TextView              moneyView;
        private       ImageView             investButton;
        private       ImageView             iconView;
        private final LottieAnimationView   boomAnimation;
        private       RelativeLayout investLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            moneyView = itemView.findViewById(R.id.tv_money);
            investButton = itemView.findViewById(R.id.img_invest);
            iconView = itemView.findViewById(R.id.img_icon);
            boomAnimation = itemView.findViewById(R.id.img_boom);
            investLayout = itemView.findViewById(R.id.lay_invest);

            investLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= (int) v.getTag();
                    if (investments == null || investments.size() == 0) return;
                    // Checked again because the balance may have changed since this row was bound;
                    // on failure only a toast shows, with no animation and no listener call.
                    if (!GoldCalculator.canAfford(coinBalance, coinUnit, investments.get(position).getCount(),
                            investments.get(position).getUnit())) {
                        ToastUtils.showToast(context,"余额不足", Toast.LENGTH_SHORT);
                        return;
                    }
                    boomAnimation.setVisibility(View.VISIBLE);
                    boomAnimation.playAnimation();
                    // The sound plays only when SpUtils returns true for this key, with true
                    // passed as its third argument.
                    if (SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
                        MusicPlayer.getInstance().playRawResource(context, R.raw.invest_click_bg);
                    }
                    if (listener != null) listener.onItemClick(position);
                }
            });
        }
    }

    public interface InvestItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(InvestItemClickListener listener) {
        this.listener = listener;
    }

    public void updateGoldParams(float coinBalance, int coinUnit) {
        this.coinBalance = coinBalance;
        this.coinUnit = coinUnit;
        // Rebinding every row recomputes each button image against the new balance.
        notifyDataSetChanged();
    }

    public void setInvestments(List<InvestListEntity.DataBean.InvestmentListBean> investments) {
        this.investments = investments;
        notifyDataSetChanged();
    }

    /**
     * Builds a new MyGoldEntry on each call from the current primitive fields, so later
     * updateGoldParams calls don't change an entry already returned.
     */
    public MyGoldEntry getGoldEntry() {
        return new MyGoldEntry(coinBalance, coinUnit);
    }
}
