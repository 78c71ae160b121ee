/*
 * Collects a refund or return request for one order line and posts it as a form. initView reads
 * either a GoodsBean (refund from an item, mode 1) or a TuiMoneyBean (reapplying from a return,
 * mode 2) from the intent and copies its quantities and prices into fields. initData fills the two
 * spinners and the quantity box, and their listeners keep the reason list and the amount in
 * tvMoney and tvMost up to date. Confirm validates the form, posts it, and on success broadcasts a
 * refresh and opens TuiMoneyDetailActivity.
 */
package com.taobao.meipingmi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.bean.GoodsBean;
import com.taobao.meipingmi.bean.TuiMoneyBean;
import com.taobao.meipingmi.impl.SimpleTextWatcher;
import com.taobao.meipingmi.protocol.SubmitPostProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.NetWorkUtil;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.Locale;

/**
 * @desc 填写退款申请页面,从商品或退款申请进入
 */
public class TuiMoneyReqActivity extends BaseActivity {
    RelativeLayout rlLoading;
    ImageView ivBack;
    TextView tvTitle;
    ImageButton ivCart;
    TextView tvRight;
    Spinner spinnerType;
    Spinner spinnerReason;
    EditText etNumber;
    TextView tvMoney;
    TextView tvMost;
    EditText etReason;
    Button btnConfirm;

    /**
     * Sent as the "type" form field.
     */
    private int refundMode;//默认:1从商品申请退款,2从退换货申请退款
    /**
     * typeReasons backs the reason spinner at start and for type position 1. otherReasons is used
     * for type position 2.
     */
    String[] typeReasons, otherReasons;//退款原因数据

    private GoodsBean goodsBean;//从商品申请退款的商品数据
    private TuiMoneyBean refundBean;//从退换货申请退款的商品数据

    private int goodsQuantity;//商品数量
    int maxCount;//最大退货数量
    /**
     * updateMoneyHint compares it with 1. Any other value shows only the unit price times the
     * quantity.
     */
    private int fullRefundFlag = 0;//是否全额退款标记:0不可以,1可以
    /**
     * maxRefundWithFreight is shown as-is when a full refund applies. unitPrice is multiplied by
     * the count otherwise.
     */
    private double freight,//运费
            maxRefundWithFreight,//含运费的最大退款金额
            unitPrice;//商品单价
    private String pageTitle,//页面标题
            orderNum,//订单号
            remark = "";//退货说明
    /**
     * Shared with typeListener, which swaps its array when the refund type changes.
     */
    ReasonAdapter reasonAdapter;//跟随类型选择变化
    /**
     * Overwritten by both init paths and sent as "orderdetailid". It is also passed to the detail
     * page after success.
     */
    String orderDetailId = "";

    @Override
    protected void initView() {
        super.initView();
        // Either extra may be absent. A non-null fromTuiDetailToTuiReq selects the return path. Otherwise
        // fromOrderDetailToTuiReq must be present, because initFromGoods dereferences it.
        goodsBean = (GoodsBean) getIntent().getSerializableExtra(Constants.fromOrderDetailToTuiReq);
        refundBean = (TuiMoneyBean) getIntent().getSerializableExtra(Constants.fromTuiDetailToTuiReq);

        setContentView(R.layout.activity_tuimoneyreq);
        ButterKnife.inject(this);

        typeReasons = getResources().getStringArray(R.array.refund_type_array);
        otherReasons = getResources().getStringArray(R.array.refund_reason_array);

        // The branch also fixes pageTitle, which initListener later puts in the header.
        if (refundBean == null) {
            initFromGoods();
        } else {
            initFromRefund();
        }
    }

    /**
     * @desc 从商品进入
     */
    private void initFromGoods() {
        refundMode = 1;
        pageTitle = UIUtils.getString(R.string.apply_refund);
        goodsQuantity = goodsBean.num;
        orderNum = goodsBean.orderNum;
        // With exactly one item the quantity cannot change, so the box is disabled.
        etNumber.setEnabled(goodsQuantity != 1);
        maxCount = goodsBean.num;
        // Taken from goodsNum, which supplies the full-refund flag on this path.
        fullRefundFlag = goodsBean.goodsNum;
        freight = goodsBean.freight;
        maxRefundWithFreight = goodsBean.total;
        unitPrice = goodsBean.unitPrice;
        orderDetailId = goodsBean.orderDetailId;
    }

    /**
     * @desc 从退货进入
     */
    private void initFromRefund() {
        refundMode = 2;
        pageTitle = UIUtils.getString(R.string.apply_return);
        goodsQuantity = refundBean.total;
        orderNum = refundBean.orderNum;
        // setText on a null remark leaves the box empty, because TextView treats null text as
        // empty.
        remark = refundBean.remark;
        // The field starts at the count asked before but is capped at goodNum by the watcher.
        maxCount = refundBean.goodNum;
        fullRefundFlag = refundBean.goodSize;
        freight = refundBean.carriage;
        maxRefundWithFreight = refundBean.orderPrice;
        unitPrice = refundBean.unitPrice;
        orderDetailId = refundBean.orderDetailId;
    }

    @Override
    protected void initData() {
        super.initData();
        initSpinners();
        // 初始化申请数量
        etNumber.setText(String.valueOf(goodsQuantity));
        etNumber.addTextChangedListener(numberWatcher);
        // 填入退货说明
        etReason.setText(remark);
    }

    /**
     * @desc 初始化两个下拉框
     */
    private void initSpinners() {
        // 初始化类型选择框
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.initial_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(typeListener);
        // 初始化原因选择框
        reasonAdapter = new ReasonAdapter(this, typeReasons);
        // Starts on typeReasons while the type spinner is at position 0. The first typeListener
        // callback replaces it with defaultType.
        spinnerReason.setAdapter(reasonAdapter);
        spinnerReason.setOnItemSelectedListener(reasonListener);
    }

    // 默认选择提示
    String[] defaultType = new String[]{"请先选择退款类型"};
    // 退款类型不同则退款原因变化
    AdapterView.OnItemSelectedListener typeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Each case resets the reason to position 0, which submitRefund rejects, so changing
            // type forces a new reason choice. Positions above 2 keep the current array but still
            // refresh.
            switch (position) {
                case 0:
                    reasonAdapter.setReasons(defaultType);
                    spinnerReason.setSelection(0);
                    break;
                case 1:
                    reasonAdapter.setReasons(typeReasons);
                    spinnerReason.setSelection(0);
                    break;
                case 2:
                    reasonAdapter.setReasons(otherReasons);
                    spinnerReason.setSelection(0);
                    break;
            }
            reasonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    // 退款理由不同则退款金额提示变化(全额或不含运费)
    AdapterView.OnItemSelectedListener reasonListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The position, not the text, decides the amount, so the order of the reason arrays
            // matters.
            updateMoneyHint(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    // 数量变化则提示和金额变化
    SimpleTextWatcher numberWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            Log.i("yang", "onTextChanged: s:" + editable.toString());
            try {
                // Example with maxCount 3: typing 5 toasts and replaces it with 3. The replace
                // fires afterTextChanged again with 3, which passes both checks. Typing 0 is
                // replaced by 1. Empty text throws NumberFormatException, which is caught, and the
                // amount is left as it was.
                int count = Integer.parseInt(editable.toString());
                if (count <= 0) {
                    ToastUtils.showToast("至少退一件");
                    editable.replace(0, editable.length(), String.valueOf(1));
                }
                if (count > maxCount) {
                    ToastUtils.showToast("最多只能退" + maxCount + "件");
                    editable.replace(0, editable.length(), String.valueOf(maxCount));
                }
                // updateMoneyHint rereads etNumber, so it sees the clamped value rather than the
                // local count.
                updateMoneyHint(spinnerReason.getSelectedItemPosition());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * @desc 根据商品数量,退款类型,原因定义实际退款金额提示
     */
    private void updateMoneyHint(int reasonPosition) {
        // If the text is empty or not a number, count stays 0, which gives 0.0 in the unit-price
        // branch.
        String numberStr = etNumber.getText().toString();
        int count = 0;
        try {
            count = Integer.parseInt(numberStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        double money = 0D;
        // A full amount with freight needs the reason at position 0 or above 3 but not the last
        // entry, the whole allowed quantity, and the flag set to 1. Example: maxCount 2, count 2,
        // flag 1, reason 4 of 7 gives maxRefundWithFreight. The same case with count 1 gives
        // unitPrice × 1.
        if (((reasonPosition > 3) && (reasonPosition != reasonAdapter.getCount() - 1)
                || (reasonPosition == 0))
                        && (maxCount == count) && (fullRefundFlag == 1)) {
            money = maxRefundWithFreight;
            // The value is printed with Double.toString, so 59.7 shows without a trailing zero.
            tvMost.setText("(最多退款￥" + money + "元，含运费￥" + freight + "元)");
        } else {
            // Round to two decimals through formatting, with a '.' separator whatever the device
            // locale. Example: 19.9 × 3 = 59.699999… becomes "59.70", which parses to 59.7.
            money = Double.parseDouble(String.format(Locale.US, "%.2f", unitPrice * count));
            tvMost.setText("(最多退款￥" + money + "元，不含运费)");
        }
        // tvMoney holds the value that submitRefund sends as "money".
        tvMoney.setText(String.valueOf(money));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on initView having already set pageTitle through one of the two init paths.
        tvTitle.setText(pageTitle);
        tvRight.setText(UIUtils.getString(R.string.contact_service));
        ivCart.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_fragment:
                finish();
                break;
            case R.id.btn_confirm:
                // When isNetworkAvailable returns false, the method returns here and nothing is
                // submitted.
                if (!NetWorkUtil.isNetworkAvailable())
                    return;
                submitRefund();
                break;
            // Last case, so no break is needed.
            case R.id.tv_right:
                // 联系客服
                AppUtils.contactCustomerService();
        }

    }

    /**
     * 提起退款或退货申请请求
     */
    private void submitRefund() {
        // Checks run in order: type, reason, remark text, then quantity. The first failure shows a
        // toast and stops. Position 0 of each spinner is treated as "nothing chosen".
        String tuiMoneyType = spinnerType.getSelectedItem().toString().trim();
        if (TextUtils.isEmpty(tuiMoneyType) || (spinnerType.getSelectedItemPosition() == 0)) {
            ToastUtils.showToast("请选择类型");
            return;
        }
        String tuiMoneyReason = spinnerReason.getSelectedItem().toString().trim();
        if (TextUtils.isEmpty(tuiMoneyReason) || (spinnerReason.getSelectedItemPosition() == 0)) {
            ToastUtils.showToast("请选择退款原因");
            return;
        }
        String reason = etReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请填写退款说明");
            return;
        }
        // Sends the amount as currently displayed rather than recomputing it.
        String money = tvMoney.getText().toString().trim();
        // 申请数量
        String numberStr = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)) {
            ToastUtils.showToast("请填写退款件数");
        } else {
            // The overlay is shown only once all checks pass. Both request callbacks hide it.
            rlLoading.setVisibility(View.VISIBLE);
            int number = Integer.parseInt(numberStr);
            // returnId is the empty string on the mode 1 path, where there is no refundBean.
            requestRefund(tuiMoneyType, tuiMoneyReason, reason, money, number, refundBean != null ? refundBean.returnId : "");
        }
    }

    private void requestRefund(String refundType, String reason, String remark, String money, int total,
                               String returnId) {
        // orderNum and orderDetailId come from whichever bean initView used. total is the count
        // parsed from the quantity box.
        RequestBody body = new FormEncodingBuilder().add("refundtype", refundType).add("reason", reason)
                .add("remark", remark).add("money", money).add("total", String.valueOf(total))
                .add("type", String.valueOf(refundMode)).add("businessid", "10").add("returnid", returnId)
                .add("ordernum", orderNum)
                .add("orderdetailid", orderDetailId)
                .build();
        // 提交退款申请
        new SubmitPostProtocol("returngoods/apply", body) {
            @Override
            public void onSuccessCallBack(String result) {
                // Hides the overlay, then broadcasts so listening screens reload before the new
                // detail page opens. finish then removes this form from the back stack.
                rlLoading.setVisibility(View.GONE);
                ToastUtils.showToast(result);
                AppUtils.sendBroadcast(new Intent(Constants.broadcastRefreshTuiMoneyDetail));
                //跳转到详情页
                Intent intent = new Intent(UIUtils.getContext(), TuiMoneyDetailActivity.class);
                intent.putExtra(Constants.toTuiDetail,orderDetailId);
                UIUtils.startActivity(intent);
                finish();
            }

            @Override
            public void onFailureCallBack(String errorMsg) {
                // The form stays filled in, so the user can retry after the error toast.
                rlLoading.setVisibility(View.GONE);
                ToastUtils.showToast(errorMsg);
            }
        };
    }

}
