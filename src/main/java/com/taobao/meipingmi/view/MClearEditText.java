/*
 * Uses the right compound drawable slot as the clear button: a watcher puts the drawable in or
 * takes it out as the text becomes non-empty or empty, and a touch release over that slot empties
 * the text.
 */
package com.taobao.meipingmi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.taobao.meipingmi.impl.SimpleTextWatcher;

/**
 * EditText with a clear button at its right end: the button shows while there is text, and a tap
 * on it empties the field. It uses no focus listener of its own, so callers may set theirs.
 */
public class MClearEditText extends EditText {

    private Drawable clearDrawable;

    public MClearEditText(Context context) {
        super(context);
        init();
    }

    public MClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A right drawable set in XML is the clear button; otherwise the platform's clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first, as a
        // square the height of the text that fits the line.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showClearButton(s.length() > 0);
            }
        });
        // The watcher misses text set before it was added, such as text from XML, so the starting
        // state is set here.
        showClearButton(length() > 0);
    }

    private void showClearButton(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the button shows; e.g. width 600, right padding 20
        // and icon width 40 make any x of 540 or more a clear.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
