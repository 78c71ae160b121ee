package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.GuideRankBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking for the query given to setQueryParams. Not cached.
 */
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
        JSONArray jsonArray1,jsonArray2;
        JSONObject jsonObject1,jsonObject2;

            try
            {
                JSONObject jsonObject = new JSONObject(json);
              int resuklStatus = jsonObject.optInt("resultStatus");
              if(resuklStatus != 0){
                  jsonArray1 = jsonObject.getJSONArray("result");
                  // result is expected to be a two-element array: a summary object, then an array
                  // of entries.
                  jsonObject1 = jsonArray1.optJSONObject(0);

                      rankBean.allBdnum = jsonObject1.optInt("allBdnum");
                      rankBean.allRank = jsonObject1.optInt("allRank");
                      rankBean.myBdnum = jsonObject1.optInt("myBdnum");
                      rankBean.myName = jsonObject1.optString("myName");
                      rankBean.myPic = jsonObject1.optString("myPic");
                      rankBean.myRank = jsonObject1.optInt("myRank");
                      rankBean.total = jsonObject1.optInt("total");

                      rankList = new ArrayList<Object>();
                      rankList.add(rankBean);
                  List<GuideRankBean> list = new ArrayList<GuideRankBean>();
                  jsonArray2 = jsonArray1.optJSONArray(1);
                  // Entry beans carry only bdnum, name, pic and rank. bdnum stays a string here,
                  // while the summary counts are ints.
                  for(int i = 0; i< jsonArray2.length(); i++){
                      GuideRankBean bean1 = new GuideRankBean();
                      jsonObject2 = jsonArray2.optJSONObject(i);

                      bean1.bdnum = jsonObject2.optString("bdnum");
                      bean1.name = jsonObject2.optString("name");
                      bean1.pic = jsonObject2.optString("pic");
                      bean1.rank = jsonObject2.optInt("rank");

                      list.add(bean1);
                  }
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
