// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), not served here: a coloured line
// below each item of a vertical list, inset from the left and right.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The line always goes below the item, as in a vertical list. The library's
        // DividerDecoration checks the layout manager's orientation and puts the gap to the right
        // of each item in a horizontal list.
        if (isItem(parent, view)) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isItem(parent, child)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }

    /** Headers, footers and the load-more row of a RecyclerArrayAdapter get no line. */
    private static boolean isItem(RecyclerView parent, View view) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof RecyclerArrayAdapter)) {
            return true;
        }
        RecyclerArrayAdapter<?> arrayAdapter = (RecyclerArrayAdapter<?>) adapter;
        int position = parent.getChildAdapterPosition(view) - arrayAdapter.getHeaderCount();
        return position >= 0 && position < arrayAdapter.getCount();
    }
}
