/*
 * Pads every row of a RecyclerView on its right and bottom by the divider sizes and paints the
 * horizontal drawable into each row's bottom gap. The sizes feed getItemOffsets, so changing them
 * calls invalidateItemDecorations to lay rows out again; the drawable only affects painting, so a
 * plain invalidate is enough for it.
 */
package app.tool.base.common.core.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of BaseListFragment: its rows are kept apart by gaps of the divider sizes, filled with
 * the divider drawable.
 */
public class RecyclerListView extends RecyclerView {
    /**
     * Sizes are truncated to whole pixels where used, so 1.8 gives 1.
     */
    public float dividerHeight;
    public float dividerWidth;
    public Drawable horizontalDrawable;

    public RecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Every row gets the gap, the last one too, since no position is checked.
                outRect.set(0, 0, (int) dividerWidth, (int) dividerHeight);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, State state) {
                // Without a drawable the gaps still take space but stay empty.
                if (horizontalDrawable == null) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The band sits under the row, spans its width plus the right gap, and is
                    // dividerHeight tall; a row from 0 to 100 with bottom 50, with width 2 and
                    // height 4, gives bounds 0, 50, 102, 54.
                    horizontalDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight() + (int) dividerWidth,
                            child.getBottom() + (int) dividerHeight);
                    horizontalDrawable.draw(canvas);
                }
            }
        });
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidateItemDecorations();
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
        invalidateItemDecorations();
    }

    public void setHorizontalDrawable(Drawable horizontalDrawable) {
        this.horizontalDrawable = horizontalDrawable;
        invalidate();
    }
}
