/*
 * Sends login, third-party login and registration requests on background threads and posts the raw
 * server reply to the caller's Handler. Both login paths post what=1 and registration posts
 * what=2, so a shared handler tells registration apart only by that code. LogOkorNo and getUser
 * then read the reply's nested "login" object, for its "type" value and for the user data.
 */
package com.selvelor.utils;

import android.os.Handler;
import android.os.Message;

import com.selvelor.beans.Person;

import java.util.Map;

public class LoginUtils {


    /**
     * 第三方登录
     * @param handler 进行处理的handler
     * @param nameValuePairs 登录的userID 等 携带的参数
     */
    public static void sinaregister(final Handler handler, final Map<String, String> nameValuePairs) {
        // A new thread per call keeps the HTTP request off the caller's thread. The reply reaches
        // the handler as msg.obj.
        new Thread() {
            public void run() {
                String result = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/thirdparty/login", nameValuePairs);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * 登陆成功与否的判断
     * @param result 返回的整个json 结果
     * @return login 中的 type 字段
     */
    public static String LogOkorNo(String result) {
        System.out.println(result+"这里是登录后的返回结果");
        // Takes the "type" string from inside the reply's "login" object.
        String okResult = JsonTools.getStringFromJsonObject("type", JsonTools.getJsonObject("login", result));
        return okResult;
    }
    /**
     * 登录的时候返回用户信息
     * @param result 从服务器得到
     */
    public static Person getUser(String result) {
        // The "login" value is pulled out as JSON text and then converted into a Person.
        String temp = JsonTools.getStringFromJsonString("login", result);
        return JsonTools.getUser(temp);
    }

    /**
     * 登录的时候附带登录信息
     * @param nameValuePairs 登陆的时候需要携带的附加信息，参数
     */
    public static void Login(final Handler handler, final Map<String, String> nameValuePairs) {
        new Thread() {
            public void run() {
                String result = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/login", nameValuePairs);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * 注册的时候附带注册信息
     * @param nameValuePairs 注册需要使用的附加信息，参数
     */
    public static void register(final Handler handler, final Map<String, String> nameValuePairs) {
        new Thread() {
            public void run() {
                String result = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/register", nameValuePairs);
                Message msg = new Message();
                // what=2 separates registration replies from the what=1 login replies.
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
