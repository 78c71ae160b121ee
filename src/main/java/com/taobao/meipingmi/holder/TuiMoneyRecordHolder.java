/*
 * Shows one record of a refund's history: the amount, a name, and an info line whose colours and
 * prefix depend on the record's id. Id 1 gets the light green look with a "卖家" prefix, and id 2
 * the red look with a "买家" prefix.
 */
package com.taobao.meipingmi.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.TuiMoneyRecordBean;
import com.taobao.meipingmi.utils.UIUtils;

public class TuiMoneyRecordHolder extends BaseHolder<TuiMoneyRecordBean> {
    private final TextView titleText;
    private final TextView infoText;
    private final TextView nameText;
    private final View divider;
    private final LinearLayout container;

    public TuiMoneyRecordHolder(View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(R.id.tvTransaction);
        this.infoText = (TextView) view.findViewById(R.id.tvDate);
        this.nameText = (TextView) view.findViewById(R.id.tvDesc);
        this.divider = view.findViewById(R.id.divider);
        this.container = (LinearLayout) view.findViewById(R.id.layoutRecycler);
    }

    @Override
    public void bind(TuiMoneyRecordBean tuiMoneyRecordBean) {
        super.bind(tuiMoneyRecordBean);
        // Any id other than 1 or 2 leaves the info line empty and sets no colours or background,
        // so a reused view keeps the previous record's styling.
        String infoString = "";
        titleText.setText(tuiMoneyRecordBean.amount);
        nameText.setText(tuiMoneyRecordBean.name);
        if (tuiMoneyRecordBean.id == 1) {
            container.setBackgroundResource(R.drawable.selector_blue);
            nameText.setTextColor(UIUtils.getColor(R.color.light_green));
            infoText.setTextColor(UIUtils.getColor(R.color.light_green));
            divider.setBackgroundColor(UIUtils.getColor(R.color.light_green));
            // The time is appended with no separator: a time of "12:00" gives "卖家12:00".
            infoString = "卖家" + tuiMoneyRecordBean.time;
        } else if (tuiMoneyRecordBean.id == 2) {
            divider.setBackgroundColor(UIUtils.getColor(android.R.color.black));
            infoText.setTextColor(UIUtils.getColor(R.color.red_e52857));
            nameText.setTextColor(UIUtils.getColor(R.color.red_e52857));
            container.setBackgroundResource(R.drawable.selector_red);
            infoString = "买家" + tuiMoneyRecordBean.time;
        }
        infoText.setText(infoString);
    }
}
