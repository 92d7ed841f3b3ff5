/*
 * Shows each withdrawal option from the activity's shared list as a row with an optional tag, the
 * amount, an HTML description, a progress bar and a withdraw button. The adapter holds the
 * caller's list itself, so the caller refills it and calls notifyDataSetChanged. Button taps are
 * throttled and passed back as a row position through OnItemClickListener. The caller decides what
 * a tap does, because the button fires whatever the option's status is.
 */
package com.evmetix.legend.main.withdraw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.withdraw.entry.WithdrawEntity;

import app.town.core.ClickThrottle;
import app.town.core.DensityUtils;

import java.util.List;

public class WithdrawListAdapter extends RecyclerView.Adapter<WithdrawListAdapter.ViewHolder> {

    private Context context;
    private List<WithdrawEntity.DataBean.ExtractListBean> items;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener itemClickListener;

    public WithdrawListAdapter(Context context, List<WithdrawEntity.DataBean.ExtractListBean> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.withdraw_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        WithdrawEntity.DataBean.ExtractListBean dataBean = items.get(position);
        // Null entries are skipped, and their row is not rebound.
        if (dataBean != null) {
            // Assumes the cash image's parent is a RelativeLayout. The margin is set in both
            // branches because holders are reused and would otherwise keep the previous row's
            // value.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cashImage.getLayoutParams();
            // Type bee shows the tag 新手专享 and type day shows 每日可提, both with no top margin on the
            // cash image. Any other type hides the tag and pushes the image down 11dp.
            if (dataBean.getType().equals("bee") || dataBean.getType().equals("day")) {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(dataBean.getType().equals("bee") ?  "新手专享" : "每日可提");
                layoutParams.topMargin = DensityUtils.dp2px(context, 0);
            } else {
                holder.typeView.setVisibility(View.GONE);
                layoutParams.topMargin = DensityUtils.dp2px(context, 11);
            }
            holder.cashImage.setLayoutParams(layoutParams);
            holder.cashView.setText(dataBean.getAmount() + "元");
            holder.nameView.setText(Html.fromHtml(dataBean.getDesc()));
            // Status 1 uses the normal button art and any other status the gray art; only the look
            // changes, and the button still responds.
            if (dataBean.getStatus() == 1) {
                holder.withdrawImage.setBackgroundResource(R.drawable.btn_withdraw);
            } else {
                holder.withdrawImage.setBackgroundResource(R.drawable.btn_withdraw_gray);
            }

            // The maximum is set before the progress so the progress is applied within the new
            // range. For example, current 3 and all 10 show the bar three tenths filled and the
            // text "3/10".
            holder.progressBar.setMax(dataBean.getAll());
            holder.progressBar.setProgress(dataBean.getCurrent());

            holder.progressText.setText(dataBean.getCurrent() + "/" + dataBean.getAll());
            // A new listener is set on every bind and captures this bind's position, which is the
            // value onItemClick receives.
            holder.withdrawImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The activity sets this once, before attaching the adapter, so taps are delivered from the
     * first bind.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback through which the list reports a throttled tap on a row's withdraw button,
     * identified by the row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeView;
        private final TextView cashView;
        private final ImageView withdrawImage;
        private final TextView nameView;
        private final ProgressBar progressBar;
        private final TextView progressText;
        private final ImageView cashImage;

        public ViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            cashView = itemView.findViewById(R.id.tv_cash);
            withdrawImage = itemView.findViewById(R.id.img_withdraw);
            nameView = itemView.findViewById(R.id.tv_name);
            progressBar = itemView.findViewById(R.id.progress);
            progressText = itemView.findViewById(R.id.tv_progress);
            cashImage = itemView.findViewById(R.id.img_cash);
        }
    }
}
