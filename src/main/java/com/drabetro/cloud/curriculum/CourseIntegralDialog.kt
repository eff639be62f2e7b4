/*
 * Centered dialog, as wide as the window, whose text reports a points count. Callers set the count
 * with withIntegral before the first show, because onCreate reads integral only once, when it
 * formats the text; later changes don't update the view.
 */
package com.drabetro.cloud.curriculum

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.wondertek.cj_yun.R

class CourseIntegralDialog(context: Context) : Dialog(context) {

    var integral = 0

    /**
     * Returns this so calls can chain, e.g. CourseIntegralDialog(ctx).withIntegral(5).show().
     */
    fun withIntegral(integral: Int): CourseIntegralDialog {
        this.integral = integral

        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.course_integral_dialog_view)
        val layout = findViewById<LinearLayout>(R.id.dialog_layout)
        // Only the background step is skipped when the layout is missing; the text view below
        // isn't null-checked.
        if(layout != null){
            val drawable = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimensionPixelSize(R.dimen.DIMEN_4DP), ContextCompat.getColor(context, R.color.color_ffffff))
            layout.background = drawable
        }
        val attrs = window?.attributes
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        attrs?.gravity = Gravity.CENTER
        window?.attributes = attrs
        val topText = context.resources.getString(R.string.course_study_integral_text)
        // String.format puts integral into the resource's template, so that template must take a
        // single integer argument.
        val text = String.format(topText, integral)
        val integralView = findViewById<TextView>(R.id.integral_text_view)
        integralView.text = text

    }
}
