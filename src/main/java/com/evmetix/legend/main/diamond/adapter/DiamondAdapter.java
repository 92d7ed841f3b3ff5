/*
 * Shows a list of diamond-store offers in a RecyclerView. Each row gets a title built from the
 * offer's type, a diamond count, a background chosen by the offer's status and an icon image. A
 * tap on the row's button area passes the row position to a listener that the caller registers.
 */
package com.evmetix.legend.main.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.diamond.entry.DiamondEntity;

import app.town.core.ImageLoader;

import java.util.List;

public class DiamondAdapter extends RecyclerView.Adapter<DiamondAdapter.ViewHolder> {

    /**
     * Kept by reference and read again on every bind, so changes the caller makes to this list
     * show up only in rows bound afterwards.
     */
    private List<DiamondEntity.DataBean.DiamondListBean> diamondList;
    private Context context;
    private OnItemClickListener clickListener;


    public DiamondAdapter(Context context, List<DiamondEntity.DataBean.DiamondListBean> diamondList) {
        this.context = context;
        this.diamondList = diamondList;
    }

    /**
     * Gets the adapter position captured when the row was bound, not the entity itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView countView;
        private final RelativeLayout buttonLayout;
        private final ImageView feedImage;

        private final ImageView goldImage;


        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
            buttonLayout = itemView.findViewById(R.id.lay_btn);
            feedImage = itemView.findViewById(R.id.img_feed);

            goldImage = itemView.findViewById(R.id.img_gold);
        }
    }

    @Override
    public DiamondAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with false takes layout parameters from the RecyclerView but leaves
        // attaching the row to RecyclerView itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.diamond_stor_item, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(DiamondAdapter.ViewHolder viewHolder, int position) {

        final DiamondEntity.DataBean.DiamondListBean entity = diamondList.get(position);

        // A null entry makes the method return without setting any text, image or listener on the
        // holder.
        if (entity != null) {
            int goldType = entity.getGold_type();

            //  1-获得 n 小时收益   2-全体收益永久增加 n 倍
            if (goldType == 1) {
                viewHolder.titleView.setText("获得" + entity.getGold_hour() + "小时收益");
            } else if (goldType == 2) {
                viewHolder.titleView.setText("全体收益永久增加" + entity.getGold_hour() + "倍");
            }

            // Concatenating with "" makes a String; passing the int directly would pick
            // TextView.setText(int), which treats the number as a resource id.
            viewHolder.countView.setText("" + entity.getDiamonds_num());

            int status = entity.getStatus();
            // Only the value 0 picks the second background; every other status, negative numbers
            // included, gets the first.
            if (status == 0) {      //不可购买
                viewHolder.feedImage.setBackgroundResource(R.drawable.home_manage_item_levelup_bg2);
            } else {
                viewHolder.feedImage.setBackgroundResource(R.drawable.home_manage_item_levelup_bg);
            }

            viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up when the click happens, so one set after binding
                    // still receives clicks, and clicks are ignored while none is set.
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });

            ImageLoader.load(viewHolder.goldImage, entity.getIcon(), R.drawable.diamond_stor_gold);

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than throwing.
        return diamondList == null ? 0 : diamondList.size();
    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
