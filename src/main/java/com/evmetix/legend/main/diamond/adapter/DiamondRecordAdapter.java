/*
 * Shows diamond transaction records in a RecyclerView, one row per record, with a description, a
 * time and an amount. It has no click handling and keeps the caller's list as its data source.
 */
package com.evmetix.legend.main.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.diamond.entry.DiamondRecordEntity;

import java.util.List;

public class DiamondRecordAdapter extends RecyclerView.Adapter<DiamondRecordAdapter.ViewHolder> {

    /**
     * Used by reference and read on every bind, as in DiamondAdapter.
     */
    private List<DiamondRecordEntity.DataBean.RetListBean> records;
    private Context context;


    public DiamondRecordAdapter(Context context, List<DiamondRecordEntity.DataBean.RetListBean> records) {
        this.context = context;
        this.records = records;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView descView;
        private final TextView timeView;
        private final TextView rewardView;


        public ViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.desc);
            timeView = itemView.findViewById(R.id.time);
            rewardView = itemView.findViewById(R.id.reward);

        }
    }

    @Override
    public DiamondRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout gets its parameters from parent but is not attached here, which RecyclerView
        // requires.
        View rootView = LayoutInflater.from(context).inflate(R.layout.diamond_record_item, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(DiamondRecordAdapter.ViewHolder viewHolder, int position) {

        final DiamondRecordEntity.DataBean.RetListBean entity = records.get(position);

        // A null record leaves the holder's views untouched.
        if (entity != null) {

            viewHolder.descView.setText(entity.getDesc());
            // The time string is shown exactly as received, with no formatting.
            viewHolder.timeView.setText(entity.getOperate_time());
            // The empty-string prefix turns the amount into text so that setText does not read it
            // as a resource id.
            viewHolder.rewardView.setText("" + entity.getAmount());

        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return records == null ? 0 : records.size();
    }

}
