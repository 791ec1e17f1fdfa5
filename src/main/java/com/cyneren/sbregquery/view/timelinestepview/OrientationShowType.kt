package com.cyneren.sbregquery.view.timelinestepview

/**
 * How a TimeLineStepView lays out its steps. CENTER_HORIZONTAL: steps side by side, each with its
 * left texts above its mark and its right texts below.
 */
enum class OrientationShowType {
    CENTER_HORIZONTAL
}
