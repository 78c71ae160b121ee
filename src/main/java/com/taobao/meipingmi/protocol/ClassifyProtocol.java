/*
 * Loads the category tree and builds a two-level list of ClassifyBean objects, where each
 * top-level entry carries its direct children. Unlike most of the protocols here, it leaves the
 * base class cache on. A load within 100 seconds of the last network fetch is therefore served
 * from the cache file.
 */
package com.taobao.meipingmi.protocol;

import android.util.Log;

import com.taobao.meipingmi.bean.ClassifyBean;
import com.taobao.meipingmi.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyProtocol extends BaseProtocol {
    @Override
    public String getApiPath() {
        return Constants.categoryListPath;
    }

    @Override
    protected Object parse(String json) {
        return parseClassifies(json);
    }

    protected List<ClassifyBean> parseClassifies(String json)
    {
        // The list stays null when the reply has no data array, and also on malformed JSON.
        // Callers get an empty list only for an empty data array.
        List<ClassifyBean> classifyList = null;
        Log.i("yang","ClassifyProtocol:"+json);
        JSONObject itemObject = null;
        try
        {
            JSONArray dataArray = new JSONObject(json).optJSONArray("data");
          if (dataArray != null)
          {
              classifyList = new ArrayList<ClassifyBean>();
            for (int i = 0; i<dataArray.length(); i++)
            {
                itemObject = dataArray.optJSONObject(i);
                ClassifyBean bean = new ClassifyBean();
                bean.name = itemObject.optString("grade");
                bean.pic = itemObject.optString("id");
                bean.id = itemObject.optString("name");
                bean.parentId = itemObject.optString("root");

                // Only one level of children is read, and any children nested inside a child are
                // ignored.
                JSONArray childrenArray = itemObject.optJSONArray("children");

              // Each parent gets a list even without a children array, so bean.children is never
              // null after parsing.
              List<ClassifyBean> childrenList = new ArrayList<ClassifyBean>();
              if (childrenArray != null){
                  for (int j = 0; j < childrenArray.length(); j++)
                  {
                      ClassifyBean classifyBean = new ClassifyBean();
                    // Reusing itemObject is harmless here because the parent's fields were already
                    // copied before the inner loop starts.
                    itemObject = childrenArray.optJSONObject(j);
                    classifyBean.name = itemObject.optString("grade");
                    classifyBean.pic = itemObject.optString("id");
                      classifyBean.id = itemObject.optString("name");
                      classifyBean.parentId = itemObject.optString("root");

                    childrenList.add(classifyBean);
                }
              }
                bean.children = childrenList;

              classifyList.add(bean);
            }
          }
        }catch (JSONException e) {
          e.printStackTrace();
            classifyList = null;
        }

        return classifyList;
    }
}
