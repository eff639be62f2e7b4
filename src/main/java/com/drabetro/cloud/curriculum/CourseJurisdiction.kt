package com.drabetro.cloud.curriculum

import java.io.Serializable

/**
 * @description 用户权限
 */
data class CourseJurisdiction(var train: Int = 0) : Serializable
