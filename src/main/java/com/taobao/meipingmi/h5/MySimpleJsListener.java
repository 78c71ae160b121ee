/*
 * Bridges calls from a web page into native actions for the WebView given at construction: closing
 * its hosting activity, showing a photo pager or share popup over it, and starting payments. The
 * handlers read the host from webView.getContext(), so that context must be an Activity, and a
 * BaseActivity for the photo viewer. The Alipay path runs the blocking PayTask on a worker thread
 * and pulls the order number out of the order string. onPayResult then moves to the UI thread to
 * toast the status and send the page to the order detail URL for that number.
 */
package com.taobao.meipingmi.h5;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.impl.SimpleJsListener;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PayResult;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.PhotoViewPager;
import com.taobao.meipingmi.view.popwindow.SharePopWindow;
import com.taobao.meipingmi.view.webview.EasyWebView;
import com.taobao.meipingmi.wxapi.WxPayTask;

import java.util.Locale;

public class MySimpleJsListener extends SimpleJsListener {
    /**
     * Set once by the constructor; it anchors the popups and receives the final page redirect.
     */
    WebView webView;

    public MySimpleJsListener(EasyWebView view) {
        this.webView = view;
    }

    @Override
    public void closeActivity() {
        // 获取 WebView 所在的 Activity
        final Activity activity = (Activity) webView.getContext();

        if (activity != null) {
            activity.finish();
            AppUtils.removeActivity(activity);
        }
    }

    @Override
    public void showPhotoViewer(final String index, final String url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BaseActivity activity = (BaseActivity) webView.getContext();
                final PhotoViewPager pager = new PhotoViewPager(activity);
                // The page sends a 1-based index as text, so "3" opens the pager at item 2; text
                // that is not an integer makes parseInt throw on the UI thread.
                pager.init(Integer.parseInt(index) - 1, url);
                pager.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                // Tapping any item closes the pager, and dismiss runs only while it is still
                // showing.
                pager.setIOnItemClickListener(new SimpleIOnitemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (pager.isShowing()) {
                            pager.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showShareWindow(final String shareTitlre, final String sharecontent, final String iconUrl, final String shareUrl, final String params) {
        // The page calls in on the JS bridge thread; the popup is built and shown on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SharePopWindow popWindow = new SharePopWindow(UIUtils.getContext());
                popWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                popWindow.setParams(shareTitlre, sharecontent, iconUrl, shareUrl, params);
            }
        });
    }

    // 支付宝支付
    @Override
    public void payWithAlipay(final String itemData) {
        // 1、需要将订单数据传递给支付任务

        // 2、将支付任务交给子线程处理
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why this runs on a
                // worker thread rather than the UI thread.
                PayTask payTask = new PayTask((Activity) webView.getContext());
                // 3、调用pay方法进行支付
                final String result = payTask.pay(itemData, true);

                // 获取订单号
                String orderNum="";
                if (itemData.contains("out_trade_no=")) {
                    // 13 is the length of "out_trade_no=", so startIndex lands on the first
                    // character of the value; for "a=1&out_trade_no=ABC123&b=2" the text up to the
                    // next '&' is "ABC123". Without the key, orderNum stays empty.
                    int startIndex = itemData.indexOf("out_trade_no=") + 13;
                    int endIndex = itemData.indexOf("&", startIndex);
                    orderNum = itemData.substring(startIndex, endIndex);
                }
                Log.i("yang", "MysimpleJslistener====aliPay itemdata: "+itemData);
                // onPayResult posts its own work to the UI thread, so it can be called from here.
                onPayResult(result,orderNum);
            }
        });
    }

    /**
     * Hands the order data to WxPayTask with the order-confirm save URL and this WebView;
     * payOrderDetail below does the same with the order/detailsave URL and no view.
     */
    @Override
    public void payWithWechat(String itemData) {
        //1、需要相应的订单数据，并且交给一个 处理微信支付的任务
        //2、将这个任务交付给 线程
        //手机上的支付任务
        new WxPayTask(Constants.orderConfirmSaveUrl, webView).startPayment(itemData);
    }

    @Override
    public void payOrderDetail(String itemData) {
        //第一步需要相应的订单数据，并且交给一个 处理微信支付的任务
        //第二步将这个任务交付给 线程 ，  手机上的支付任务
        new WxPayTask(Constants.baseUrl + "order/detailsave", null).startPayment(itemData);
    }

    final void onPayResult(final String result,final String orderNum) {
        //处理 result 数据,告知用户支付状态
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult=new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // "4000" and any status not listed keep this failure text; "9000", for example,
                // becomes 支付成功.
                String toastStr="支付失败";
                switch (resultStatus) {
                    case "9000":
                        toastStr = "支付成功";
                        break;
                    case "8000":
                        toastStr = "正在处理中";
                        break;
                    case "4000":
                        break;
                    case "6001":
                        toastStr = "取消支付";
                        break;
                    case "6002":
                        toastStr = "网络连接出错";
                        break;
                    case "6004":
                        toastStr = "请到订单列表中查看";
                        break;
                    default:
                        break;
                }
                // The toast comes first, then the page is sent to orderDetailUrl plus the escaped
                // order number, which is the bare orderDetailUrl when no number was found.
                ToastUtils.showToast(toastStr);

                //更新界面
                webView.loadUrl("javascript:window.location.href='"+Constants.orderDetailUrl+escapeJsString(orderNum)+"'");
                // The log prints the raw, unescaped order number.
                Log.i("yang", "MysimpleJslistener===run:成功：ordernum"+ Constants.orderDetailUrl+orderNum);
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                // A char is at most 0xFFFF, so %04x always yields exactly four hex digits;
                // Locale.US fixes how they are formatted.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
