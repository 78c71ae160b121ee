/*
 * Fetches ranking data for the query string set before load, without caching, and splits it into a
 * summary and a list of ranked entries. The reply's result array is positional: element 0 holds
 * the summary counts and ranks, and element 1 is an array of entries.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideRankProtocol extends BaseProtocol {
    private String queryParams = "";
    @Override
    public String getQueryParams() {
        return queryParams;
    }
    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }


    @Override
    public String getApiPath() {
        return Constants.orderInviteRankPath;
    }

    @Override
    protected Object parse(String json) {
        return parseRank(json);
    }

    public GuideRankProtocol(){
        setCacheEnabled(false);
    }

    /**
     * The returned list is mixed. Index 0 holds a summary GuideRankBean and index 1 a
     * List<GuideRankBean> of entries, so callers must cast by position. It is null when
     * resultStatus is 0 or absent, or when the JSON is malformed or has no result.
     */
    protected List parseRank(String json)
    {
        Log.i("yang", "GuideRankProtocol:json:" + json);
        List<Object> rankList = null;
        GuideRankBean rankBean = new GuideRankBean();
        JSONArray resultArray,entryArray;
        JSONObject summaryObject,entryObject;

            try
            {
                JSONObject jsonObject = new JSONObject(json);
              // Any nonzero resultStatus counts as success, so 1 and 2 both parse, while 0 or an
              // absent field returns null.
              int resuklStatus = jsonObject.optInt("resultStatus");
              if(resuklStatus != 0){
                  // getJSONArray throws when result is missing, and the catch turns that into a
                  // null return.
                  resultArray = jsonObject.getJSONArray("result");
                  summaryObject = resultArray.optJSONObject(0);

                      // Totals and ranks are ints. A missing key reads as 0, and a missing string
                      // reads as "".
                      rankBean.allBdnum = summaryObject.optInt("allBdnum");
                      rankBean.allRank = summaryObject.optInt("allRank");
                      rankBean.myBdnum = summaryObject.optInt("myBdnum");
                      rankBean.myName = summaryObject.optString("myName");
                      rankBean.myPic = summaryObject.optString("myPic");
                      rankBean.myRank = summaryObject.optInt("myRank");
                      rankBean.total = summaryObject.optInt("total");

                      // The list is created only after the summary is read, so a JSONException
                      // before this point leaves it null.
                      rankList = new ArrayList<Object>();
                      rankList.add(rankBean);
                  List<GuideRankBean> list = new ArrayList<GuideRankBean>();
                  entryArray = resultArray.optJSONArray(1);
                  for(int i = 0; i< entryArray.length(); i++){
                      GuideRankBean entry = new GuideRankBean();
                      entryObject = entryArray.optJSONObject(i);

                      // bdnum is kept as a string in each entry, while the summary's counts are
                      // ints.
                      entry.bdnum = entryObject.optString("bdnum");
                      entry.name = entryObject.optString("name");
                      entry.pic = entryObject.optString("pic");
                      entry.rank = entryObject.optInt("rank");

                      list.add(entry);
                  }
                  // The entries list is added second, so index 1 holds it whenever the method
                  // returns a list.
                  rankList.add(list);

                  Log.i("yang","GudieRankProtocol:json:"+rankList.toString());

              }
            }catch (JSONException e) {
                e.printStackTrace();
                rankList = null;
            }

        return rankList;
    }
}
