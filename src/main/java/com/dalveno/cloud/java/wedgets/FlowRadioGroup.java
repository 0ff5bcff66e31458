/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, one to find the
 * total height and the other to place each child, so the two loops must change together. The
 * measured width is always the full width offered. The height is the sum of the rows, the gaps
 * between them and the padding.
 */
package com.dalveno.cloud.java.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its buttons out in rows, wrapping to the next row when one is full.
 */
public class FlowRadioGroup extends RadioGroup {
    /**
     * These are the gaps in pixels between neighbours in a row and between rows. The setters
     * request a new layout so that a change shows.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild takes off this group's padding but not any child margins, so margins
            // set in XML are not counted.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Because of x > 0, the first child of a row stays on that row even when it is wider
            // than maxWidth, so no row is ever left empty. Example: with maxWidth 300, spacing 10
            // and widths of 100, x goes 0, 110, 220, and the third child wraps since 220 + 100 >
            // 300.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Spacing is added after every child, so the next fit test already counts the gap
            // before the next child.
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no visible children, y and rowHeight stay 0 and only the padding is left.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Positions are offset by the padding, while maxWidth above already excludes it,
            // matching the width measured in onMeasure.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
