package com.taobao.meipingmi.fragment;

/**
 * Runs on the UI thread and refreshes views from the data loaded in the background.
 */
class OrderDetailFragment$1$1 implements Runnable {
        final OrderDetailFragment$1 task;

        OrderDetailFragment$1$1(OrderDetailFragment$1 task) {
          this.task = task;
        }

        @Override
        public void run() {
          task.fragment.initData();
        }
      }
