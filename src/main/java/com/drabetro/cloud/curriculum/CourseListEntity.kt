/*
 * Holds one page of the course list response, with a paging flag and points.
 */
package com.drabetro.cloud.curriculum

import java.io.Serializable

data class CourseListEntity(
    var list: ArrayList<CourseListItem>? = null,
    var total: Int? = 0,
    var nextpage: Boolean = true,
    var total_score: Int = 0
) : Serializable
