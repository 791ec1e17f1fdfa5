/*
 * Holds an uploaded image's id, path, url and rank as serializable strings.
 */
package com.cyneren.sbregquery.entity

import java.io.Serializable

data class UploadImageResponse (
	var id: String ="",
	var path: String ="",
	var url: String ="",
	var rank: String =""
):Serializable
