/*
 * Exposes methods that page script in the web view can call by name; each one logs its arguments
 * or forwards them to the JsListener set by the hosting screen. Calls that need the screen, such
 * as closing, sharing, payment and photo viewing, do nothing until setJsListener has run, because
 * each checks the listener for null first. newwindow decides navigation itself from the path it
 * gets. The web view invokes these methods on its own thread, not the UI thread.
 */
package com.taobao.meipingmi.h5;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.taobao.meipingmi.activity.CartActivity;
import com.taobao.meipingmi.activity.LoginActivity;
import com.taobao.meipingmi.interfaces.JsListener;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.UIUtils;

/**
 * Description :
 *  JavaScript与JAVA交互java类
 *
 */
public class MobileJsInterface {

    /**
     * Null until setJsListener is called; every forwarding method checks it before use.
     */
    private JsListener jsListener;

    // 商品详情<<-----------------
    @JavascriptInterface
    public void setPtdetail(String productid,String attrid,String num){
        // Only logs the values; nothing is stored or forwarded.
        Log.i("devlog", "MobileJsInterface:"+"productid: "+productid+"attrid:"+attrid+"num:"+num);
    }
    @JavascriptInterface
    public void addcart(){
        Log.i("devlog", "addcart: 加入购物车");
    }
    // 商品详情----------------->>

    // 关闭当前activity<<-----------------
    @JavascriptInterface
    public void close(){
        if(jsListener != null){
            jsListener.closeActivity();
        }
    }
    // 关闭当前activity----------------->>

    @JavascriptInterface
    public void appLogin(){

    }

    // 页面跳转<<----------------------
    @JavascriptInterface
    public void newwindow(String url){
        Log.i("devlog", "newwindow: url:"+url);
        // A cart path with no saved login flag goes to login, and a cart path when logged in goes
        // to the cart. Any other path opens a new H5Activity with Constants.baseUrl prefixed, so a
        // path such as /item becomes baseUrl followed by /item.
        if (Constants.myCartsPath.equals(url) && !SpUtils.getBoolean(Constants.spKeyIsLogin)) {
            UIUtils.startActivity(new Intent(UIUtils.getContext(),
                    LoginActivity.class));
        } else if (Constants.myCartsPath.equals(url)) {
            UIUtils.startActivity(new Intent(UIUtils.getContext(),
                    CartActivity.class));
        } else {
            Intent intent = new Intent(UIUtils.getContext(),H5Activity.class);
            intent.putExtra(Constants.intentNameUrl, Constants.baseUrl +url);
            UIUtils.startActivity(intent);
        }

    }
    // 页面跳转----------------------->>

    @JavascriptInterface
    public void hiddenBack(){

    }

    @JavascriptInterface
    public void appBusinessLoad(){

    }
    @JavascriptInterface
    public void hideLoading(){

    }

    // 分享 <<-------------------
    @JavascriptInterface
    public void setShare(String title, String desc, String link, String imgUrl, String appId) {
        // All five share arguments are passed on unchanged.
        if(jsListener != null){
            jsListener.showShareWindow(title,desc,link,imgUrl,appId);
        }
    }
    // 分享 ------------------->>

    // 支付宝支付 <<-------------------
    @JavascriptInterface
    public void aliPay(String itemdata){
        Log.i("devlog", "aliPay: itemdata:"+itemdata);
        if(jsListener != null){
            jsListener.payWithAlipay(itemdata);
        }
    }
    // 支付宝支付 ------------------->>

    // 微信支付 <<-------------------
    @JavascriptInterface
    public void wxPay(String money){
        //微信支付
        Log.i("devlog", "wxPay: money:"+money);
        if(jsListener != null){
            jsListener.payWithWechat(money);
        }
    }
    @JavascriptInterface
    public void wxDetailPay(String orderid){
        //微信支付
        Log.i("devlog", "wxDetailPay: orderid:"+orderid);
        if(jsListener != null){
            jsListener.payOrderDetail(orderid);
        }
    }
    // 微信支付 ------------------->>

    // 展示预览图片<<------------------
    @JavascriptInterface
    public void fullpic(String url, String list){
        if(jsListener != null){
            jsListener.showPhotoViewer(url,list);
        }
    }
    // 展示预览图片------------------>>

    public void setJsListener(JsListener jsListener) {
        // Replacing the listener redirects every later script call to the new one.
        this.jsListener = jsListener;
    }
}
