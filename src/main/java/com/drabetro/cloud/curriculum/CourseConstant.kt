/*
 * Integer codes for course status and course type, used as defaults by CourseInfoEntity.
 */
package com.drabetro.cloud.curriculum

object CourseConstant {
    const val COURSE_FINISHED = 3 //课程完成

    const val COURSE_IN_HAND = 2 //课程进行中

    const val COURSE_PRE_RELEASE = 1 //课程预发布

    const val COURSE_TYPE_VIDEO = 2 //的视频类型的课程

    const val COURSE_TYPE_LIVE = 1 //线上直播
}
