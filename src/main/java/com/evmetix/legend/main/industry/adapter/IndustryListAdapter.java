/*
 * Feeds a RecyclerView from a list of IndustryListBean entries, inflating industry_item for each
 * row and filling its title, required level, progress bar, reward and a status image. Only rows
 * with status 1 get a click handler on the status image, and that handler passes the row position
 * to the listener registered through setOnItemClickListener. The listener field is read when the
 * click happens, so setting it after rows are bound still takes effect.
 */
package com.evmetix.legend.main.industry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.industry.entry.IndustryEntity;

import app.town.core.ImageLoader;

import java.util.List;

public class IndustryListAdapter extends RecyclerView.Adapter<IndustryListAdapter.ViewHolder> {
    private       Context                            context;
    private       List<IndustryEntity.DataBean.IndustryListBean> industries;
    private       IndustryItemClickListener                      listener;

    /**
     * The list is kept by reference, not copied; a null list is allowed and simply shows no rows
     * through getItemCount.
     */
    public IndustryListAdapter(Context context, List<IndustryEntity.DataBean.IndustryListBean> industries) {
        this.context = context;
        this.industries = industries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.industry_item,
                parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        IndustryEntity.DataBean.IndustryListBean bean = industries.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getName());

            // Appends 级 to the number, so need_level 5 shows as "5级"; the reward below gets 元
            // appended the same way.
            holder.levelView.setText(bean.getNeed_level() + "级");
            // Max is set before progress because setProgress clamps to the current max, which on a
            // recycled holder is the previous row's total; with all_count 10 and current_count 3
            // the bar shows 3 of 10 and the text reads "3/10".
            holder.progressBar.setMax(bean.getAll_count());
            holder.progressBar.setProgress(bean.getCurrent_count());
            holder.rewardView.setText(bean.getReward() + "元");
            // Rows are recycled, so a handler attached by an earlier status-1 bind must be dropped
            // here, or a row now in status 0 or 2 would still react to clicks.
            holder.statusView.setOnClickListener(null);
            if (bean.getStatus() == 0) {
                //不可领取 且不可完成
                holder.statusView.setBackgroundResource(R.drawable.industry_0);
            } else if (bean.getStatus() == 1) {
                //可领取
                holder.statusView.setBackgroundResource(R.drawable.industry_1);
                // Reports the position captured at this bind, not a value looked up at click time.
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            } else if (bean.getStatus() == 2) {
                //可完成状态 不支持领取
                holder.statusView.setBackgroundResource(R.drawable.industry_2);
            }
            holder.progressTextView.setText(bean.getCurrent_count() + "/" + bean.getAll_count());
            ImageLoader.load(holder.iconView, bean.getIcon());
        }
    }


    @Override
    public int getItemCount() {

        return industries == null ? 0 : industries.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView    titleView;
        private TextView    progressTextView;
        private TextView    levelView;
        private ProgressBar progressBar;
        private TextView    rewardView;
        private ImageView   statusView;
        private ImageView   iconView;


        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv);
            levelView = itemView.findViewById(R.id.title);
            progressBar = itemView.findViewById(R.id.progress);
            rewardView = itemView.findViewById(R.id.reward);
            statusView = itemView.findViewById(R.id.img_statu);
            progressTextView = itemView.findViewById(R.id.tv_progress);
            iconView = itemView.findViewById(R.id.img_icon);

        }
    }

    public interface IndustryItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(IndustryItemClickListener listener) {
        this.listener = listener;
    }
}
