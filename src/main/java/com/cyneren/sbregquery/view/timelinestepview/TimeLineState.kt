package com.cyneren.sbregquery.view.timelinestepview

/**
 * State of one step: reached (ACTIVE), not reached (INACTIVE) or the one in progress (CURRENT).
 */
enum class TimeLineState {
    ACTIVE, INACTIVE, CURRENT
}
