// Stand-in for the StepView library's vertical step view: the step texts top to bottom, each with
// its icon, joined by a line, in completed or uncompleted colours.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each text, text-colour, icon or position setter rebuilds all child TextViews from the current
 * fields, while the two line-colour setters only invalidate. dispatchDraw then paints the
 * connecting lines before drawing the children, so the icons sit on top of the lines.
 */
public class VerticalStepView extends LinearLayout {

    private final Paint linePaint = new Paint();
    private List<String> texts = new ArrayList<>();
    private int complectingPosition;
    private int completedLineColor;
    private int unCompletedLineColor;
    private int completedTextColor;
    private int unCompletedTextColor;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Steps above this position are completed, this one is the current one. */
    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        rebuild();
        return this;
    }

    /** Steps are always listed top to bottom. */
    public VerticalStepView reverseDraw(boolean reverse) {
        return this;
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts;
        rebuild();
        return this;
    }

    /** The line always runs from icon centre to icon centre. */
    public VerticalStepView setLinePaddingProportion(float proportion) {
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        rebuild();
        return this;
    }

    private void rebuild() {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.size(); i++) {
            TextView step = new TextView(getContext());
            step.setText(texts.get(i));
            step.setPadding(0, pad, 0, pad);
            step.setCompoundDrawablePadding(pad);
            step.setTextColor(i < complectingPosition ? completedTextColor : unCompletedTextColor);
            Drawable icon = i < complectingPosition ? completeIcon
                    : i == complectingPosition ? attentionIcon : defaultIcon;
            if (icon != null && icon.getConstantState() != null) {
                // One drawable can't sit in several views at once.
                icon = icon.getConstantState().newDrawable();
            }
            step.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            addView(step);
        }
    }

    /** A line through the icons' centres from each step to the next. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i + 1 < getChildCount(); i++) {
            TextView from = (TextView) getChildAt(i);
            View to = getChildAt(i + 1);
            Drawable icon = from.getCompoundDrawables()[0];
            float x = from.getLeft() + from.getPaddingLeft() + (icon == null ? 0 : icon.getBounds().width() / 2f);
            linePaint.setColor(i < complectingPosition ? completedLineColor : unCompletedLineColor);
            canvas.drawLine(x, from.getTop() + from.getHeight() / 2f, x, to.getTop() + to.getHeight() / 2f, linePaint);
        }
        super.dispatchDraw(canvas);
    }
}
