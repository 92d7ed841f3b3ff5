/*
 * Binds withdrawal history records to rows of cash_record_item, each row showing a title rendered
 * from HTML, a withdrawal time and a description. The adapter keeps the caller's list by
 * reference, so the list's owner must notify it after any change.
 */
package com.evmetix.legend.main.withdraw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.withdraw.entry.CashRecordEntity;

import java.util.List;

public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.ViewHolder> {

    private Context context;
    private List<CashRecordEntity.DataBean.RecordsBean> records;

    /**
     * The list may be null and is then treated as empty.
     */
    public CashRecordAdapter(Context context, List<CashRecordEntity.DataBean.RecordsBean> records) {
        this.context = context;
        this.records = records;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cash_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CashRecordEntity.DataBean.RecordsBean dataBean = records.get(position);
        // Null entries are skipped, and their row is not rebound.
        if (dataBean != null) {
            // Titles may contain HTML markup, which is rendered as styled text.
            holder.titleView.setText(Html.fromHtml(dataBean.getTitle()));
            holder.timeView.setText(dataBean.getWithdraw_time());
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
