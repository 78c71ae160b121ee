/*
 * Supplies refund-reason strings to a Spinner, building a new gray 16sp TextView for every row and
 * never reusing convertView. The owning activity swaps the backing array with setReasons and must
 * then call notifyDataSetChanged, because getCount, getItem and getView all read whichever array
 * is current.
 */
package com.taobao.meipingmi.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.UIUtils;

/**
 * @desc 退货退款原因选择适配器
 */
class ReasonAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by setReasons. A null array would make getCount throw.
     */
    private String[] reasons;//退款原因
    final TuiMoneyReqActivity activity;

    public ReasonAdapter(TuiMoneyReqActivity activity, String[] reasons) {
        this.activity = activity;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.length;
    }

    @Override
    public Object getItem(int i) {
        return reasons[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids point at different strings after the array is
        // swapped.
        return i;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        TextView tv = new TextView(activity);
        tv.setTextColor(UIUtils.getColor(R.color.textGray1));
        tv.setTextSize(16f);
        // setPadding takes raw pixels, so the spacing does not scale with screen density.
        tv.setPadding(16, 10, 16, 10);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(reasons[i]);
        return tv;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }
}
