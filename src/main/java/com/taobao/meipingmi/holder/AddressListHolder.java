/*
 * Fills one read-only address row from an AddressBean: the recipient name, the phone, and the full
 * address built by joining province, city, area and street behind a prefix.
 */
package com.taobao.meipingmi.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.utils.UIUtils;

public class AddressListHolder extends BaseHolder<AddressBean> {


  private final TextView nameText;
  private final TextView phoneText;
  private final TextView addressText;
  private final ImageView defaultIcon;
  private final LinearLayout container;

  public AddressListHolder(View itemView) {
    super(itemView);

    defaultIcon = (ImageView) itemView.findViewById(R.id.cb_default_address);
    container = (LinearLayout) itemView.findViewById(R.id.ll_address_item);
    nameText = (TextView) itemView.findViewById(R.id.tv_name);
    phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
    addressText = (TextView) itemView.findViewById(R.id.tv_address);
  }

  @Override
  public void bind(AddressBean address) {
    super.bind(address);
    
    container.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.v_line));
    // The default checkbox icon is always hidden here; a default address is marked by the prefix
    // instead.
    defaultIcon.setVisibility(View.GONE);

    // 将data里的字段设置给控件
    nameText.setText("收件人姓名：" + address.name);
    phoneText.setText(address.telphone);
    String prefix = "收货地址: ";
    // The address line goes through Html.fromHtml so the default prefix can render in color, e.g.
    // <font color='#fc597a'>[默认地址]: </font> followed by the joined fields; other rows get the
    // plain 收货地址 prefix.
    if (address.isDefault) {
      prefix = String.format("<font color='#fc597a'>%s</font>", "[默认地址]: ");
    }
    addressText.setText(Html.fromHtml(prefix + address.province + address.city + address.area + address.address));
  }
}
