/*
 * Serializable holder for a single count, zero by default.
 */
package com.drabetro.cloud.curriculum

import java.io.Serializable

data class OnlineSumEntity(
        var num:Int = 0
): Serializable
