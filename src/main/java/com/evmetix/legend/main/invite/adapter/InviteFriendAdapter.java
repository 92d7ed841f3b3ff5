/*
 * Shows the invited friends as a RecyclerView list, one row per entry, with the row's 1-based
 * rank, its reward count, an avatar image and a status image. The constructor keeps the caller's
 * list itself, and `getItemCount` and `onBindViewHolder` read it directly. Only rows whose
 * `diamond_status` is 1 react to taps on the status image. Such a tap goes to the listener
 * registered through `setListener`, with the row position.
 */
package com.evmetix.legend.main.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.invite.entry.InviteInfoEntity;

import app.town.core.ImageLoader;

import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case the list shows no rows. Null elements still count as rows but are
     * left unbound.
     */
    private List<InviteInfoEntity.DataBean.BindListBean> beans;

    /**
     * Optional. While it is null, taps on status-1 rows do nothing.
     */
    private OnItemClickListener listener;

    public InviteFriendAdapter(Context context, List<InviteInfoEntity.DataBean.BindListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public InviteFriendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params, but it is
        // not attached, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.invite_friend_item, parent, false);
        return new InviteFriendAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteFriendAdapter.ViewHolder holder, int position) {
        InviteInfoEntity.DataBean.BindListBean bean = beans.get(position);
        if (bean != null) {
            // The label comes from the position, not from the bean: position 0 shows "第1位" and
            // position 4 shows "第5位".
            holder.nameView.setText("第" + (position + 1) + "位");
            holder.rewardView.setText("x" + bean.getReward());
            ImageLoader.load(holder.avatarView, bean.getAvatar_image(), R.drawable.friend_avatar_default);
            // Holders are recycled, so the old click handler is cleared first. Otherwise a holder
            // last bound to a status-1 row would stay clickable after being rebound to a status-0
            // or status-2 row.
            holder.statusView.setOnClickListener(null);
            // Only the values 0, 1 and 2 set a background. Any other value leaves the image as it
            // was.
            if (bean.getDiamond_status() == 0) {
                holder.statusView.setBackgroundResource(R.drawable.invite_statu);
            } else if (bean.getDiamond_status() == 1) {
                holder.statusView.setBackgroundResource(R.drawable.industry_1);
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read when the tap happens, so a listener set after
                        // binding still receives taps.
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
        return beans == null ? 0 : beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView rewardView;
        private final ImageView statusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            rewardView = itemView.findViewById(R.id.tv_reward);
            statusView = itemView.findViewById(R.id.img_statu);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int positon);
    }
}
