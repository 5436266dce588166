/*
 * Draws a list of strings as padded labels that flow left to right and wrap to a new row when the
 * next one would pass the view's width, with a short light gray bar between neighbours on the same
 * row. Colors, gaps and text size come from XML attributes read once in the constructor. onMeasure
 * stores the spec width in wdith and then calls measureHeight(), which replays the same placement
 * loop as onDraw without drawing, to total the row heights. Because of this, the two loops must be
 * changed together. setDatas swaps the list and redraws.
 */
package com.dw.build_circle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dw.build_circle.R;

import java.util.ArrayList;
import java.util.List;

public class MyLableView extends View {

    private Paint paint;
    /**
     * Labels in drawing order. It starts empty and must never be null, since onDraw and
     * measureHeight call size() on it.
     */
    private List<String> datas;
    private int bodercolor;//边框颜色
    private int textcolor;//字体颜色
    /**
     * Horizontal gap in pixels after each label. When the next label fits on the row, a bar sits
     * between two such gaps.
     */
    private int dividerwdith;
    /**
     * Vertical step between rows, added to the text height each time a row wraps.
     */
    private int dividerheight;
    private int textsize;
    /**
     * Available width that drives wrapping. It is set from the width spec in onMeasure and again
     * in onSizeChanged, so it is 0 until the first measure pass.
     */
    private int wdith;
    private int height;

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        // Keeps the caller's list object itself, so later edits to that list show at the next
        // draw.
        this.datas = datas;
        invalidate();
    }

    public MyLableView(Context context) {
        this(context, null);
    }


    /**
     * Held so onDraw and measureHeight can convert the 10dp and 5dp paddings with dip2px.
     */
    private Context context;

    public MyLableView(Context context, AttributeSet attrs) {
        // Every constructor funnels into the three-argument one, which alone reads attributes and
        // creates paint and datas.
        this(context, attrs, 0);


    }

    public MyLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the MyLableView attributes set in the layout, falling back to the style given by
        // defStyleAttr.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyLableView, defStyleAttr, 0);

        bodercolor = ta.getColor(R.styleable.MyLableView_lableBorderColor, Color.GRAY);
        textcolor = ta.getColor(R.styleable.MyLableView_lableTextColor, Color.GRAY);
        // Dimensions come back in pixels; the defaults are 10dp and 12sp.
        dividerwdith = ta.getDimensionPixelSize(R.styleable.MyLableView_lableDividerWidth, dip2px(context, 10));
        dividerheight = ta.getDimensionPixelSize(R.styleable.MyLableView_lableDividerHeight, dip2px(context, 10));
        textsize = ta.getDimensionPixelSize(R.styleable.MyLableView_lableTextSize, sp2px(context, 12));
        // Must come after the last read, because the TypedArray is handed back and cannot be used
        // afterwards.
        ta.recycle();






        paint = new Paint();
        // With an empty list, onDraw draws nothing and measureHeight returns 0 until setDatas is
        // called.
        datas = new ArrayList<>();

        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.wdith = w;
        this.height = h;
        Log.d("MyLableView", "w:" + w);
        Log.d("MyLableView", "h:" + h);

    }

    /**
     * 根据手机的分辨率将dp的单位转成为px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. At density 1.5, 5dp gives 7.5 + 0.5 =
        // 8 px.
        return (int) (dpValue * scale + 0.5f);
    }


    //px转dip
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse. At density 1.5, 8 px gives 5.33 + 0.5, which casts to 5dp.
        return (int) (pxValue / scale + 0.5f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        paint.setTextSize(textsize);


        paint.setAntiAlias(true);
        Rect rect = null;
        // nowx and nowy are the top-left corner of the next label inside the view.
        int nowx = 0;
        int nowy = 0;

        Log.d("MyLableView", "datas:" + datas);
        for (int i = 0; i < datas.size(); i++) {
            String text = datas.get(i);
            rect = new Rect();
            // Measures the tight pixel box of the glyphs, whose width and height size the label.
            paint.getTextBounds(text, 0, text.length(), rect);

            paint.setColor(bodercolor);

            paint.setStyle(Paint.Style.STROKE);


            Log.d("MyLableView", "rect.width():" + rect.width());
            // Label width is the text width plus 10dp on each side. At density 2.0, a 60 px text
            // gives 60 + 20 * 2 = 100 px.
            int itemwdith = rect.width() + dip2px(context, 10) * 2;
            // Wraps when the label would end past wdith. The new row starts at x 0 and moves down
            // by this label's text height plus dividerheight.
            if ((nowx + itemwdith) > wdith) {
                nowx = 0;
                nowy += rect.height() + dividerheight;
                Log.d("MyLableView", "nowy2:" + nowy);
            }

            int itemright = nowx + itemwdith;
            // The label box is the text height plus 5dp above and below.
            RectF rectf = new RectF(nowx, nowy, itemright, nowy + rect.height() + dip2px(context, 5) * 2);


            paint.setColor(textcolor);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();

            // Centers the text vertically in the box, where top is negative and bottom positive.
            // With centerY 20, top -30 and bottom 8, the baseline is 20 + 15 - 4 = 31.
            float baseline = (int) (rectf.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);// 测量文字的baseline


            paint.setStyle(Paint.Style.FILL);
            // Text starts after the 10dp left padding.
            canvas.drawText(text, nowx + dip2px(context, 10), baseline, paint);


            // Default start of the next label: one divider gap after this one.
            nowx = itemright + dividerwdith;
            //判断如果下一个元素如果可以与当前元素一行画就画分割符，否则nowx就向右移动，为下一个元素做准备
            if (i < datas.size() - 1) {
                String nexttext = datas.get(i + 1);
                Rect rectnext = new Rect();
                paint.getTextBounds(nexttext, 0, nexttext.length(), rectnext);
                // Room needed to place the next label after a gap, a bar and a gap. For example,
                // itemright 100, dividerwdith 20 and a next text 60 px wide with 20 px pads give
                // 60 + 40 + 40 + 100 = 240, which fits a 300 px view.
                int needwidth = rectnext.width() + dip2px(context, 10) * 2 + 2 * dividerwdith + itemright;
                if (needwidth < wdith) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(212, 212, 212));
                    // Draws a bar 2 px wide and 12dp tall, centered on the label box's height, at
                    // the end of the first gap. In the example it spans x 120 to 122.
                    canvas.drawRect(nowx, nowy + (rectf.height() - dip2px(context, 12)) / 2, nowx + 2, nowy + (rectf.height() + dip2px(context, 12)) / 2, paint);
                    // Adds the second gap, so in the example the next label starts at 140.
                    nowx += dividerwdith;
                } else {
                    // Leaves nowx one gap past this label. The next iteration's wrap test then
                    // decides whether it moves to a new row.
                    nowx = itemright + dividerwdith;
                }
            }
            Log.d("MyLableView", "nowx:" + nowx);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightmodel = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        // Must be set before measureHeight runs, because its wrap test reads wdith.
        wdith = widthsize;
        int mHeight = measureHeight();
        Log.d("MyLableView", "mHeight:" + mHeight);


        // Width is always the spec size. Height is the laid-out label height whenever either side
        // is WRAP_CONTENT, and the spec size otherwise.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthsize, mHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthsize, mHeight);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthsize, mHeight);
        } else {
            setMeasuredDimension(widthsize, heightsize);
        }

    }

    /**
     * Returns defaultSize when the parent sets no limit, and the spec size for both AT_MOST and
     * EXACTLY. Being static with the same signature, it hides View.getDefaultSize for calls made
     * through this class.
     */
    public static int getDefaultSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Returns the spec size when EXACTLY. Otherwise it returns the view's current width, capped by
     * the spec size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Same pattern as measureHeight(int), but with a fixed 75 px fallback capped under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = 75;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Mirrors onDraw's placement loop, including the wrap test and the gap and bar advance, but
     * draws nothing and returns nowy as the total height. For two rows of 30 px text with
     * dividerheight 20, the wrap adds 50 and the last label adds 50, giving 100. An empty list
     * returns 0.
     */
    private int measureHeight() {


        paint.setAntiAlias(true);
        paint.setTextSize(textsize);


        Rect rect = null;
        int nowx = 0;
        int nowy = 0;

        Log.d("MyLableView", "datas:" + datas);
        for (int i = 0; i < datas.size(); i++) {
            String text = datas.get(i);
            rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);

            paint.setColor(bodercolor);

            paint.setStyle(Paint.Style.STROKE);


            Log.d("MyLableView", "rect.width():" + rect.width());
            int itemwdith = rect.width() + dip2px(context, 10) * 2;
            if ((nowx + itemwdith) > wdith) {
                nowx = 0;
                nowy += rect.height() + dividerheight;
                Log.d("MyLableView", "nowy2:" + nowy);
            }

            int itemright = nowx + itemwdith;
            RectF rectf = new RectF(nowx, nowy, itemright, nowy + rect.height() + dip2px(context, 5) * 2);


            paint.setColor(textcolor);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();

            float baseline = (int) (rectf.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);// 测量文字的baseline


            paint.setStyle(Paint.Style.FILL);


            nowx = itemright + dividerwdith;
            //判断如果下一个元素如果可以与当前元素一行画就画分割符，否则nowx就向右移动，为下一个元素做准备
            if (i < datas.size() - 1) {
                String nexttext = datas.get(i + 1);
                Rect rectnext = new Rect();
                paint.getTextBounds(nexttext, 0, nexttext.length(), rectnext);
                int needwidth = rectnext.width() + dip2px(context, 10) * 2 + 2 * dividerwdith + itemright;
                if (needwidth < wdith) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    nowx += dividerwdith;
                } else {
                    nowx = itemright + dividerwdith;
                }
            }
            Log.d("MyLableView", "nowx:" + nowx);
            // After the last label, adds its text height and dividerheight to cover the final row.
            if (i == datas.size() - 1) {
                nowy += rect.height() + dividerheight;
            }
        }
        return nowy;
    }


    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so 12sp grows with it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
