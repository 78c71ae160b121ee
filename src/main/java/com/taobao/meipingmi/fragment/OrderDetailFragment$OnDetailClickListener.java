package com.taobao.meipingmi.fragment;

/**
 * Host callbacks for the confirm button. payAmount is the order's totalPrice as text.
 */
public interface OrderDetailFragment$OnDetailClickListener {
        void onPay(String payAmount, String payParam);
        void onConfirmReceipt();
    }
