/*
 * Fetches one page of gift data for a chosen screen on a background thread. The reply is stored in
 * the static field Constants.refreshJsonString, then Constants.refreshNetOK is set, then the
 * Handler is signalled with what=2. The message carries no data, so the receiver has to read the
 * reply from Constants.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷新请求
 *         对各个界面刷新所请求的数据进行更新 ,从网络获得并更新到缓存中
 */

public class RefreseUtil {

    /**
     *@param handler 使用的handler进行处理
     * @param whichFragment 具体哪个界面
     * @param result_from 请求的数据 开始
     * @param result_count 请求的数据条数
     * @param type 请求的类型
     */
    public static void refreseItems(final Handler handler, final int whichFragment, final int result_from, final int result_count,final int type) {
        // 去网络或者服务器获得信息
        new Thread() {
            @Override
            public void run() {
                Log.i("MainActivity", "去网络更新");
                String json = null;
                Map<String, String> nameValuePairs = new HashMap<String, String>();
                // Paging values go as decimal strings, e.g. 20 becomes "20".
                nameValuePairs.put("result_from", result_from + "");
                nameValuePairs.put("result_count", result_count + "");
                nameValuePairs.put("type",type+"");
                // 1 selects hot, 2 latest and 3 popular. Any other value sends no request and
                // leaves json null.
                switch (whichFragment) {
                    case 1:
                        json = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/gift/hot", nameValuePairs);
                        break;
                    case 2:
                        json = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/gift/lastest", nameValuePairs);
                        break;
                    case 3:
                       json = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/gift/popular", nameValuePairs);
                        break;
                    default:
                        break;
                }
                // This runs for every whichFragment value, so an unmatched value overwrites the
                // cache with null.
                Constants.refreshJsonString =json;// 将服务器的json给缓存
                // The flag is set before the message is sent and also when json is null, so true
                // does not mean the reply has content.
                Constants.refreshNetOK = true;
                Log.i("MainActivity", "网络更新完成");
                // 发送到handler
                Message msg1 = new Message();
                msg1.what = 2;
                handler.sendMessage(msg1);
            }

        }.start();

    }

}
