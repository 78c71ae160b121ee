/*
 * Binds one editable address row and handles its edit, delete and set-as-default taps. The two
 * static fields are shared by every instance and record which row view and position show the
 * default mark. bind seeds them from a bean whose isDefault is set, and a successful set-default
 * request moves them. The delete and default requests read list and position from BaseHolder, so
 * the adapter must supply those before a tap.
 */
package com.taobao.meipingmi.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.AddressManagerActivity;
import com.taobao.meipingmi.bean.AddressBean;
import com.taobao.meipingmi.fragment.AddressAddFragment;
import com.taobao.meipingmi.fragment.BaseFragment;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;

public class AddressManagerHolder extends BaseHolder<AddressBean> implements View.OnClickListener {


  private final TextView nameText;
  private final TextView phoneText;
  private final TextView addressText;
  private final ImageView defaultIcon;
  private final Button editButton;
  private final Button deleteButton;
  final LinearLayout defaultContainer;
  private Context context;
  /**
   * The bean last passed to bind; taps act on it, so after recycling they act on the row's current
   * data.
   */
  AddressBean address;
  RecyclerView.Adapter adapter;
  /**
   * Static, so shared by all rows of every list: the container showing the default mark and its
   * position, with -1 when none is known.
   */
  static LinearLayout selectedContainer;//当前选中的容器
  static int selectedPosition = -1;//当前选中的item

  public AddressManagerHolder(Context context, RecyclerView.Adapter adapter, View itemView) {
    super(itemView);
    this.context = context;
    this.adapter = adapter;

    defaultIcon = (ImageView) itemView.findViewById(R.id.cb_default_address);
    nameText = (TextView) itemView.findViewById(R.id.tv_name);
    phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
    addressText = (TextView) itemView.findViewById(R.id.tv_address);
    editButton = (Button) itemView.findViewById(R.id.btn_edit);
    deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
    defaultContainer = (LinearLayout) itemView.findViewById(R.id.ll_default_address);
    editButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
  }

  @Override
  public void bind(final AddressBean address) {
    super.bind(address);

    this.address = address;
    // 1.将data里的字段设置给控件
    defaultIcon.setVisibility(View.GONE);
    nameText.setText("收件人姓名：" + address.name);
    phoneText.setText(address.telphone);
    addressText.setText("收货地址：" + address.province + address.city + address.area + address.address);
    boolean isDefault = address.isDefault;
    if (isDefault) {
      // Written through this, but the fields are static, so the last bound default row sets them
      // for all holders.
      this.selectedContainer = defaultContainer;
      this.selectedPosition = position;
    }
    // 2.设置默认按钮的监听器,用于设置默认地址
    defaultContainer.setOnClickListener(this);
    // Selected state drives the default mark, so a recycled row is re-marked from its new bean on
    // each bind.
    defaultContainer.setSelected(isDefault);

  }

  @Override
  public void onClick(View v) {
    // Without a network every button on the row is ignored, and this method shows no message.
    if (!NetWorkUtil.isNetworkAvailable()) {
      return;
    }
    switch (v.getId()) {
      case R.id.btn_edit://编辑按钮
        //获取当前Item的Address数据,传给 AddressAddFragment
        AddressManagerActivity activity = (AddressManagerActivity) context;
        if (activity != null) {
          AddressAddFragment fragment = new AddressAddFragment();
          // The bean travels through the shared static BaseFragment.arguments bundle under
          // Constants.toModifyAddress, stored before replaceFragment runs.
          BaseFragment.arguments.putSerializable(Constants.toModifyAddress, address);
          activity.replaceFragment(fragment);
        }
        break;
      case R.id.btn_delete://删除按钮
        showDeleteDialog();
        break;
      case R.id.ll_default_address://设置默认地址按钮
        // Tapping the row that is already default sends nothing.
        if (!defaultContainer.isSelected()) {//如果没有选中的话,需要重新选中
          setDefaultAddress();
        }
        break;
      default:
        break;
    }
  }

  private void showDeleteDialog() {
    // Only the positive button deletes; the negative one just closes the dialog.
    new AlertDialog.Builder(context).setTitle("删除地址").setMessage("确定要删除吗？").setNegativeButton("取消",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        deleteAddress();
        dialog.dismiss();
      }
    }).show();
  }

  private void setDefaultAddress() {
    // Posts addressid, isdf=1 and apptype=0 to the address save path; the reply arrives in one of
    // the two callbacks below.
    RequestBody form = new FormEncodingBuilder().add("addressid", String.valueOf(address.id)).add("isdf", "1").add("apptype",
        "0").build();
    new SubmitPostProtocol(Constants.addressSavePath, form) {
      @Override
      public void onSuccessCallBack(String response) {
        // 1.弹吐司
        ToastUtils.showToast("设置成功");
        // 2.给自己发广播,刷新地址列表
        AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshAddressManager));
        // 3.当前点击的选中,原先选中的取消
        defaultContainer.setSelected(true);
        // The bean is updated in place too, so a later bind keeps the mark.
        address.isDefault = true;
        // The previous default's row is unmarked only when a different row view held it.
        if (selectedPosition != -1 && selectedContainer != null) {//已有选中的默认地址时生效
          if (defaultContainer != selectedContainer) {//当前选中和点击的不是一个item
            selectedContainer.setSelected(false);
            selectedContainer = defaultContainer;
          }
        }
        // In the list data every other entry loses its mark, wherever it sits now.
        for (Object other : list) {//list就是adapter里面的list,数据源
          if (other != address) {
            ((AddressBean) other).isDefault = false;
          }
        }
        selectedPosition = position;
      }

      @Override
      public void onFailureCallBack(String msg) {
        ToastUtils.showToast("设置失败");
        // On failure only this row is unmarked; the previous default row is left as it was.
        defaultContainer.setSelected(false);
      }
    };
  }

  final void deleteAddress() {
    // Sends only the address id; the reply text becomes the toast on success, and the failure
    // message on failure.
    RequestBody body = new FormEncodingBuilder().add("addressid", String.valueOf(address.id)).build();
    new SubmitPostProtocol(Constants.addressDeletePath, body) {
      @Override
      public void onSuccessCallBack(String response) {
        ToastUtils.showToast(response);

        //1.发广播通知地址列表刷新
        AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshAddressManager));
        // 2.界面刷新,当前Item删除,刷新界面
        list.remove(list.get(position));
        // The entry at this holder's position has just been removed, so position must still match
        // the list; the full notifyDataSetChanged then rebinds every row.
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onFailureCallBack(String msg) {
        ToastUtils.showToast(msg);
      }
    };
  }
}
