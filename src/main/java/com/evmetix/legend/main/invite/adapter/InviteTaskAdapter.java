/*
 * Lists the invite tasks in a RecyclerView, one row per task. Each row shows the task title, the
 * reward count, a progress bar and a text with invites made against invites needed. A status image
 * per row reflects `diamond_status`. Only status 1 makes that image tappable, and a tap sends the
 * row position to the listener registered with `setListener`. The adapter keeps the caller's list
 * and reads it on every bind.
 */
package com.evmetix.legend.main.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.invite.entry.InviteInfoEntity;

import java.util.List;

public class InviteTaskAdapter extends RecyclerView.Adapter<InviteTaskAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, which yields zero rows. Null elements are counted but left unbound.
     */
    private List<InviteInfoEntity.DataBean.InviteTaskBean> tasks;

    /**
     * Optional. With no listener, taps on status-1 rows are ignored.
     */
    private OnItemClickListener listener;

    public InviteTaskAdapter(Context context, List<InviteInfoEntity.DataBean.InviteTaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public InviteTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_task_item, parent, false);
        return new InviteTaskAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteTaskAdapter.ViewHolder holder, int position) {
        InviteInfoEntity.DataBean.InviteTaskBean bean = tasks.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getTitle());
            holder.rewardView.setText("x" + bean.getReward());
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. If a recycled row had max 2, setting progress 3 first would clamp it to
            // 2. In order, need 10 and invite 3 give a bar at 3 of 10 and the text "3/10人".
            holder.progressBar.setMax(bean.getNeed_num());
            holder.progressBar.setProgress(bean.getInvite_num());
            holder.progressText.setText(bean.getInvite_num() + "/" + bean.getNeed_num() + "人");
            // Resetting the handler keeps a recycled holder from a previous status-1 row from
            // staying clickable.
            holder.statusView.setOnClickListener(null);
            // Values 0, 1 and 2 each choose a drawable. Other values leave the previous background
            // in place.
            if (bean.getDiamond_status() == 0) {
                holder.statusView.setBackgroundResource(R.drawable.industry_0);
            } else if (bean.getDiamond_status() == 1) {
                holder.statusView.setBackgroundResource(R.drawable.industry_1);
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is checked at tap time, so setting the listener late still
                        // works.
                        if (listener != null)
                            listener.onItemClick(position);
                    }
                });
            } else if (bean.getDiamond_status() == 2) {
                holder.statusView.setBackgroundResource(R.drawable.industry_2);
            }
        }

    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Caches the child view lookups once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView rewardView;
        private final TextView progressText;
        private final ProgressBar progressBar;
        private final ImageView statusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            rewardView = itemView.findViewById(R.id.tv_reward);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressBar = itemView.findViewById(R.id.progress);
            statusView = itemView.findViewById(R.id.img_statu);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off tap handling.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int positon);
    }
}
