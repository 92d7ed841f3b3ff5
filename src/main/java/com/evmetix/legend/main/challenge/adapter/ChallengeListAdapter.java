/*
 * Lists the challenge entries of one page. Each row shows a title, a description, a status mark
 * and background that depend on the entry's status, and one icon shared by all rows. The icon
 * comes from iconKey through the same id-to-drawable mapping that ChallengeAdapter uses.
 * updateData swaps the list and the key together and rebinds every row.
 */
package com.evmetix.legend.main.challenge.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.customview.MoveProgressView;
import com.evmetix.legend.main.challenge.entry.ChallengeEntity;

import java.util.List;

/**
 * Challenge list data adapter
 *
 */
public class ChallengeListAdapter extends RecyclerView.Adapter {
    private SparseArray<MoveProgressView> progressViews = new SparseArray<>();
    private Context context;

    /**
     * One key per adapter, not per entry; replacing it through updateData keeps it paired with the
     * list it was passed with.
     */
    private String iconKey;

    private List<ChallengeEntity.DataBean.PageListBean.RetListBean> items;

    public ChallengeListAdapter(Context context, List<ChallengeEntity.DataBean.PageListBean.RetListBean> items, String iconKey) {
        this.context = context;
        this.items = items;
        this.iconKey = iconKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChallengeListAdapter.ViewHolder)holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView desc;
        private final ImageView status;
        private final RelativeLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            status = itemView.findViewById(R.id.status);
            itemLayout = itemView.findViewById(R.id.item);
        }

    }

    public ChallengeListAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate challenge_list_item; the ids looked up in ViewHolder must exist in that
        // layout, or findViewById leaves the fields null.
        View contentView = LayoutInflater.from(context).inflate(R.layout.challenge_list_item, parent, false);
        return new ChallengeListAdapter.ViewHolder(contentView);
    }


    public void bindItem(ChallengeListAdapter.ViewHolder holder, final int position) {
        final ChallengeEntity.DataBean.PageListBean.RetListBean item = items.get(position);

        if (item != null) {

            // Status 0 hides the mark and uses the no-reach background; any other value, such as 1
            // or 2, counts as reached and shows the mark. Both branches set visibility and
            // background, so a recycled holder doesn't keep the previous row's state.
            if (item.getStatus() == 0) {
                holder.status.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.challenge_item_no_reach);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundResource(R.drawable.challenge_item_reach);
            }

            // The key belongs to the adapter, so all rows get the same drawable; a null iconKey
            // throws inside getIconRes.
            holder.icon.setImageDrawable(context.getDrawable(getIconRes(iconKey)));
            holder.title.setText(item.getTitle());
            holder.desc.setText(item.getDesc());
        }
    }

    /**
     * Same exact-string mapping as ChallengeAdapter.getIconRes: "1" to "10" pick manage_01 to
     * manage_10, and anything else gives manage_all. Keep the two in step when adding pages.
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

    @Override
    public int getItemCount() {
        // Unlike ChallengeAdapter there is no cap, so every entry gets a row; a null list shows
        // none.
        return ((items == null) ? 0 : items.size());
    }

    public void updateData(List<ChallengeEntity.DataBean.PageListBean.RetListBean> items, String iconKey) {
        // The list is held by reference, not copied, so later edits to it by the caller show up at
        // the next bind.
        this.items = items;
        this.iconKey = iconKey;
        this.notifyDataSetChanged();
    }
}
