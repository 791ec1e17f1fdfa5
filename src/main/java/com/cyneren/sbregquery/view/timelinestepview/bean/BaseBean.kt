package com.cyneren.sbregquery.view.timelinestepview.bean

import com.cyneren.sbregquery.view.timelinestepview.TimeLineState

/**
 * One step of a TimeLineStepView: the texts on its two sides and its state.
 */
open class BaseBean(
    var leftTitle: String,
    var leftTime: String,
    var rightTitle: String,
    var rightTime: String,
    var timeLineState: TimeLineState
)
