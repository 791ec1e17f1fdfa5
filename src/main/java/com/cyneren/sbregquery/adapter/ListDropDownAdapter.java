/*
 * Backs a single-choice text list whose only state is the checked position; getView colours the
 * row at that position blue and every other row plain. setCheckItem redraws the whole list, so the
 * previously checked row loses its colour.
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

import java.util.List;

/**
 * Single-choice text list of a drop-down menu; the checked row is shown in blue.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * -1 means nothing is checked, because no row has that position; a position past the end
     * likewise matches no row.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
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
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) LayoutInflater.from(context).inflate(R.layout.list_drop_down_item, parent, false);
        }
        text.setText(list.get(position));
        // The colour is set on every bind so that a recycled row does not keep an earlier blue.
        text.setTextColor(ContextCompat.getColor(context,
                position == checkItemPosition ? R.color.text_blue_color : R.color.text_color));
        return text;
    }
}
