/*
 * Runs search requests on background threads and posts the raw JSON reply to the caller's Handler.
 * It also provides thin parsers that delegate to JsonTools. Keyword search posts what=1, while
 * "load more" uses the same endpoint and posts what=2. The category list also posts 2, and hot
 * keywords and class search post 1, so these codes only tell calls apart within one handler's set
 * of requests.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvelor.beans.SearchItem;
import com.selvelor.beans.SearchNewItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUtils {

    /**
     * 通过输入关键字搜索
     * @param handler 使用的handler
     * @param nameValuePairs 参数
     */
    public static void getSearchData(final Handler handler, final Map<String, String> nameValuePairs) {
        new Thread() {
            public void run() {
                // Search_id is read only for this log line.
                Log.i("SearchIn", "getDataSearchId == "+ nameValuePairs.get("Search_id"));
                String searchJson = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/gift/search", nameValuePairs);
                Log.i("DetailInfo", "searchJson == "+ searchJson);
                // 发送到handler
                Message msg1 = new Message();
                msg1.obj = searchJson;
                msg1.what = 1;
                handler.sendMessage(msg1);
            }

        }.start();

    }

    /**
     * 加载更多
     * @param handler 使用的handler
     * @param nameValuePairs 参数
     */
    public static void getMoreSearchData(final Handler handler, final Map<String, String> nameValuePairs) {
        new Thread() {
            public void run() {
                // Sends the same request as getSearchData; only the message code differs.
                String searchJson = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/gift/search", nameValuePairs);
                Log.i("DetailInfo", "searchJson == "+ searchJson);
                // 发送到handler
                Message msg1 = new Message();
                msg1.obj = searchJson;
                msg1.what = 2;
                handler.sendMessage(msg1);
            }

        }.start();

    }



    /**
     * 获得搜索分类的列表
     * @param handler 使用的handler
     */
    public static void getSearchTypeData(final Handler handler) {
        new Thread() {
            public void run() {
                // A parameterless GET whose response stream is converted to a string.
                String searchJson = HttpTools.changeIStoString(HttpTools.getISByHttp("http://www.gifts.example:8080/app/search/oneclass"));

                // 发送到handler
                Message msg1 = new Message();
                msg1.obj = searchJson;
                // Uses the same code as getMoreSearchData, so one handler serving both calls could
                // not tell their replies apart.
                msg1.what = 2;
                handler.sendMessage(msg1);
            }

        }.start();

    }


    /**
     * 热门搜索
     * @param handler 使用的handler
     */
    public static void getSearchKeys(final Handler handler) {
        new Thread() {
            public void run() {
                String searchJson = HttpTools.changeIStoString(HttpTools.getISByHttp("http://www.gifts.example:8080/app/Library/Search/Keywords"));
                Message msg1 = new Message();
                msg1.obj = searchJson;
                msg1.what = 1;
                handler.sendMessage(msg1);
            }

        }.start();

    }

    /**
     * 通过种类搜索
     * @param handler 使用的handler
     * @param classID 种类ID
     */
    public static void getSearchClasses(final Handler handler, final String classID){
        new Thread(){
            public void run(){
                Map<String,String> nvps = new HashMap<String, String>();
                // classID is the only parameter sent.
                nvps.put("classID",classID);
                String searchJson = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/Library/Search/Gift",nvps);
                // 发送到handler，更新分类
                Message msg1 = new Message();
                msg1.obj = searchJson;
                msg1.what = 1;
                handler.sendMessage(msg1);
            }
        }.start();
    }

    /**
     * 解析搜索热词返回值
     * @param dataString 返回值
     * @return 结果列表
     */
    public static List<SearchItem> getSearchKeysItems(String dataString){
        return JsonTools.getSearchKeysItem(dataString);

    }
    /**
     * 解析分类搜索返回值
     * @param dataString 返回值
     * @return 结果列表
     */
    public static List<SearchNewItem> getSearchClassItems(String dataString){
        return JsonTools.getSearchClassesItem(dataString);

    }


    /**
     * 解析通过输入关键字搜索返回结果
     * @param jsonString 返回值
     * @return 结果列表
     */
    public static List<Map<String, String>> getSearchProductItems(String jsonString) {
        List<Map<String, String>> items = JsonTools.getSearchItems(jsonString);
        // The first item's "pic_url" is read only for logging. An empty list gives null here
        // instead of failing on get(0).
        String pic_url = items.isEmpty() ? null : items.get(0).get("pic_url");
        Log.i("DetailInfo", "PIC_URL == "+ pic_url);
        return items;

    }
}
