/*
 * Mutable data holder that pairs an id with a trademark sbid.
 */
package com.cyneren.sbregquery.entity

data class Status(var id: String,
                  var sbid: String)
