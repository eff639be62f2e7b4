/*
 * Confirmation dialog on a transparent, screen-wide window with a white rounded card. Its cancel
 * button only closes the dialog; its exit button also finishes the hosting activity.
 */
package com.drabetro.cloud.curriculum

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.wondertek.cj_yun.R

class CourseExitDialog(context: Context) : Dialog(context){

    /**
     * The exit button casts this context to Activity, so the dialog must be built with an
     * Activity, or the cast throws ClassCastException.
     */
    private var mContext = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.course_exit_dialog_view)
        // Touches outside don't close it, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false)
        val layout = findViewById<LinearLayout>(R.id.dialog_layout)
        val drawable = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimensionPixelSize(
            R.dimen.DIMEN_8DP), ContextCompat.getColor(context, R.color.color_ffffff))
        layout.background = drawable
        val params = window?.attributes
        // Setting the width to the screen width and then reassigning the attributes applies it, so
        // the card spans the screen.
        params?.width = ScreenUtils.getScreenWidth(context)
        window?.attributes = params
        val cancelText = findViewById<TextView>(R.id.cancel_view)
        val exitText = findViewById<TextView>(R.id.exit_view)
        cancelText.setOnClickListener {
            cancel()
        }
        exitText.setOnClickListener {
            // The dialog is cancelled before the activity finishes, so it doesn't outlive its
            // window.
            cancel()
            (mContext as Activity).finish()
        }
    }
}
