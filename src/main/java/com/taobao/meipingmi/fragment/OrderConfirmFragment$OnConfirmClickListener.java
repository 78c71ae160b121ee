package com.taobao.meipingmi.fragment;

public interface OrderConfirmFragment$OnConfirmClickListener {
        /**
         * Price and address id are passed as strings. submitOrder only calls this when addressId
         * is not -1.
         */
        void onConfirm(String orderId, String orderTotalFee, String addressId);

}
