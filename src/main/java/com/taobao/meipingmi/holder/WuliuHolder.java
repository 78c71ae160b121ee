/*
 * Finds the two text views of a logistics row once, at construction, and fills them from each
 * WuliuBean it is bound to.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.WuliuBean;

/**
 * One tracking step of the logistics list (layout item_wuliu): where the parcel was and when.
 */
public class WuliuHolder extends BaseHolder<WuliuBean> {
    private final TextView contextText;
    private final TextView timeText;

    public WuliuHolder(View view) {
        super(view);
        contextText = (TextView) view.findViewById(R.id.wuliu_context);
        timeText = (TextView) view.findViewById(R.id.wuliu_time);
    }

    /**
     * Both texts are set on every bind, so a reused row never keeps text from an earlier step.
     */
    @Override
    public void bind(WuliuBean bean) {
        contextText.setText(bean.context);
        timeText.setText(bean.time);
    }
}
