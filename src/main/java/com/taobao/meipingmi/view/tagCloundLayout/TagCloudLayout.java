/*
 * A flow layout fed by a BaseAdapter. setAdapter registers one shared observer, and every adapter
 * notification runs drawLayout. drawLayout throws away all children and creates fresh ones, each
 * with a click handler bound to its position. onMeasure and onLayout walk the children in the same
 * order with the same wrapping rule, so the measured size matches where onLayout places each tag.
 * Children that are GONE take part in neither pass.
 */
package com.taobao.meipingmi.view.tagCloundLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the adapter's views out as tags, left to right, wrapping onto new lines. The children are
 * rebuilt as soon as the adapter notifies a change, so child i is the adapter's item i right after
 * notifyDataSetChanged returns. A tap on a tag calls TagItemClickListener.itemClick(position).
 */
public class TagCloudLayout extends ViewGroup {

    /**
     * The current source of tags; when it is null, drawLayout leaves the layout with no children.
     */
    private BaseAdapter adapter;
    private TagItemClickListener itemClickListener;
    /** Gap between tags and between lines, in px. */
    private final int spacing;

    /**
     * A single observer instance is kept so setAdapter can unregister exactly what it registered.
     * Both a change and an invalidation rebuild every child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 8 dp in pixels, fixed at construction; for example, a density of 2.0 gives 16
        // px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unhook the previous adapter first. Otherwise its later notifications would still run
        // drawLayout, which reads the new adapter's items.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuild right away, also when adapter is null, which leaves the layout empty.
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener itemClickListener) {
        // The listener is read only at tap time, so it may be set before or after setAdapter.
        this.itemClickListener = itemClickListener;
    }

    private void drawLayout() {
        // Every rebuild starts from no children, so no view survives a data change.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so each click handler reports its own
            // position.
            final int position = i;
            // No convertView is passed, so the adapter has to create a new view for every item on
            // every rebuild.
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every tag stays on the first line.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE tag takes no room and adds no spacing.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps the first tag on its line even when that tag alone is wider
            // than the limit, so an empty line is never produced.
            if (x > 0 && x + w > maxLineWidth) {
                x = 0;
                // Wrapping example: with a limit of 100, spacing of 16 and tags 50 and 40 wide, x
                // is 66 after the first tag. 66 + 40 > 100, so the second tag starts a new line at
                // y = first line's height + 16.
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the gap after the last tag. Two tags of 50 and 40 on one
            // line give x = 122 and a used width of 106.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, h);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // y holds the top of the last line, so adding that line's height gives the content height.
        // For example, two 30 px lines with 16 px spacing give 46 + 30 = 76, before padding.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps each wanted size within what the parent's spec allows.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge in the view's own coordinates. Since x starts at the left
        // padding, the usable width equals maxLineWidth in onMeasure for the width the view was
        // given.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, shifted by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Children keep their measured size; this pass only decides their position.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // addView in drawLayout passes no params, so each tag gets wrap-content in both
        // directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }
}
