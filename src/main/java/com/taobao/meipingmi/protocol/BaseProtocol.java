/*
 * Shared request-and-parse flow for the protocol classes. load builds a GET URL from the base URL,
 * the subclass's API path and its query string, fetches it on the calling thread and hands the
 * text to the subclass's parse. With caching on, load first tries a file in the app cache dir. The
 * file's name joins the stored prefix, the path with slashes turned into underscores, and the
 * query string. The file holds an expiry time on its first line and the JSON below it. load sets
 * cachePrefix, so readCache and writeCache work only after load has set it.
 */
package com.taobao.meipingmi.protocol;

import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.IOUtils;
import com.taobao.meipingmi.utils.SpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;

public abstract class BaseProtocol<T> {
    private boolean cacheEnabled = true;			// 是否需要缓存数据

    private String cachePrefix;

    /**
     * Returns null when neither the cache nor the network yields text, so parse is never called
     * with null. The prefix is reread on every call, so changing it in preferences points later
     * loads at a separate set of cache files.
     */
    public T load() {
        cachePrefix = SpUtils.getString(Constants.CACHE_PREFIX_KEY);
        String json = null;

        if (!cacheEnabled) {
            // 不需要缓存数据
            json = fetchFromNetwork();
        }
        else {
            // 读取缓存数据
            json = readCache();
            if (json == null) {
                json = fetchFromNetwork();
                if (json != null) {
                    // Only network text is written back, so a cache hit does not extend its own
                    // expiry.
                    writeCache(json);
                }
            }
        }

        if (json != null) {
            return parse(json);
        }
        return null;
    }

    private String fetchFromNetwork() {
        // The "?" is added even when the query is empty. For example, path "a/b" with no params
        // gives baseUrl + "a/b?".
        HttpHelper http = new HttpHelper(Constants.baseUrl + getApiPath() + "?" + getQueryParams());
        return http.fetchString();
    }

    /**
     * 获取请求要上传的参数
     */
    public  String getQueryParams(){
        return "";
    }

    private String readCache() {
        String json = null;
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        StringWriter out = null;
        // For example, path "order/list" with query "id=3" and prefix "p" maps to the file
        // "porder_list_id=3".
        String apiPath = getApiPath().replace('/', '_');

        File cacheFile = new File(FileUtils.getCacheDir(), cachePrefix + apiPath + "_" + getQueryParams());

        try {
            reader = new FileReader(cacheFile);
            bufferedReader = new BufferedReader(reader);

            // 读取第一行保存的数据（过期时间）
            String expireString = bufferedReader.readLine();
            // A missing file, an empty first line or a non-numeric expiry throws here and is
            // caught below. The method then returns null and load falls back to the network.
            long expireTime = Long.parseLong(expireString);
            if (System.currentTimeMillis() > expireTime) {
                // 缓存过期
                return json;
            }

            // 其余各行拼接为 json 数据（不保留换行）
            out = new StringWriter();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without newlines, which JSON does not need.
                out.write(line);
            }
            json = out.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
            IOUtils.close(bufferedReader);
            IOUtils.close(reader);
        }

        return json;
    }

    private void writeCache(String json) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        String apiPath = getApiPath().replace('/', '_');

        File cacheFile = new File(FileUtils.getCacheDir(), cachePrefix + apiPath + "_" + getQueryParams());

        try {
            fileWriter = new FileWriter(cacheFile);
            bufferedWriter = new BufferedWriter(fileWriter);

            // 记录过期时间（当前时间 + 100000 毫秒）
            long expiredTime = System.currentTimeMillis() + 100000L;
            bufferedWriter.write(expiredTime + "");
            bufferedWriter.newLine();

            // 写入缓存的 json 数据
            bufferedWriter.write(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(bufferedWriter);
            IOUtils.close(fileWriter);
        }

    }

    /**
     * 设置是否开启缓存
     */
    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    /** 返回 API 接口地址 */
    public abstract String getApiPath();

    /** 解析 Json 数据 */
    protected abstract T parse(String json);
}
