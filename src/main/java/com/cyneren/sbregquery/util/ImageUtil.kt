/*
 * Supplies Glide request options for image loads: default_image while loading and on failure, no
 * animation, and fit-center scaling.
 */
package com.cyneren.sbregquery.util

import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R

class ImageUtil {

    companion object{

        fun options(): RequestOptions {
            // A new instance on each call. The chained calls modify it in place, so returning
            // options keeps them.
            val options = RequestOptions()
            options.placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .fitCenter()
            return options
        }
    }
}
