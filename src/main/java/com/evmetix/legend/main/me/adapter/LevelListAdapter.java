/*
 * Shows the level list in a RecyclerView, each row with the level name and its gold amount
 * followed by a unit name. The row whose position equals `currentLevel` also shows a "current"
 * marker image. `currentLevel` is fixed when the adapter is built and is compared as a zero-based
 * index.
 */
package com.evmetix.legend.main.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.R;
import com.evmetix.legend.main.me.entry.LevelListEntity;

import app.town.core.GoldCalculator;

import java.util.List;

public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.ViewHolder> {
    private Context context;
    private List<LevelListEntity> levels;
    /**
     * Zero-based row index. For example, 2 marks the third row, and a value outside 0..size-1
     * marks no row.
     */
    private int currentLevel;

    public LevelListAdapter(Context context, List<LevelListEntity> levels, int currentLevel) {
        this.context = context;
        this.levels = levels;
        this.currentLevel = currentLevel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.level_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LevelListEntity entity = levels.get(position);
        if (entity != null) {
            holder.nameView.setText(entity.getName());
            // Joins the amount with the unit name that `GoldCalculator.unitName` returns for the
            // entity's unit code.
            holder.moneyView.setText(entity.getAdd_gold() + GoldCalculator.unitName(entity.getAdd_gold_unit()));
            // Both branches set the visibility, so a recycled holder that last showed the marker
            // loses it on other rows.
            if (position == currentLevel) {
                holder.currentView.setVisibility(View.VISIBLE);
            } else {
                holder.currentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return levels == null ? 0 : levels.size();
    }

    /**
     * Holds the child views found once at inflation and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView moneyView;
        private ImageView currentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            moneyView = itemView.findViewById(R.id.money);
            currentView = itemView.findViewById(R.id.img_current);
        }
    }

}
