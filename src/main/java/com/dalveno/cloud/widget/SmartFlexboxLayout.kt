/*
 * Shows a list of strings as radio buttons in a wrapping group and reports which ones are checked.
 * setData must run first. It replaces both the label list and the child views, so child i holds
 * labels[i]. setSelectedData and getSelectedData both look children up by that position.
 */
package com.dalveno.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.dalveno.cloud.R
import com.dalveno.cloud.java.wedgets.FlowRadioGroup

/**
 * A wrapping row of choice labels, one of which can be chosen.
 */
class SmartFlexboxLayout(context: Context, attrs: AttributeSet?) : FlowRadioGroup(context, attrs) {
    /**
     * Read by getSelectedData at the same index as the child views, so it has to stay the list the
     * current children were built from.
     */
    private var labels: List<String> = emptyList()

    fun setData(context: Context, data: ArrayList<String>) {
        labels = data
        // Clearing first keeps the child count equal to the new label count.
        removeAllViews()
        setHorizontalSpacing(20)
        setVerticalSpacing(20)
        for (label in data) {
            addView(RadioButton(context).apply {
                text = label
                setTextColor(ContextCompat.getColor(context, R.color.color28282C))
            }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /** Chooses the label at the given position. */
    fun setSelectedData(positions: ArrayList<Int>) {
        // Each position must be below the number of labels given to setData, since it is used
        // directly as a child index.
        for (position in positions) check(getChildAt(position).id)
    }

    /** The chosen label, or none. */
    fun getSelectedData(): List<String> = labels.filterIndexed { index, _ -> (getChildAt(index) as RadioButton).isChecked }

    fun resetSelectData() = clearCheck()
}
