/*
 * Wraps a list of TypeTwo category trees under the field bigtype.
 */
package com.cyneren.sbregquery.entity

class TempTypetwo(var bigtype: List<TypeTwo>)
