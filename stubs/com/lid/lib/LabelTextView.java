// Stand-in for the LabelView library's LabelTextView: a TextView with a coloured label in its
// top-right corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws normal text, then a triangle in the label colour over the top-right corner, its side the
 * least of width, height and 56 dp, with white text rotated 45 degrees.
 */
public class LabelTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String labelText;
    private int labelBackgroundColor = Color.RED;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        labelBackgroundColor = color;
        invalidate();
    }

    /** A triangle over the top-right corner with the label along its diagonal. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelText == null) {
            return;
        }
        int w = getWidth();
        float side = Math.min(Math.min(w, getHeight()), 56 * getResources().getDisplayMetrics().density);
        path.reset();
        path.moveTo(w - side, 0);
        path.lineTo(w, 0);
        path.lineTo(w, side);
        path.close();
        paint.setColor(labelBackgroundColor);
        canvas.drawPath(path, paint);

        float cx = w - side / 3;
        float cy = side / 3;
        paint.setColor(Color.WHITE);
        paint.setTextSize(side / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(45, cx, cy);
        canvas.drawText(labelText, cx, cy + paint.getTextSize() / 3, paint);
        canvas.restore();
    }
}
