/*
 * Shows a grid of selectable categories, each with a name from a Selectedable entry and an icon
 * picked by position from the trademark_fl resource array. The selection lives in the entries
 * themselves: setCheckItem flips one, resetAll clears all, and getSelectedItems collects the
 * marked ones, so the adapter and its caller share the same objects. Each change calls
 * notifyDataSetChanged so the cells repaint with the selected or plain background.
 */
package com.cyneren.sbregquery.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.entity.Selectedable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<Selectedable> list;
    /**
     * Drawable ids in the order of the resource array; entry i gives the icon for row i, and an
     * entry that is not a resource reads as 0.
     */
    private int[] images;

    public CategoryDropDownAdapter(Context context, List<Selectedable> list) {
        this.context = context;
        this.list = list;
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.trademark_fl);
        int N = typedArray.length();
        images = new int[N];
        for (int i = 0; i < N; i++) {
            images[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the ids are copied out, so nothing reads it after this.
        typedArray.recycle();
    }


    //设置点击的item
    public void setCheckItem(int position) {
        // Toggles rather than sets, so two calls on the same position cancel out: unselected
        // becomes selected and then goes back.
        boolean isChecked = list.get(position).isSelected();
        list.get(position).setSelected(!isChecked);
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 复用view
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        fillValue(i, holder);
        return view;
    }

    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position).getName());
        if (list.get(position).isSelected()) {
            holder.mLL.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.filter_category_bg));
        } else {
            holder.mLL.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.item_category_bg));
        }
        // position must be below images.length; a list longer than the resource array throws
        // ArrayIndexOutOfBoundsException here.
        holder.mImage.setImageResource(images[position]);
    }


    // 获取选中的条目
    public List<Selectedable> getSelectedItems() {
        // Returns a new list in grid order holding the same entry objects, so changing an entry
        // later also changes what the caller holds. When none is selected, the list is empty.
        List<Selectedable> selectedItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectedItems.add(list.get(i));
            }
        }
        return selectedItems;
    }

    // 重置所有
    public void resetAll() {
        // Clears every entry in place, then redraws once after the loop rather than once per
        // entry.
        for (Selectedable selectedEntity : list){
            selectedEntity.setSelected(false);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_category)
        ImageView mImage;

        @BindView(R.id.text)
        TextView mText;

        @BindView(R.id.ll_item_category)
        LinearLayout mLL;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
