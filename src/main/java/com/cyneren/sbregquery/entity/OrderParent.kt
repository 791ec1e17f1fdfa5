/*
 * Bundles an order with its applicant, intelligent and contract records, each nullable.
 */
package com.cyneren.sbregquery.entity

class OrderParent{
    var order: OrderInfo? = null

    var apply_info: applicantBean? = null

    var intelligent: Intelligent? = null

    var contract: Contract? = null
}
