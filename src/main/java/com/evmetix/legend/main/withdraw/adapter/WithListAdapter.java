/*
 * Binds WithdrawListEntity entries to rows of with_list_item, each row showing a rank with a
 * nickname, a time and a description. The adapter keeps the caller's list by reference, and a null
 * list counts as empty.
 */
package com.evmetix.legend.main.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.withdraw.entry.WithdrawListEntity;

import java.util.List;

public class WithListAdapter extends RecyclerView.Adapter<WithListAdapter.ViewHolder> {

    private Context context;
    private List<WithdrawListEntity.DataBean.RetListBean> records;

    public WithListAdapter(Context context, List<WithdrawListEntity.DataBean.RetListBean> records) {
        this.context = context;
        this.records = records;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.with_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WithdrawListEntity.DataBean.RetListBean dataBean = records.get(position);
        // Null entries are skipped, and their row is not rebound.
        if (dataBean != null) {
            // The rank is the 1-based position, so the first entry with nickname "A" reads "1 A".
            holder.titleView.setText((position+1) + " " + dataBean.getNickname());
            holder.timeView.setText(dataBean.getTime());
            holder.descView.setText(dataBean.getDesc());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return records == null ? 0 : records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            descView = itemView.findViewById(R.id.desc);
        }
    }
}
