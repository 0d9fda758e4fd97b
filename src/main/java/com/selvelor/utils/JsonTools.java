/*
 * Static helpers that turn JSON reply text into lists, maps and beans, plus one that fetches a URL
 * by GET and reads the whole body as a string. Many parsers follow one path: parse the text with
 * fastjson, pull a named top-level array such as "item", "pic", "lsk" or "taobaoke_item", cast
 * each element to a JSONObject, and copy chosen fields into a HashMap or a bean. Where fields are
 * read with getString, a missing field becomes null in the result rather than an error. There are
 * no fields, so calls share no state; getJsonString hands its stream to changeInputStreamToString,
 * which reads it to the end and closes it.
 */
package com.selvelor.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selvelor.beans.Friend;
import com.selvelor.beans.LookItem;
import com.selvelor.beans.Person;
import com.selvelor.beans.SearchItem;
import com.selvelor.beans.SearchNewItem;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.Shop;
import com.selvelor.beans.SpeItem;
import com.selvelor.view.search.SearchItems;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @funcation 用来解析 Json的类， 下面是一些方法说明
 */
public class JsonTools {
	/**
	 * Every method is static and reads only its arguments, so an instance carries no state.
	 */
	public JsonTools() {
	}
	
	/** 把先关的键值对添加到Json中  一对一或者一对多 的数据*/
	public static String createJsonString(String key, Object value) {  // value 可以为一个字段值或null
        JSONObject jsonObject = new JSONObject();
        // A null or empty key is replaced by the literal "key", so createJsonString(null, 5) gives
        // {"key":5} while createJsonString("id", 5) gives {"id":5}.
        jsonObject.put(((key == null || "".equals(key)) ? "key" : key), value);  /**  jsonObject 这个对象就是 { key：value }类型的*/
        return jsonObject.toJSONString();     // 返回 String类型的
    }
	
    /**
     * 把Json字符串中 key 对应的数组转换为对象列表
     * @param rampageResult Json字符串
     * @param key Json关键字(标签)
     * @param clazz 列表元素的类型
     * @return 对象列表，Json字符串为空时返回 null
     */
  
    public static List<?> jsonArraytoList(String rampageResult, String key, Class<?> clazz) {
        List<?> list = null;
        // Null or empty input skips parsing and leaves list null, so callers must test for null
        // rather than for an empty list.
        if (rampageResult != null && !"".equals(rampageResult)) {
            JSONObject jsonObject = JSONObject.parseObject(rampageResult);
            // The key must name an array in the top-level object; its elements are written back to
            // text and bound to clazz by property name, e.g. {"rows":[{"a":1}]} with key "rows"
            // gives one clazz instance whose a is 1.
            JSONArray jsonArray = jsonObject.getJSONArray(key);  // 最外层一对大括号里面的key  ，内部 类似于  { key:value }
            list = JSON.parseArray(jsonArray.toJSONString(), clazz);  // clazz 就是类的对象，相当于java中的Class,注意一个json字符串代表的是一个类的一个对象，包含类的
            // 所有的成员变量
        }
        return list;
    }
    
    
    // 得到JSONObject 的一对花括号
    public static JSONObject getJsonObject(String tag, String jsons) {
    	JSONObject jsonObject = JSONObject.parseObject(jsons);
    	// Returns the object stored under tag in the top-level object, or null when tag is absent.
    	JSONObject jsObject = jsonObject.getJSONObject(tag);
		return jsObject;
    }
    
    public static String getStringFromJsonObject(String tag, JSONObject json) {
    	// Non-string values come back as text, e.g. a number 3 gives "3"; an absent tag gives
    	// null.
    	String data = json.getString(tag);
    	return data;
    }
    
    public static String getStringFromJsonString(String tag, String str) {
    	// Same lookup as getStringFromJsonObject, but the text is parsed first, so each call
    	// parses the whole string again.
    	JSONObject jsonObject = JSONObject.parseObject(str);
    	String data = jsonObject.getString(tag);
    	return data;
    }
	/**
	 * @method 最简单的json返回list<Map>格式,它的内部就只是一些关键字的键值对
	 * @param rampageResult
	 * @return
	 */
	public static List<Map<String,Object>> getSimpleListMapFromJson( String rampageResult){
		List<Map<String, Object>> resultList = null;
		JSONObject jsonObject0 = JSONObject.parseObject(rampageResult);
		// Expects the fixed path data.BookList; each array element becomes one map from its keys
		// to their raw JSON values.
		JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
		JSONArray jsonArray = jsonObject1.getJSONArray("BookList");
		// The anonymous TypeReference subclass keeps the generic type List<Map<String,Object>>
		// available at run time, which a plain Class argument could not carry.
		resultList = JSON.parseObject(jsonArray.toString(), new TypeReference<List<Map<String, Object>>>() {});//返回值 
		return resultList;
	}
	
	/**
	 * @method 把 JSONArray 中的元素用 "-" 连接成一个字符串
	 * @param countryArray
	 * @return
	 */
	public static String getStringFromJsonArray( JSONArray countryArray){		
		String returnString = "";
		StringBuilder countryString = new StringBuilder();
		// A null array goes to the else branch and yields an empty string.
		if (countryArray != null) {
			for (Object obj : countryArray) {
				// Each element is followed by "-", so ["CN","US"] builds "CN-US-", and the trim
				// below turns it into "CN-US".
				countryString.append(obj.toString() + "-");
			}
			returnString = countryString.toString();
			// 去掉最后一个 "-"，空数组时没有可去掉的
			if (returnString.length() == 0) {
				return returnString;
			}
			// Cutting one character removes the trailing "-"; the length check above keeps
			// substring from being given an end index of -1 when the array is empty.
			return returnString.substring(0, returnString.length() - 1);
		} else {
			return "";
		}
	}
	
	
	/**
	 * @uthor 更加Json里的字符串解析到数据实体对象
	 * @param dataString 
	 * @return
	 */
	public static Shop getShopInfoFromJsonString(String dataString) {
		
		Shop shop = null;
		JSONObject object = JSONObject.parseObject(dataString);
		// UserStore is read as an array and every element rebuilds shop, so only the last store is
		// returned; null comes back when the array is absent or empty.
		JSONArray shopArray = (JSONArray) object.get("UserStore");
		if (shopArray != null) {
			for (Object obj : shopArray) {
				shop = new Shop();
				JSONObject storeObject = (JSONObject) obj;
				// Store fields sit under each element's "message" object, and JSON names differ
				// from bean fields, e.g. webURL fills shopUrl and briefInfo fills shopStory.
				JSONObject messageObject = storeObject.getJSONObject("message");
				shop.shopId = messageObject.getString("storeid");
				shop.address = messageObject.getString("address");
				shop.shopUrl = messageObject.getString("webURL");
				shop.shopName = messageObject.getString("storeName");
				shop.shopStory = messageObject.getString("briefInfo");
				shop.phoneNumber = messageObject.getString("Phone");
				
				JSONObject locationObject = messageObject.getJSONObject("location");
				// location is optional; without it lng and lat are left unset on the returned
				// Shop.
				if (locationObject != null) {
					shop.lng = locationObject.getString("lng");
					shop.lat = locationObject.getString("lat");
				}
			}
		}
		return shop;
	}
	
	public static String getShopOkString(String dataString) {
		JSONObject object = JSONObject.parseObject(dataString);
		// Reads the same UserStore array as getShopInfoFromJsonString but returns only the "type"
		// of its last element, or null when the array is absent or empty.
		JSONArray shopArray = (JSONArray) object.get("UserStore");
		String reString = null;
		if (shopArray != null) {
			for (Object obj : shopArray) {
				reString = ((JSONObject)obj).getString("type");
			}
		}
		return reString;
	}
	
	
	
	
	
	
	
	/**
	 * @uthor 搜索界面获得的热搜词条
	 * @param dataString 网站上拿到的json string
	 * @return
	 */
	public static List<Map<String, String>> getGiftsFromJson(String dataString) {
		Log.i("LoadInfo", "hotString == "+ dataString);
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		JSONObject object = JSONObject.parseObject(dataString);
		// Entries come from the "pic" array; an absent array gives an empty list, not null.
		JSONArray movieArray = (JSONArray) object.get("pic");
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject movieObject = (JSONObject) obj;
				// Several keys are renamed in the map: Item_id becomes productId, middle_pic_url
				// becomes spic_url, userLove becomes like and Price becomes price, so readers of
				// these maps must use the new names.
				String productId = movieObject.getString("Item_id");
				map.put("productId", productId);
				String picUrl = movieObject.getString("pic_url");
				map.put("pic_url", picUrl);
				String spicUrl = movieObject.getString("middle_pic_url");
				map.put("spic_url", spicUrl);
				// Width and height are kept as strings; turning them into numbers is up to the
				// caller.
				String imageswidth = movieObject.getString("imagesWidth");
				map.put("imagesWidth",imageswidth);
				String imagesheight = movieObject.getString("imagesHeight");
				map.put("imagesHeight",imagesheight);
				
				String title = movieObject.getString("title");
				map.put("title", title);
				String like = movieObject.getString("userLove");
				map.put("like", like);
				String price = movieObject.getString("Price");
				map.put("price", price);
				Log.i("LoadInfo", "middlePic == == "+ map.get("spic_url"));
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	/** 从json数据中得到 搜索关键词和 主题 */
	public static List<SearchItem> getSearchKeysItem(String str) {
		List<SearchItem> searchDataList = new ArrayList<SearchItem>();
		JSONObject jsonObject = JSONObject.parseObject(str);
		// The "lsk" array holds groups; each group's groupname becomes searchTitle and its own
		// "item" array becomes the nested itemList.
		JSONArray searchItems = (JSONArray) jsonObject.get("lsk");
		if(searchItems != null){
			for (Object obj : searchItems) {
				SearchItem searchItem = new SearchItem();
				JSONObject itemObject = (JSONObject) obj;
				String searchTitle = itemObject.getString("groupname");
				searchItem.searchTitle = searchTitle;
				// 二级列表
				JSONArray itemArray = (JSONArray) itemObject.get("item");
				List<SearchNewItem> otherList = new ArrayList<SearchNewItem>();
				for (Object objOther : itemArray) {   
					SearchNewItem newItem = new SearchNewItem();
					JSONObject objectOther = (JSONObject) objOther;
					// Searchname, Search_id and Searchurl fill newTitle, searchId and url;
					// getSearchClassesItem copies the same three fields.
					String newTitle = objectOther.getString("Searchname");
					newItem.newTitle = newTitle;
					String searchId = objectOther.getString("Search_id");
					newItem.searchId = searchId;
					String url = objectOther.getString("Searchurl");
					newItem.url = url;
					otherList.add(newItem);
				}
				searchItem.itemList = otherList;
				searchDataList.add(searchItem);
			}
		}
		return searchDataList;
	}
	
	/** 从json数据中得到 分类搜索到的数据 */
	public static List<SearchNewItem> getSearchClassesItem(String str) {
		
		JSONObject jsonObject = JSONObject.parseObject(str);
		// Here "lsk" holds the leaf entries directly, with no grouping level, so the result has
		// the shape of one group's itemList from getSearchKeysItem; an absent array returns the
		// list empty.
		JSONArray itemArray = (JSONArray) jsonObject.get("lsk");
			List<SearchNewItem> otherList = new ArrayList<SearchNewItem>();
			if (itemArray != null)
			for (Object objOther : itemArray) {   
				SearchNewItem newItem = new SearchNewItem();
				JSONObject objectOther = (JSONObject) objOther;
				String newTitle = objectOther.getString("Searchname");
				newItem.newTitle = newTitle;
				String searchId = objectOther.getString("Search_id");
				newItem.searchId = searchId;
				String url = objectOther.getString("Searchurl");
				newItem.url = url;
				otherList.add(newItem);
			}
		
		return otherList;
	}
	
	
	
	/** 从json数据中得到相关的商品信息*/
	public static List<Map<String, String>> getGiftDatamJson(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		// Null or empty text returns an empty list without parsing.
		if (dataString != null && (!"".equals(dataString))) {
	
		JSONObject object = JSONObject.parseObject(dataString);
		JSONArray movieArray = (JSONArray) object.get("item");
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject movieObject = (JSONObject) obj;
				// Keys stay as in the JSON (item_id, pic_url, Price, taobao_url), whereas
				// getGiftsFromJson renames its keys.
				String productId = movieObject.getString("item_id");
				map.put("item_id", productId);
				String picUrl = movieObject.getString("pic_url");
				map.put("pic_url", picUrl);
				String price = movieObject.getString("Price");
				map.put("Price", price);
				String taobao_url = movieObject.getString("taobao_url");
				map.put("taobao_url", taobao_url);
				dataList.add(map);
			}
		}
		}
		return dataList;
	}
	
	/** 从json数据中得到相关的淘宝链接信心*/
	public static List<Map<String, String>> getRelatedJson(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		if (dataString != null && (!"".equals(dataString))) {
	
		JSONObject object = JSONObject.parseObject(dataString);
		// Elements come from the "taobaoke_item" array.
		JSONArray movieArray = (JSONArray) object.get("taobaoke_item");
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject movieObject = (JSONObject) obj;
				String picUrl = movieObject.getString("pic_url");
				map.put("pic_url", picUrl);
				// click_url is stored under "taobao_url", the same key getGiftDatamJson uses for
				// its link.
				String taobao_url = movieObject.getString("click_url");
				map.put("taobao_url", taobao_url);
				dataList.add(map);
			}
		}
		}
		return dataList;
	}
	
	
	/**
	 * @uthor 从网上拿下跟自己相关的用户信息
	 * @param dataString 
	 * @return 目前是用户的信息都在一个 Person 里面，这回有多个，所以就存在 dataList 里面
	 * 感觉有点奇怪，一个列表里面就一个元素
	 */
	public static List<Person> getPersonalInfo(String dataString) {
		List<Person> dataList = new ArrayList<Person>();
		JSONObject object = JSONObject.parseObject(dataString);
		// Users are read from the "pic" array; each element becomes one Person, so a reply with
		// one user gives a one-element list.
		JSONArray userDataArray = (JSONArray) object.get("pic");
		if (userDataArray  != null) {
			for (Object obj : userDataArray) {
				Person person = new Person();
				JSONObject userObject = (JSONObject) obj;
				// JSON keys map to Person fields under other names: userID to userId, photoURL to
				// headPicUrl, fans_num to fansNumber and concern_num to attenNumber.
				String userId = userObject.getString("userID");
				person.userId = userId;
				String accountNo = userObject.getString("accountNo");
				person.accountNo = accountNo;
				String nickName = userObject.getString("nickname");
				person.nickName = nickName;
				String headPicUrl = userObject.getString("photoURL");
				person.headPicUrl = headPicUrl;
				String show = userObject.getString("showcase");
				person.showcase = show;
				String fansNum = userObject.getString("fans_num");
				person.fansNumber = fansNum;
				String attenNum = userObject.getString("concern_num");
				person.attenNumber = attenNum;
				// The log line reads userSex, birthday and place once, and the next lines read
				// them again to store them.
				Log.i("Mymeans", "=======解析========"+userObject.getString("userSex")+userObject.getString("birthday")+userObject.getString("place"));
				person.userSex = userObject.getString("userSex");
				person.birthday = userObject.getString("birthday");
				person.place = userObject.getString("place");
				dataList.add(person);
			}
		}
	
		return dataList;
	}
	
	
/**
 * Same parsing as getPersonalInfo, with one addition: storeid is copied into person.storeid.
 */
public static List<Person> getPersonalInfo2(String dataString) {
		List<Person> dataList = new ArrayList<Person>();
		JSONObject object = JSONObject.parseObject(dataString);
		JSONArray userDataArray = (JSONArray) object.get("pic");
		if (userDataArray  != null) {
			for (Object obj : userDataArray) {
				Person person = new Person();
				JSONObject userObject = (JSONObject) obj;
				String userId = userObject.getString("userID");
				person.userId = userId;
				String accountNo = userObject.getString("accountNo");
				person.accountNo = accountNo;
				String nickName = userObject.getString("nickname");
				person.nickName = nickName;
				String headPicUrl = userObject.getString("photoURL");
				person.headPicUrl = headPicUrl;
				String show = userObject.getString("showcase");
				person.showcase = show;
				String fansNum = userObject.getString("fans_num");
				person.fansNumber = fansNum;
				String attenNum = userObject.getString("concern_num");
				person.attenNumber = attenNum;
				Log.i("Mymeans", "=======解析========"+userObject.getString("userSex")+userObject.getString("birthday")+userObject.getString("place"));
				person.userSex = userObject.getString("userSex");
				person.birthday = userObject.getString("birthday");
				person.storeid = userObject.getString("storeid");
				person.place = userObject.getString("place");
				
				dataList.add(person);
			}
		}
	
		return dataList;
	}
	
	
	/**
	 * @uthor 获得用户的基本信息
	 * @param dataString
	 * @return
	 */
	public static Person getUser(String dataString) {
		Person person = null;
		JSONObject object = JSONObject.parseObject(dataString);
		// The user lives in a single "name" object, not an array; without it the method returns
		// null.
		JSONObject userObject = object.getJSONObject("name");
		if (userObject != null) {
			person = new Person();
			// This reply uses other keys than getPersonalInfo: id instead of userID, and realName
			// rather than nickname fills nickName.
			String userId = userObject.getString("id");
			person.userId = userId;
			String nickname = userObject.getString("realName");
			person.nickName = nickname;
			String sign = userObject.getString("showcase");
			person.showcase = sign;
			String fansNum = userObject.getString("fans_num");
			person.fansNumber = fansNum;
			String storeid = userObject.getString("storeid");
			person.storeid = storeid;
			String attenNum = userObject.getString("concern_num");
			person.attenNumber = attenNum;
			String photoURL = userObject.getString("photoURL");
			person.headPicUrl = photoURL;
			Log.i("Mymeans", "=======解析1========"+userObject.getString("userSex")+userObject.getString("birthday")+userObject.getString("place"));
			person.userSex = userObject.getString("userSex");
			person.birthday = userObject.getString("birthday");
			person.place = userObject.getString("place");
			
			
		}
		return person;
	}
	
	/**
	 * @uthor 将json数据拿成字符串
	 * @param url
	 * @return
	 */
	public static String getJsonString(String url) {
		String jsonString = null;
		URL urlString;
		InputStream inputStream = null;
		try {
			urlString = new URL(url);
		    // The cast needs an http or https URL, whose connections are HttpURLConnection
		    // instances.
		    HttpURLConnection conn = (HttpURLConnection)urlString.openConnection();
		    // Only connecting is bounded, at 3000 ms; reading the body is not limited by this
		    // value.
		    conn.setConnectTimeout(3000);
		    conn.setDoInput(true);//设置可输入,默认true,可以不写
		    conn.setRequestMethod("GET");//设置get或post
		    // Only a 200 response yields a stream; any other status, or an exception in this
		    // block, leaves inputStream null.
		    if (conn.getResponseCode() == 200) {
		    	inputStream = conn.getInputStream();
			}
		} catch (MalformedURLException e) {
			// MalformedURLException has to be caught before IOException because it is a subclass
			// of it; the reverse order would not compile.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With a null stream, changeInputStreamToString meets a NullPointerException inside its
		// try, which its empty catch absorbs, so the result is an empty string rather than null.
		jsonString = changeInputStreamToString(inputStream);
		return jsonString;
	}
	
	/**
	 * @uthor 将json数据拿成字符串
	 * @param inputStream
	 * @return
	 */	
	public static String  changeInputStreamToString(InputStream inputStream) {
		String result = "";
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		try {
			// Reads in 1024-byte chunks; for a 2500-byte body a typical run reads 1024, 1024 and
			// 452 bytes, then -1 ends the loop.
			byte[] data = new byte[1024];
			int len = 0;
			while (true) {
				len = inputStream.read(data);
				if (len == -1) {
					break;
				}
				// Only len bytes are copied, since the last read usually fills just part of the
				// buffer.
				arrayOutputStream.write(data, 0, len);
			}
			byte[] result_data = arrayOutputStream.toByteArray();
    		// The bytes are decoded with the platform default charset.
    		result= new String(result_data);
		} catch (Exception e) {
		} finally{
			// finally closes the stream on success and on failure alike, so callers must not reuse
			// it.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;

	  }


	/**
	 * @method 通过好的 json返回list<Map>格式,
	 * 它的内部是包含 多媒体添加商品时下面的图片数据 
	 * @param rampageResult
	 * @return
	 */
	public static List<Map<String,String>> getPicsFromJson( String rampageResult){
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		JSONObject jsonObject0 = JSONObject.parseObject(rampageResult);
		// Each element of the "imgs" array contributes just its url, stored under the key "url";
		// an absent array gives an empty list.
		JSONArray jsonArray = (JSONArray)jsonObject0.get("imgs");
		if (jsonArray != null) {
			for (Object object : jsonArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject1 = (JSONObject)object;
				map.put("url", jsonObject1.getString("url"));
				resultList.add(map);
			}
		}
		return resultList;
	}
	
	/** 获得搜索到的那些商品信息 */
	public static List<Map<String, String>> getSearchItems(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		JSONObject object = JSONObject.parseObject(dataString);
		// Search results come from "pic"; Item_id is stored as productId, the same name
		// getGiftsFromJson uses.
		JSONArray searchItemsArray = (JSONArray) object.get("pic");
		if (searchItemsArray  != null) {
			for (Object obj : searchItemsArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject userObject = (JSONObject) obj;
				String picURL = userObject.getString("pic_url");
				map.put("pic_url", picURL);
				String popular = userObject.getString("popular");
				map.put("popular", popular);
				String price = userObject.getString("price");
				map.put("price", price);
				String productId = userObject.getString("Item_id");
				map.put("productId", productId);
				String sold = userObject.getString("sold");
				map.put("sold", sold);
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	/** 获得搜索到的那些人*/
	public static List<Map<String, String>> getFriendItems(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		JSONObject object = JSONObject.parseObject(dataString);
		Log.i("utilError", "dataString == "+dataString);
		// People come from "item"; showcase is stored under the shorter key "show", the other five
		// fields under their JSON names.
		JSONArray movieArray = (JSONArray) object.get("item");
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject movieObject = (JSONObject) obj;
				String friendId = movieObject.getString("friendId");
				map.put("friendId", friendId);
				String name = movieObject.getString("nickname");
				map.put("nickname", name);
				String show = movieObject.getString("showcase");
				map.put("show", show);
				String subscription = movieObject.getString("subscription");
				map.put("subscription", subscription);
				String photoURL = movieObject.getString("photoURL");
				map.put("photoURL", photoURL);
				String findGift = movieObject.getString("findGift");
				map.put("findGift", findGift);
				
				
				
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	/**找到的那个朋友的详细资料 */
	public static List<Friend> getFriendDetail(String dataString) {
		List<Friend> dataList = new ArrayList<Friend>();
		JSONObject object = JSONObject.parseObject(dataString);
		Log.i("utilError", "dataString == "+dataString);
		// The check is on the server's "message" only: an error reply yields an empty list, while
		// "error" inside a nickname or showcase value does not.
		if (!String.valueOf(object.get("message")).contains("error")) {
			// An absent message turns into the text "null" through String.valueOf, which passes
			// the check, so parsing goes on.
			JSONArray movieArray = (JSONArray) object.get("item");
		//这两个其实返回的都是一个单独的 json对象
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Friend friend = new Friend();
				JSONObject movieObject = (JSONObject) obj;
				// userId fills friendId, and nickname and photoURL go to frinedName and
				// frinedHeadPicUrl, the field names as Friend declares them.
				String userID = movieObject.getString("userId");
				friend.friendId = userID;
				String name = movieObject.getString("nickname");
				friend.frinedName = name;
				String head = movieObject.getString("photoURL");
				friend.frinedHeadPicUrl = head;
				String show = movieObject.getString("showcase");
				friend.friendSign = show;
				String fansNum = movieObject.getString("fans_num");
				// fans_num goes to fansNumber and concern_num to attenNumber, the same mapping the
				// Person parsers use.
				friend.fansNumber = fansNum;
				String attenNum = movieObject.getString("concern_num");
				friend.attenNumber = attenNum;
				String storeid = movieObject.getString("storeid");
				friend.storeid = storeid;
				String subscription = movieObject.getString("subscription");
				friend.subscription = subscription;
				dataList.add(friend);
			}
		}
	 }
		return dataList;
	}
	
	/**   发送关注或取消关注接口    */
	public static String getFriendDetailOk(String dataString) {
		JSONObject object = JSONObject.parseObject(dataString);
		// Returns the server's message text, or null when the reply has no message key.
		return object.getString("message");
	}
	
	
	
	
	/**评论数据*/
	public static List<Map<String, String>> getcomment_datalist(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		Log.i("info", "dataString == = = "+dataString);
		if (dataString == null || dataString.contains("error")|| "".equals(dataString)) {

		}
		// Only null or empty text skips parsing; otherwise comments come from "item" with
		// realName, commentes and CommentDate kept under their JSON names.
		if (dataString != null && (!"".equals(dataString))) {
	
		JSONObject object = JSONObject.parseObject(dataString);
		JSONArray movieArray = (JSONArray) object.get("item");
		if (movieArray != null) {
			for (Object obj : movieArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject movieObject = (JSONObject) obj;
				String realName = movieObject.getString("realName");
				map.put("realName", realName);
				String comment = movieObject.getString("commentes");
				map.put("commentes", comment);
				String commentDate = movieObject.getString("CommentDate");
				map.put("CommentDate", commentDate);
				dataList.add(map);
			}
		}
		
		}
		return dataList;
	}
	
	
	
	
	
	
	/**
	 * @uthor 相关的图片广告
	 * @param dataString
	 * @return
	 */
	public static List<Map<String, String>> getuadsItems(String dataString) {
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		JSONObject object = JSONObject.parseObject(dataString);
		// Each entry of "ad" keeps urlad and url under their own names while id is stored as
		// "itemId"; one local variable carries all three values in turn.
		JSONArray adsArray = (JSONArray) object.get("ad");
		if (adsArray  != null) {
			for (Object obj : adsArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject userObject = (JSONObject) obj;
				String picURL = userObject.getString("id");
				map.put("itemId", picURL);
			     picURL = userObject.getString("urlad");
				map.put("urlad", picURL);
			     picURL = userObject.getString("url");
				map.put("url", picURL);
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	
	/**得到 搜索 的Items  */
	public static List<SearchItems> getSearchTypeItems(String dataString) {
		List<SearchItems> dataList = new ArrayList<SearchItems>();
		JSONObject object = JSONObject.parseObject(dataString);
		Log.i("searchItemTitle", "dataString == "+dataString);
		JSONArray userDataArray = null;
		// parseObject gives null for null text, and this guard makes that case return an empty
		// list.
		if (object != null) {
			userDataArray = (JSONArray) object.get("taobaoke_item");
		}
		if (userDataArray  != null) {
			for (Object obj : userDataArray) {
				SearchItems searchItem = new SearchItems();
				JSONObject userObject = (JSONObject) obj;
				// title is read twice, once for the log and once for the bean.
				Log.i("searchItemTitle", userObject.getString("title"));
				String name = userObject.getString("title");
				searchItem.searchItemTitle = name;
				String click_url = userObject.getString("click_url");
				searchItem.searchClickUrl = click_url;
				String pic_url = userObject.getString("pic_url");
				searchItem.pic_url = pic_url;
				String price = userObject.getString("price");
				searchItem.searchPrice = price;
				// num_iid becomes searchId, and price and promotion_price are kept as two separate
				// strings.
				String iid = userObject.getString("num_iid");
				searchItem.searchId = iid;
				String promotion_price = userObject.getString("promotion_price");
				searchItem.promotion_price = promotion_price;
				String volume = userObject.getString("volume");
				searchItem.volume = volume;
				dataList.add(searchItem);
			}
		}
		
		return dataList;
	}
	
	
	
	
	/**
	 * @method 通过好的 json返回list<Map>格式,
	 * 它的内部是 "login" 数组中每一项的 type
	 * @param rampageResult
	 * @return
	 */
	public static List<Map<String,String>> comment_datalist( String rampageResult){
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		JSONObject jsonObject0 = JSONObject.parseObject(rampageResult);
		// Collects the "type" of each "login" entry, one single-key map per entry; an absent array
		// gives an empty list.
		JSONArray jsonArray = (JSONArray)jsonObject0.get("login");
		if (jsonArray != null) {
			for (Object object : jsonArray) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject1 = (JSONObject)object;
				map.put("type", jsonObject1.getString("type"));
				resultList.add(map);
			}
			
		}
		return resultList;
	}
	
	
	  /**得到 一个用户下的所有分组  */
    public static List<Map<String, String>> getSpecialGRID(String dataString) {
    	
    	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
    		Log.i("infosadfasdfeee", "\u4e3b\u98982222222222222222222"+dataString);
    		// Any occurrence of "error" anywhere in the text, even inside a group name, skips
    		// parsing and returns an empty list.
    		if (!dataString.contains("error") && dataString != null && (!"".equals(dataString))) {
    	
    		JSONObject object = JSONObject.parseObject(dataString);
    		JSONArray movieArray = (JSONArray) object.get("item");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				Map<String, String> map = new HashMap<String, String>();
    				JSONObject movieObject = (JSONObject) obj;
    				String groupId = movieObject.getString("groupId");
    				map.put("groupId", groupId);     		
    				String name = movieObject.getString("name");
    				map.put("name", name);
    				String imageUrl = movieObject.getString("imageURL");
    				// imageURL is stored under the key "url".
    				map.put("url", imageUrl);      				
    				dataList.add(map);
    			}
    		}
    		
    		}
    		return dataList;
    	}
    /**得到 一个用户下的所有分组  */
    public static List<LookItem> getSpecialLookItems(String dataString) {
    	
    	List<LookItem> dataList = new ArrayList<LookItem>();
    		// Same guard and fields as getSpecialGRID, but filled into LookItem beans, with
    		// imageURL becoming imageUrl.
    		if (!dataString.contains("error") && dataString != null && (!"".equals(dataString))) {
    	
    		JSONObject object = JSONObject.parseObject(dataString);
    		JSONArray movieArray = (JSONArray) object.get("item");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				LookItem item = new LookItem();
    				JSONObject movieObject = (JSONObject) obj;
    				String groupId = movieObject.getString("groupId");
    				item.groupId = groupId;     		
    				String name = movieObject.getString("name");
    				item.name = name;
    				String url = movieObject.getString("imageURL");
    				item.imageUrl = url;
    				dataList.add(item);
    			}
    		}
    		
    		}
    		return dataList;
    	}
	
	
	 /**得到 一个用户下的所有主题  */
    public static List<Map<String, String>> getSpecialList(String dataString) {
    	
    	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
    		if (!dataString.contains("error") && dataString != null && (!"".equals(dataString))) {
    	
    		JSONObject object = JSONObject.parseObject(dataString);
    		// Topics come from "pic" here; subjet_id keeps its spelling as the map key and
    		// pic_path is stored as "url".
    		JSONArray movieArray = (JSONArray) object.get("pic");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				Map<String, String> map = new HashMap<String, String>();
    				JSONObject movieObject = (JSONObject) obj;
    				String subjetId = movieObject.getString("subjet_id");
    				map.put("subjet_id", subjetId);     		
    				String description = movieObject.getString("description");
    				map.put("description", description);
    				String picPath = movieObject.getString("pic_path");
    				map.put("url", picPath);      				
    				dataList.add(map);
    			}
    		}
    		
    		}
    		return dataList;
    	}
	
	

	
	 /**得到 主题的标题 详情  */
    public static List<Map<String, String>> getSpecialSurface(String dataString) {
    	
    	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
    		if (!dataString.contains("error") && dataString != null && (!"".equals(dataString))) {
    	
    		Log.i("ineefo", "主题详情据到了== "+dataString.toString());
    		
    		JSONObject object = JSONObject.parseObject(dataString);
    		// Each pic element holds two nested objects, "item" for the topic and "author" for its
    		// creator, flattened here into one map of six keys.
    		JSONArray movieArray = (JSONArray) object.get("pic");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				Map<String, String> map = new HashMap<String, String>();
    				JSONObject movieObject = (JSONObject) obj;
    				// The nested object is looked up again for each field; both item and author
    				// must be present in every element for the casts and getString calls to
    				// succeed.
    				String description = (((JSONObject)movieObject.get("item")).getString("description"));
    				map.put("description", description);     		
    				String picPath = (((JSONObject)movieObject.get("item")).getString("pic_path"));
    				map.put("pic_path", picPath);
    				String subjetId = (((JSONObject)movieObject.get("item")).getString("subjet_id"));
    				map.put("subjet_id", subjetId);      	
    				
    				//  其他人的数据
    				String userId = (((JSONObject)movieObject.get("author")).getString("userID"));
    				map.put("userID", userId);      	
    				String realName = (((JSONObject)movieObject.get("author")).getString("realName"));
    				map.put("realName", realName);    
    				String photoURL = (((JSONObject)movieObject.get("author")).getString("photoURL"));
    				map.put("photoURL",photoURL);  
    				
    				
    				dataList.add(map);
    			}
    		}
    		
    		}
    		
    		return dataList;
    	}
	
	
	
	
	
	  /**得到 朋友的 主题的信息  */
    public static List<SpeItem> getFriendSpe(String dataString) {
    	
    	List<SpeItem> dataList = new ArrayList<SpeItem>();
    		
    		// No guard on the input here, so the text must parse to an object.
    		JSONObject object = JSONObject.parseObject(dataString);
    		JSONArray movieArray = (JSONArray) object.get("item");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				SpeItem speItem = new SpeItem();
    				JSONObject movieObject = (JSONObject) obj;
    				String subjetId = movieObject.getString("subjet_id");
    				speItem.itemId = subjetId;     		
    				String description = movieObject.getString("description");
    				speItem.speTitle = description;
    				String findGift = movieObject.getString("findGift");
    				speItem.findGift = findGift;

    				// The author's nickname comes from a nested "author" object, which must be
    				// present in every element, while pic_path fills spePicUrl.
    				String realName = movieObject.getJSONObject("author").getString("nickname");
    				speItem.speAuthor = realName;
    				String photoURL = movieObject.getString("pic_path");
    				speItem.spePicUrl = photoURL;
    				String comments = movieObject.getString("comments");
    				speItem.comments = comments;
    				String lists = movieObject.getString("lists");
    				speItem.lists = lists;
    				// These list parsers each stamp a fixed sort value: 1 here, 2 in
    				// getMineShareItems and 3 in getMineLikeItems, so the value tells which parser
    				// built an item.
    				speItem.sort = 1;
    				dataList.add(speItem);
    			}
    		}
    		return dataList;
    	}
	
	
	 /**得到 我喜欢的  */
    public static List<ShareItem> getMineLikeItems(String dataString) {
    	
    	List<ShareItem> dataList = new ArrayList<ShareItem>();
    		
    		JSONObject object = JSONObject.parseObject(dataString);
    		JSONArray movieArray = (JSONArray) object.get("item");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				ShareItem shareItem = new ShareItem();
    				JSONObject movieObject = (JSONObject) obj;
    				// Item_id  title pic_url  url  populars
    				String productId = movieObject.getString("Item_id");
    				shareItem.itemId = productId;     		
    				String title = movieObject.getString("title");
    				shareItem.speTitle = title;
    				String picUrl = movieObject.getString("pic_url");
    				shareItem.spePicUrl = picUrl;
    				String url = (movieObject.getString("url"));
    				shareItem.url = url;
    				String populars = movieObject.getString("populars");
    				shareItem.populars = populars;
    				// getMineShareItems reads the very same fields; only this value 3 differs from
    				// its 2.
    				shareItem.sort = 3;
    				dataList.add(shareItem);
    			}
    		}
    		
    		return dataList;
    	}
	
	 /**得到 晒单数据  */
    public static List<ShareItem> getMineShareItems(String dataString) {
    	
    	List<ShareItem> dataList = new ArrayList<ShareItem>();
    		
    		JSONObject object = JSONObject.parseObject(dataString);
    		JSONArray movieArray = (JSONArray) object.get("item");
    		if (movieArray != null) {
    			for (Object obj : movieArray) {
    				ShareItem shareItem = new ShareItem();
    				JSONObject movieObject = (JSONObject) obj;
    				// Item_id  title pic_url  url  populars
    				String productId = movieObject.getString("Item_id");
    				shareItem.itemId = productId;     		
    				String title = movieObject.getString("title");
    				shareItem.speTitle = title;
    				String picUrl = movieObject.getString("pic_url");
    				shareItem.spePicUrl = picUrl;
    				String url = (movieObject.getString("url"));
    				shareItem.url = url;
    				String populars = movieObject.getString("populars");
    				shareItem.populars = populars;
    				shareItem.sort = 2;
    			dataList.add(shareItem);
    			}
    		}
    		
    		return dataList;
    	}
	
   
	 /**得到 主题的标题 详情  */
    public static List<Map<String, String>> Json2Map(String dataString) {
    	
    	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
    		// Text containing "error" anywhere, or empty text, leaves the list empty; otherwise it
    		// ends with exactly one map.
    		if (dataString.contains("error")|| "".equals(dataString)) {
            
    		}else{
    		JSONObject object = JSONObject.parseObject(dataString);
    		// Here "pic" is a single object, not an array; it is turned back into text and parsed
    		// again to reach its item and author parts.
    		String movieArray = object.get("pic").toString();
    		JSONObject obj = JSONObject.parseObject(movieArray);
    		String des = obj.get("item").toString();
    		String userinfo = obj.get("author").toString();
    	
    		obj = JSONObject.parseObject(des);
    		// Every key read below must exist, because toString is called directly on each
    		// looked-up value; favNum is the one field that getSpecialSurface does not collect.
    		String description = obj.get("description").toString();
    		String pic_path = obj.get("pic_path").toString();
    		String subjet_id = obj.get("subjet_id").toString();
    		String favNum = obj.get("favNum").toString();
    		
    		obj = JSONObject.parseObject(userinfo);
    		String userID = obj.get("userID").toString();
    		String realName = obj.get("realName").toString();
    		String photoURL = obj.get("photoURL").toString();
    		
    		Map<String, String> map = new HashMap<String, String>();
    		
    		map.put("subjet_id",subjet_id);
    		map.put("favNum",favNum);
    		map.put("description", description);
    		map.put("pic_path", pic_path);
    		map.put("userID", userID);
    		map.put("realName", realName);
    		map.put("photoURL",photoURL);
    		
    		dataList.add(map);
    				
    		
    
    		}
    		
    		
    		
    		
    		return dataList;
    	}
    
   
}
