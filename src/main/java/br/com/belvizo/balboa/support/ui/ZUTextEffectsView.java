package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.belvizo.balboa.R;

import java.lang.reflect.Field;

public class ZUTextEffectsView extends ZUTextView {

    /**
     * Holds the TextView's private current-color field so onDraw can change the paint color
     * without calling setTextColor, which would request another layout and redraw.
     */
    private Field colorField;
    private int textColor;
    private ColorStateList outlineColor;

    public ZUTextEffectsView(Context context) {
        this(context, null);
    }

    public ZUTextEffectsView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZUTextEffectsView(Context context, AttributeSet attrs,
                                               int defStyle) {
        super(context, attrs, defStyle);

        // If the field cannot be found, colorField stays null and onDraw falls back to a plain
        // single pass with no outline.
        try {
            // Get a reference to the actual TextView mCurTextColor field
            colorField = TextView.class.getDeclaredField("mCurTextColor");
            colorField.setAccessible(true);

            // Get the current text color
            textColor = getTextColors().getDefaultColor();

            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ZUTextEffectsView);

            // Get outline color
            outlineColor = attributes.getColorStateList(R.styleable.ZUTextEffectsView_strokeColor);
            // A width of 0 still gives a 1 px stroke, because the width is doubled and then 1 is
            // added.
            setOutlineStrokeWidth(
                    attributes.getDimensionPixelSize(R.styleable.ZUTextEffectsView_strokeWidth, 0));

            // Padding the text with a space on each side leaves room for the outline on the first
            // and last glyphs, so getText later returns the padded string.
            setText(" " + getText() + " ");

            attributes.recycle();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            colorField = null;
        }

    }

    /**
     * Sets the text color. This sets the default text color and the color when the view is
     * disabled or selected to the supplied color.
     */
    @Override
    public void setTextColor(int color) {
        // Remember the text color for the fill pass
        textColor = color;
        super.setTextColor(color);
    }

    /**
     * Set the outline color.
     *
     * @param color the color.
     */
    public void setOutlineColor(int color) {
        outlineColor = ColorStateList.valueOf(color);
        invalidate();
    }

    /**
     * Set the outline width.
     *
     * @param width the width.
     */
    public void setOutlineWidth(float width) {
        setOutlineStrokeWidth(width);
        invalidate();
    }

    private void setOutlineStrokeWidth(float width) {
        // The stroke is centred on the glyph edge, so doubling puts the full requested width
        // outside the fill; for example, a width of 3 gives a 7 px stroke.
        getPaint().setStrokeWidth((width * 2) + 1);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Two passes are drawn: the stroke in the outline color first, then the fill in the text
        // color over it, which leaves only the outside edge visible.
        if (colorField != null) {
            try {
                // Outline pass.
                setColorField(outlineColor.getColorForState(getDrawableState(), 0));
                getPaint().setStyle(Paint.Style.STROKE);
                super.onDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Text color, fill
            setColorField(textColor);
            getPaint().setStyle(Paint.Style.FILL);
        }

        super.onDraw(canvas);
    }

    // Sets the value of the already existing mCurTextColor field in the TextView.
    private void setColorField(int color) {
        try {
            colorField.setInt(this, color);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.textColor = textColor;
        savedState.outlineColor = outlineColor;
        // The saved width is the paint stroke, already doubled plus one, so on restore it goes
        // straight to the paint rather than through setOutlineStrokeWidth.
        savedState.outlineWidth = getPaint().getStrokeWidth();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable)
    {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        textColor = savedState.textColor;
        outlineColor = savedState.outlineColor;
        getPaint().setStrokeWidth(savedState.outlineWidth);
    }

    /**
     * Helper SavedState class
     */
    private static class SavedState extends View.BaseSavedState
    {
        int textColor;
        ColorStateList outlineColor;
        float outlineWidth;

        SavedState(Parcelable superState) { super(superState); }

        /**
         * The parcel carries the text color, the outline color and the width.
         */
        private SavedState(Parcel parcel)
        {
            super(parcel);
            textColor = parcel.readInt();
            outlineColor = parcel.readParcelable(ColorStateList.class.getClassLoader());
            outlineWidth = parcel.readFloat();
        }

        /**
         * The write order must match the read order in the Parcel constructor: an int, the
         * outline color, then a float.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(textColor);
            dest.writeParcelable(outlineColor, flags);
            dest.writeFloat(outlineWidth);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>()
                {
                    @Override
                    public SavedState createFromParcel(Parcel in)
                    {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size)
                    {
                        return new SavedState[size];
                    }
                };
    }

}
