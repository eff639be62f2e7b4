/*
 * Turns course time strings in yyyy-MM-dd HH:mm:ss form into milliseconds, shorter display text
 * and countdown text. Each call builds its own SimpleDateFormat.
 */
package com.drabetro.cloud.curriculum

import android.content.Context
import com.wondertek.cj_yun.R
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    private val ONE_DAY_TIME = 24 * 60 * 60 * 1000L
    private val TWO_DAY_TIME = 2 * 24 * 60 * 60 * 1000L
    private val ONE_HOUR = 60 * 60 * 1000L

    fun getTime(time: String?): Long {
        var dateCur = Date()
        try {
            // On a failed parse the exception is swallowed, so the current time is returned.
            dateCur = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
        } catch (ignored: Exception) {
        }

        return dateCur.time
    }

    fun getFormatDate(date: String): String {
        // Unlike getTime, a malformed string throws here.
        val dateCur : Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)

        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateCur)
    }

    fun getCourseCountDownStyleView(context: Context, time: String): String {
        val dateCur = Date()
        // Milliseconds from now until the given time; parse errors propagate.
        var diff = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).time - dateCur.time

        var text = ""

        // The range is inclusive, so exactly 24 hours left picks the first message.
        if (diff in ONE_DAY_TIME..TWO_DAY_TIME) {
            text = context.resources.getString(R.string.course_over_count_down_one)
        } else if (diff < ONE_DAY_TIME) {
            text = context.resources.getString(R.string.course_over_count_down_two)
            // remaining hours, rounded up
            diff = if (diff % ONE_HOUR == 0L)
                diff / ONE_HOUR
            else
                diff / ONE_HOUR + 1
            text = String.format(text, diff)
        } else {
            // More than two days left fills this format with the raw time string.
            text = context.resources.getString(R.string.end_class)
            text = String.format(text, time)
        }

        return text

    }
}
