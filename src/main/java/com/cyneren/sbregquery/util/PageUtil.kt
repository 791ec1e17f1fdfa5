/*
 * Holds one shared constant: the page size of 20 for paged requests.
 */
package com.cyneren.sbregquery.util

/**
 * 分页工具
 */
class PageUtil {

    companion object{
        val PAGESIZE: Int = 20 //标准接口分页一页多少条

    }

}
