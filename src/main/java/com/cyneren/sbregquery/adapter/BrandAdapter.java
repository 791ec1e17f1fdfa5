/*
 * Feeds trademark search results into a list view, with one row for each ProposeTrademake.Item.
 * getView recycles rows through a ViewHolder stored as the row's tag. It fills in the text, image,
 * status and a sale marker from the item, and tags the buy button with its position. Every buy
 * click reaches onClick and is passed unchanged to the CallBack given at construction, which can
 * read that tag to find the item. setList swaps the whole list and redraws.
 */
package com.cyneren.sbregquery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.entity.ProposeTrademake;

import java.util.List;

public class BrandAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Must be non-null, because getCount and getView read it without a check; an empty list just
     * gives zero rows.
     */
    List<ProposeTrademake.Item> list;
    private CallBack mCallBack;

    private String[] category;
    /**
     * 数据
     */
    public void setList(List<ProposeTrademake.Item> list) {
        // Keeps the given reference rather than a copy, so later changes to that list show up on
        // the next redraw. notifyDataSetChanged makes the view ask for its rows again.
        this.list = list;
        notifyDataSetChanged();
    }

    public BrandAdapter(List<ProposeTrademake.Item> list, Context context, CallBack callBack) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
        category = context.getResources().getStringArray(R.array.search_class);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the tag gives back the holder made earlier.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_result_search,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProposeTrademake.Item item = list.get(position);
        // 图片
        Glide.with(viewHolder.brandImage.getContext()).load("http://tmpic.tmkoo.com/" + item.getTmImg() + "-m").into(viewHolder.brandImage);
        // 商标名
        viewHolder.brandName.setText(item.getTmName());
        // 注册号
        viewHolder.brandNNumber.setText("注册号:" + item.getRegNo());
        // 申请人
        viewHolder.proposer.setText("申请人:" + item.getApplicantCn());
        // 类别
        viewHolder.category.setText(item.getIntCls());
        // 状态
        String currentStatus = item.getCurrentStatus();
        // A null or empty status shows the fixed placeholder text "商标无状态" instead; for example,
        // null and "" both show it, while "已注册" is shown as is.
        viewHolder.state.setText(TextUtils.isEmpty(currentStatus) ? "商标无状态" : currentStatus);
        // The sale marker is hidden with GONE rather than INVISIBLE, so it takes no space when
        // isSale is false. Both branches are set because a reused row may still show the previous
        // item's state.
        if (item.isSale) {
            viewHolder.canpay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.canpay.setVisibility(View.GONE);
        }
        // 购买
        viewHolder.buy.setTag(position);
        // The position tag is reset on every bind, since a recycled button would otherwise carry
        // the position of the row it showed before. The adapter itself is the one shared listener.
        viewHolder.buy.setOnClickListener(BrandAdapter.this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked buy button unchanged; mCallBack must be non-null or this throws.
        mCallBack.onClick(view);
    }

    /**
     * BrandAdapter的方法回调
     */
    public interface CallBack {
        /**
         * 购买点击
         */
        void onClick(View view);
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_brand)
        ImageView brandImage;
        @BindView(R.id.tv_item_brand_name)
        TextView brandName;
        @BindView(R.id.tv_item_brand_number)
        TextView brandNNumber;
        @BindView(R.id.tv_item_proposer)
        TextView proposer;
        @BindView(R.id.tv_item_brand_category)
        TextView category;
        @BindView(R.id.tv_item_brand_state)
        TextView state;
        @BindView(R.id.btn_item_brand_buy)
        TextView buy;
        @BindView(R.id.canpay)
        TextView canpay;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
