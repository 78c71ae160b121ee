/*
 * Loads the shopping cart without caching and converts each result element into a CartBean. The
 * only state kept between calls is editableFound, which marks a single non-marketable item as
 * editable.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.CartBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartProtocol extends BaseProtocol {
    /**
     * Once set, this flag is never cleared. Only the first non-marketable item seen by this
     * instance, across all of its parse calls, gets isEditable, so a second load on the same
     * instance marks none. Use a new instance for each load to mark one item each time.
     */
    private boolean editableFound = false;

    private String queryParams = "";
    @Override
    public String getQueryParams() {
        return queryParams;
    }

    @Override
    public String getApiPath() {
        return Constants.shopCartsPath;
    }

    @Override
    protected Object parse(String json) {
        return parseCarts(json);
    }

    public CartProtocol(){
        setCacheEnabled(false);
    }

    /**
     * Returns null on malformed JSON. Otherwise returns one bean per element of result, in server
     * order, or an empty list when there is no result.
     */
    protected List<CartBean> parseCarts(String json) { // 把json解析为Java对象
        Log.i("yang", "CartProtocol:========:" + json);
        JSONObject itemObject;
                List<CartBean> cartBeenList = new ArrayList<CartBean>();
                CartBean bean = new CartBean();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    bean.pageNo = jsonObject.optInt("pageNo");
                    bean.pageSize = jsonObject.optInt("pageSize");
                    bean.totalCount = jsonObject.optInt("totalCount");
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        itemObject = jsonArray.optJSONObject(i);
                        CartBean cartBean = new CartBean();
                        cartBean.isMarketable = itemObject.optBoolean("isMarketable");
                        cartBean.businessName = itemObject.optString("businessname");
                        // For example, marketable flags true, false, false mark only the second
                        // item as editable.
                        if(!this.editableFound && !cartBean.isMarketable){
                            cartBean.isEditable = true;
                            this.editableFound = true;
                        }
                        // Missing fields default to an empty string, 0 or false rather than
                        // throwing.
                        cartBean.color = itemObject.optString("color");
                        cartBean.shopCartId = itemObject.optString("shopcartid");
                        cartBean.name = itemObject.optString("name");
                        cartBean.picLogo = itemObject.optString("piclogo");
                        cartBean.price = itemObject.optLong("price");
                        cartBean.productId = itemObject.optString("productid");
                        cartBean.quantity = itemObject.optInt("quantity");
                        cartBean.size = itemObject.optString("size");

                        cartBeenList.add(cartBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    cartBeenList = null;
                }

        return cartBeenList;
    }
}
