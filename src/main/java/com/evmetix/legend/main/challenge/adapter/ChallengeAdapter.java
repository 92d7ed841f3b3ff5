/*
 * Shows one icon tile per page entry in a RecyclerView and keeps one position highlighted. Binding
 * picks the tile's icon from the entry's id, and picks its background by whether the position
 * equals selectedPosition. A tap stores the new position, rebinds every row so the highlight
 * moves, and then passes the position to the listener. setSelectedPosition only changes the stored
 * value, so the change shows once rows are bound again.
 */
package com.evmetix.legend.main.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.challenge.entry.ChallengeEntity;

import java.util.List;

/**
 * Challenge adapter
 *
 */
public class ChallengeAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ChallengeEntity.DataBean.PageListBean> items;

    /**
     * Starts at 0, so the first tile is highlighted before any tap.
     */
    private int selectedPosition = 0;

    private ChallengeAdapter.OnItemClickListener itemClickListener;

    public ChallengeAdapter(Context context, List<ChallengeEntity.DataBean.PageListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChallengeAdapter.ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            itemLayout = itemView.findViewById(R.id.item);
        }

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent still
        // supplies the layout params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.challenge_item, parent, false);
        return new ViewHolder(contentView);
    }

    public void bindItem(ChallengeAdapter.ViewHolder holder, final int position) {
        final ChallengeEntity.DataBean.PageListBean item = items.get(position);

        // A null entry is skipped entirely, leaving the holder's icon, background and click
        // listener as they were from its previous binding.
        if (item != null) {

            holder.icon.setBackgroundResource(getIconRes(item.getId()));

            if (selectedPosition == position) {
                holder.itemLayout.setBackgroundResource(R.drawable.challenge_top_item_select);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.challenge_top_item);
            }

            // The listener captures the position from this bind; notifyDataSetChanged rebinds
            // every row, so each row gets a fresh listener and the right background.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap changes nothing, not even the highlight.
                    if (itemClickListener != null) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Nothing is notified here, so the new highlight appears only when rows are next bound, for
     * example after the caller refreshes the adapter.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Matches the id by exact string: "3" gives manage_03, while "03" or "11" fall through to
     * manage_all. A null id throws NullPointerException, because equals is called on it.
     */
    public int getIconRes(String pageId) {

        if (pageId.equals("1")) {
            return R.drawable.manage_01;
        } else if (pageId.equals("2")) {
            return R.drawable.manage_02;
        } else if (pageId.equals("3")) {
            return R.drawable.manage_03;
        } else if (pageId.equals("4")) {
            return R.drawable.manage_04;
        } else if (pageId.equals("5")) {
            return R.drawable.manage_05;
        } else if (pageId.equals("6")) {
            return R.drawable.manage_06;
        } else if (pageId.equals("7")) {
            return R.drawable.manage_07;
        } else if (pageId.equals("8")) {
            return R.drawable.manage_08;
        } else if (pageId.equals("9")) {
            return R.drawable.manage_09;
        } else if (pageId.equals("10")) {
            return R.drawable.manage_10;
        }

        return R.drawable.manage_all;
    }

    /**
     * At most ten pages; an eleventh entry is the aggregate page that the "all" tab shows.
     */
    @Override
    public int getItemCount() {
        // For a list of 12 entries this returns 10, so positions 10 and 11 are never bound or
        // selectable by tap.
        return ((items == null) ? 0 : Math.min(items.size(), 10));
    }

    /**
     * Called after selectedPosition has been updated and the rows refreshed, with the tapped
     * adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ChallengeAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
