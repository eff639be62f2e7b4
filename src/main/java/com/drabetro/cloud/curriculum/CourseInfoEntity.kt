/*
 * Serializable course record whose fields all have defaults, so it can be built with no arguments;
 * status starts at pre-release (1) and type at video (2).
 */
package com.drabetro.cloud.curriculum

import java.io.Serializable

data class CourseInfoEntity(
    var attachment: String = "",
    var content: String = "",
    var end_time: String = "",
    var history: Int = 0,
    var id: String = "",
    var img: String = "",
    var schedule: Int = 0,
    var score: Int = 0,
    var start_time: String = "",
    var status: Int = CourseConstant.COURSE_PRE_RELEASE,
    var title: String = "",
    var type: Int = CourseConstant.COURSE_TYPE_VIDEO,//默认是视频
    var uri: String = ""
) : Serializable
