package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ShopUtil {
    public static void getShopInfo(final Handler handler, final String userId) {
        new Thread() {
            public void run() {
                Map<String, String> nameValuePairs = new HashMap<String, String>();
                // The given userId is sent as the "storeid" parameter.
                nameValuePairs.put("storeid", userId);

                // what=1 marks a load reply and what=3 marks an update reply, so one handler can
                // serve both.
                String shopJsonString = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/User/Store", nameValuePairs);
                System.out.println("shopJsonString" + shopJsonString);
                Message message = new Message();
                message.what = 1;
                message.obj = shopJsonString;
                handler.sendMessage(message);
            }
        }.start();
    }
    public static void updateShopData(final Handler handler, final Map<String, String> getinfoData) {
        new Thread() {
            public void run() {
                Log.i("ShopInfo", "商铺修改");
                // The caller's map is sent as it is, and the reply is posted with what=3.
                String result = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/User/Store/Add", getinfoData);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }

}
