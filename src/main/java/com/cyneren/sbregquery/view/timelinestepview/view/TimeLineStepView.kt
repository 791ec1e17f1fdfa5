/*
 * A RecyclerView that wires itself up in initData with a LinearLayoutManager and a
 * TimeLineStepAdapter. At bind time it serves that adapter its mark drawables and line colours
 * through markFor and lineColorFor. Each setter stores one value and calls refresh, which rebinds
 * every row and returns this for chaining. Setters may also be called before initData: refresh
 * then finds no adapter and does nothing, and the stored values are read at the first bind.
 */
package com.cyneren.sbregquery.view.timelinestepview.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.view.timelinestepview.OrientationShowType
import com.cyneren.sbregquery.view.timelinestepview.TimeLineState
import com.cyneren.sbregquery.view.timelinestepview.adapter.TimeLineStepAdapter
import com.cyneren.sbregquery.view.timelinestepview.bean.BaseBean

/**
 * Step timeline: a mark per step joined by a line, texts beside each mark. A step's mark follows
 * its state (active, inactive, current); the first step shows the start mark once reached and
 * the last step the end mark until reached.
 */
class TimeLineStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnInitDataCallBack {
        fun onBindDataViewHolder(holder: TimeLineStepAdapter.CustomViewHolder, position: Int)
        fun createCustomView(leftLayout: ViewGroup, rightLayout: ViewGroup, holder: TimeLineStepAdapter.CustomViewHolder)
    }

    /**
     * A mark left null makes markFor return null for the rows that would use it, and those rows
     * show no image.
     */
    private var markActive: Drawable? = null
    private var markInActive: Drawable? = null
    private var markCurrent: Drawable? = null
    private var markStart: Drawable? = null
    private var markEnd: Drawable? = null
    private var lineActiveColor = Color.GRAY
    private var lineInActiveColor = Color.LTGRAY

    /**
     * Each call installs a new layout manager and a new adapter over the given list, so calling it
     * again replaces the previous steps and callback.
     */
    fun <T : BaseBean> initData(
        list: List<T>,
        orientationShowType: OrientationShowType,
        callBack: OnInitDataCallBack
    ): TimeLineStepView {
        val orientation = when (orientationShowType) {
            OrientationShowType.CENTER_HORIZONTAL -> HORIZONTAL
        }
        layoutManager = LinearLayoutManager(context, orientation, false)
        adapter = TimeLineStepAdapter(this, list, callBack)
        return this
    }

    fun setMarkActive(drawable: Drawable): TimeLineStepView {
        markActive = drawable
        return refresh()
    }

    fun setMarkInActive(drawable: Drawable): TimeLineStepView {
        markInActive = drawable
        return refresh()
    }

    fun setMarkCurrent(drawable: Drawable): TimeLineStepView {
        markCurrent = drawable
        return refresh()
    }

    fun setMarkStart(drawable: Drawable): TimeLineStepView {
        markStart = drawable
        return refresh()
    }

    fun setMarkEnd(drawable: Drawable): TimeLineStepView {
        markEnd = drawable
        return refresh()
    }

    fun setLineActiveColor(color: Int): TimeLineStepView {
        lineActiveColor = color
        return refresh()
    }

    fun setLineInActiveColor(color: Int): TimeLineStepView {
        lineInActiveColor = color
        return refresh()
    }

    /**
     * Cases are tried in order, so the start mark wins over the end mark. With three steps, row 0
     * in ACTIVE or CURRENT gets markStart, row 2 in INACTIVE gets markEnd, and row 2 in ACTIVE
     * falls through to markActive. A null markStart or markEnd lets the row fall through to the
     * mark for its state.
     */
    internal fun markFor(position: Int, last: Int, state: TimeLineState): Drawable? {
        val mark = when {
            position == 0 && state != TimeLineState.INACTIVE && markStart != null -> markStart
            position == last && state == TimeLineState.INACTIVE && markEnd != null -> markEnd
            state == TimeLineState.ACTIVE -> markActive
            state == TimeLineState.CURRENT -> markCurrent
            else -> markInActive
        }
        // Each step gets its own copy, as one drawable cannot be shown in several views.
        return mark?.constantState?.newDrawable() ?: mark
    }

    /**
     * CURRENT counts as reached and takes the active colour.
     */
    internal fun lineColorFor(state: TimeLineState): Int =
        if (state == TimeLineState.INACTIVE) lineInActiveColor else lineActiveColor

    private fun refresh(): TimeLineStepView {
        adapter?.notifyDataSetChanged()
        return this
    }
}
