/*
 * Backs a multi-select grid in which each Selectedable carries its own selected flag, so the
 * selection lives in the caller's objects rather than in the adapter. setCheckItem flips one flag
 * and reset clears them all, each then redrawing through notifyDataSetChanged. getSelectedItems
 * reads the flags back, and getView styles each cell from its flag.
 */
package com.cyneren.sbregquery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.entity.Selectedable;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of industries that toggle on tap, drawn like the category grid.
 */
public class IndustryDropDownAdapter extends BaseAdapter {
    private Context context;
    /**
     * Not copied: flags written here show up in the caller's list too, and the caller's changes
     * show here after a redraw.
     */
    private List<Selectedable> list;

    public IndustryDropDownAdapter(Context context, List<Selectedable> list) {
        this.context = context;
        this.list = list;
    }

    // Each tap flips the item's flag.
    public void setCheckItem(int position) {
        Selectedable item = list.get(position);
        item.setSelected(!item.isSelected());
        notifyDataSetChanged();
    }

    // The selected items, in list order.
    public List<Selectedable> getSelectedItems() {
        // A new list on each call, so it keeps its contents when flags change later; it is empty
        // when nothing is selected.
        List<Selectedable> selectedItems = new ArrayList<>();
        for (Selectedable item : list) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void reset() {
        for (Selectedable item : list) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds as long as the root of industry_drop_down_item is a TextView, since
        // recycled views come from the same layout.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) LayoutInflater.from(context).inflate(R.layout.industry_drop_down_item, parent, false);
        }
        Selectedable item = list.get(position);
        text.setText(item.getName());
        // Both background and colour are set in each branch because a recycled cell may still show
        // the other state.
        if (item.isSelected()) {
            text.setBackground(ContextCompat.getDrawable(context, R.drawable.filter_category_bg));
            text.setTextColor(ContextCompat.getColor(context, R.color.text_blue_color));
        } else {
            text.setBackground(ContextCompat.getDrawable(context, R.drawable.item_category_bg));
            text.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
        return text;
    }
}
