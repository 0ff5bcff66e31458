package com.dalveno.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.dalveno.cloud.R
import com.dalveno.cloud.java.wedgets.FlowRadioGroup

/**
 * A wrapping row of choice labels; any number of them can be ticked.
 */
class SmartFlexboxLayout(context: Context, attrs: AttributeSet?) : FlowRadioGroup(context, attrs) {
    private var labels: List<String> = emptyList()

    fun setData(context: Context, data: ArrayList<String>) {
        labels = data
        removeAllViews()
        setHorizontalSpacing(20)
        setVerticalSpacing(20)
        for (label in data) {
            addView(CheckBox(context).apply {
                text = label
                setTextColor(ContextCompat.getColor(context, R.color.color28282C))
            }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /** Ticks the labels at these positions. */
    fun setSelectedData(positions: ArrayList<Int>) {
        for (position in positions) (getChildAt(position) as CheckBox).isChecked = true
    }

    /** The ticked labels, in their order. */
    fun getSelectedData(): List<String> = labels.filterIndexed { index, _ -> (getChildAt(index) as CheckBox).isChecked }

    fun resetSelectData() {
        for (index in labels.indices) (getChildAt(index) as CheckBox).isChecked = false
    }
}
