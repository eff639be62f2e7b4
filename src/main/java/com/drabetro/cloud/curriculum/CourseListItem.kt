/*
 * Serializable course entry whose mutable fields all have defaults, so it can be created empty;
 * type starts as the live course type.
 */
package com.drabetro.cloud.curriculum

import java.io.Serializable

data class CourseListItem(
        var end_time: String = "",
        var id:String = "",
        var img:String = "",
        var online:Int = 0,
        var score:Int = 0,
        var start_time:String = "",
        var status:Int = 0,
        var title:String = "",
        var type:Int = CourseConstant.COURSE_TYPE_LIVE,
        var schedule:Int = 0): Serializable{
}
