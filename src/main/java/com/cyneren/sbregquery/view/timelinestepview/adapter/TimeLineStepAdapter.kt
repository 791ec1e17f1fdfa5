/*
 * Binds each BaseBean step to one inflated row. The four texts go straight into TextViews, while
 * the mark drawable and the two line-half colours are asked of the owning TimeLineStepView, so its
 * setters decide the look. The callback reaches each row at two points: createCustomView once when
 * the holder is made, and onBindDataViewHolder at the end of every bind, after the adapter has set
 * its own values.
 */
package com.cyneren.sbregquery.view.timelinestepview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.view.timelinestepview.bean.BaseBean
import com.cyneren.sbregquery.view.timelinestepview.view.TimeLineStepView

/**
 * Rows of a TimeLineStepView. The line half before a step is coloured active once that step is
 * reached, the half after it once the next step is; the first and last steps have no outer half.
 */
class TimeLineStepAdapter(
    private val stepView: TimeLineStepView,
    private val list: List<BaseBean>,
    private val callBack: TimeLineStepView.OnInitDataCallBack
) : RecyclerView.Adapter<TimeLineStepAdapter.CustomViewHolder>() {

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftLayout: LinearLayout = itemView.findViewById(R.id.timeline_step_left)
        val rightLayout: LinearLayout = itemView.findViewById(R.id.timeline_step_right)
        val tvLeftTitle: TextView = itemView.findViewById(R.id.timeline_step_left_title)
        val tvLeftTime: TextView = itemView.findViewById(R.id.timeline_step_left_time)
        val tvRightTitle: TextView = itemView.findViewById(R.id.timeline_step_right_title)
        val tvRightTime: TextView = itemView.findViewById(R.id.timeline_step_right_time)
        val llLine: LinearLayout = itemView.findViewById(R.id.timeline_step_line)
        val lineBefore: View = itemView.findViewById(R.id.timeline_step_line_before)
        val lineAfter: View = itemView.findViewById(R.id.timeline_step_line_after)
        val mark: ImageView = itemView.findViewById(R.id.timeline_step_mark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val holder = CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.timeline_step_item, parent, false)
        )
        // Runs once per holder, before any position is bound, so views the callback adds to the
        // two side layouts stay in the row when RecyclerView reuses it for another step.
        callBack.createCustomView(holder.leftLayout, holder.rightLayout, holder)
        return holder
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val bean = list[position]
        holder.tvLeftTitle.text = bean.leftTitle
        holder.tvLeftTime.text = bean.leftTime
        holder.tvRightTitle.text = bean.rightTitle
        holder.tvRightTime.text = bean.rightTime

        // With a single step, last is 0, so that one row hides both line halves.
        val last = list.size - 1
        holder.mark.setImageDrawable(stepView.markFor(position, last, bean.timeLineState))
        holder.lineBefore.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        holder.lineBefore.setBackgroundColor(stepView.lineColorFor(bean.timeLineState))
        holder.lineAfter.visibility = if (position == last) View.INVISIBLE else View.VISIBLE
        // The half after a step takes the next step's state, so the two halves meeting between
        // neighbouring rows always share one colour. With states ACTIVE, CURRENT, INACTIVE, the
        // join of rows 1 and 2 is inactive on both sides. The guard keeps list[position + 1] in
        // range.
        if (position < last) {
            holder.lineAfter.setBackgroundColor(stepView.lineColorFor(list[position + 1].timeLineState))
        }
        // Called last so the callback can override any text, mark or colour set above.
        callBack.onBindDataViewHolder(holder, position)
    }
}
