package com.taobao.meipingmi.fragment;

import com.taobao.meipingmi.utils.ThreadUtils;

/**
 * Loads the order off the UI thread, then posts initData to the UI thread so views are updated
 * there.
 */
class OrderDetailFragment$1 implements Runnable {
            final OrderDetailFragment fragment;

            OrderDetailFragment$1(OrderDetailFragment fragment) {
              this.fragment = fragment;
            }

            @Override
            public void run() {
              fragment.loadState();
              ThreadUtils.runOnUiThread(new OrderDetailFragment$1$1(this));
            }
          }
