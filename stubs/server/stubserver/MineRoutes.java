package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the server's "mine" area: profiles (account/get, account/set with the picture),
 * shops (User/Store, User/Store/Add), each user's likes, shares and topics with their deletes,
 * favourites (favorite/set/select), opinions and phone contacts added as friends. State in memory.
 */
final class MineRoutes {

	/** user id -> liked gift ids, newest last. */
	static final Map<String, List<String>> LIKES = new ConcurrentHashMap<>();
	/** user id -> shared gift ids, newest last. */
	static final Map<String, List<String>> SHARES = new ConcurrentHashMap<>();
	/** owner's user id -> shop (keys storeid, address, webURL, storeName, briefInfo, Phone, lng, lat). */
	static final Map<String, Map<String, String>> SHOPS = new ConcurrentHashMap<>();
	/** Opinions received (keys opinion, contact). */
	static final List<Map<String, String>> OPINIONS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Phone contacts added as friends, each form as received. */
	static final List<Map<String, String>> CONTACTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Uploaded profile pictures by file name. */
	private static final Map<String, byte[]> PHOTOS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT = new AtomicInteger(500);

	static void register() {
		StubServer.route("account/get", p -> profile(AccountRoutes.user(p.get("userID"))));
		StubServer.route("account/set", MineRoutes::setProfile);
		StubServer.route("account/photo/*", p -> PHOTOS.get(p.get("*")));
		StubServer.route("User/Store", p -> shop(SHOPS.get(p.getOrDefault("storeid", ""))));
		StubServer.route("User/Store/Add", MineRoutes::setShop);
		StubServer.route("favorite/set/select", p -> {
			List<Map<String, String>> gifts = new ArrayList<>();
			for (String id : newest(LIKES, p.get("userID"))) if (GiftRoutes.gift(id) != null) gifts.add(GiftRoutes.gift(id));
			return GiftRoutes.picJson(gifts);
		});
		StubServer.route("mine/like/list", p -> items(newest(LIKES, p.get("userID")), p));
		StubServer.route("mine/share/list", p -> items(newest(SHARES, p.get("userID")), p));
		StubServer.route("mine/topic/list", MineRoutes::topics);
		StubServer.route("mine/like/delete", p -> "{\"delete\":" + deleted(remove(LIKES, p), "Item_id", p.get("Item_id")) + "}");
		StubServer.route("mine/share/delete", p -> deleted(remove(SHARES, p), "id", p.get("Item_id")));
		StubServer.route("mine/topic/delete", p -> deleted(p.get("userID") != null && p.get("subjet_id") != null
				&& TopicRoutes.delete(p.get("userID"), p.get("subjet_id")), "id", p.get("subjet_id")));
		StubServer.route("mine/opinion/add", p -> {
			Map<String, String> o = new LinkedHashMap<>();
			o.put("opinion", p.getOrDefault("opinion", ""));
			o.put("contact", p.getOrDefault("contact", ""));
			OPINIONS.add(o);
			return "{\"type\":\"ok\"}";
		});
		StubServer.route("friend/set/add", p -> {
			CONTACTS.add(new LinkedHashMap<>(p));
			return "{\"type\":\"ok\"}";
		});
	}

	/** {"pic":[profile]} as JsonTools.getPersonalInfo2 reads it; an unknown user gives an empty "pic". */
	private static String profile(Map<String, String> u) {
		List<Object> pic = new ArrayList<>();
		if (u != null) {
			JSONObject j = new JSONObject(true);
			j.put("userID", u.get("id"));
			j.put("accountNo", u.get("email"));
			j.put("nickname", u.get("name"));
			j.put("photoURL", u.get("photo"));
			j.put("showcase", u.get("sign"));
			j.put("fans_num", String.valueOf(AccountRoutes.fans(u.get("id"))));
			j.put("concern_num", String.valueOf(AccountRoutes.FOLLOWING.get(u.get("id")).size()));
			j.put("userSex", u.get("sex"));
			j.put("birthday", u.get("birthday"));
			j.put("place", u.get("place"));
			j.put("storeid", u.get("storeid"));
			pic.add(j);
		}
		return JSON.toJSONString(Collections.singletonMap("pic", pic));
	}

	/** Stores the fields sent; photoURL, when not empty, is Base64 PNG data kept as a new picture. */
	private static String setProfile(Map<String, String> p) {
		Map<String, String> u = AccountRoutes.user(p.get("userID"));
		if (u == null) return "{\"set\":{\"type\":\"error\",\"message\":\"no such user\"}}";
		String[][] fields = {{"nickname", "name"}, {"showcase", "sign"}, {"userSex", "sex"}, {"birthday", "birthday"}, {"place", "place"}};
		synchronized (AccountRoutes.USERS) {
			for (String[] f : fields) if (p.containsKey(f[0])) u.put(f[1], p.get(f[0]));
			String photo = p.getOrDefault("photoURL", "");
			if (!photo.isEmpty()) {
				String name = "u" + u.get("id") + "p" + NEXT.incrementAndGet() + ".png";
				PHOTOS.put(name, Base64.getMimeDecoder().decode(photo));
				u.put("photo", StubServer.BASE + "account/photo/" + name);
			}
		}
		return "{\"set\":{\"type\":\"ok\"}}";
	}

	/** Creates or updates the shop of user userId; a fix (lng, lat) replaces the shop's location, none keeps it. */
	private static String setShop(Map<String, String> p) {
		Map<String, String> u = AccountRoutes.user(p.get("userId"));
		if (u == null) return shop(null);
		Map<String, String> s = SHOPS.computeIfAbsent(u.get("id"), k -> new ConcurrentHashMap<>());
		s.putIfAbsent("storeid", String.valueOf(NEXT.incrementAndGet()));
		String[][] fields = {{"place", "address"}, {"webURL", "webURL"}, {"storeName", "storeName"}, {"desc", "briefInfo"}, {"tele", "Phone"}};
		for (String[] f : fields) s.put(f[1], p.getOrDefault(f[0], ""));
		if (!p.getOrDefault("lng", "").isEmpty() && !p.getOrDefault("lat", "").isEmpty()) {
			s.put("lng", p.get("lng"));
			s.put("lat", p.get("lat"));
		}
		u.put("storeid", s.get("storeid"));
		return shop(s);
	}

	/** {"UserStore":[{"type":"ok","message":{...,"location":{lng,lat}}}]}, or type "error" without a shop. */
	private static String shop(Map<String, String> s) {
		JSONObject e = new JSONObject(true);
		e.put("type", s == null ? "error" : "ok");
		if (s == null) {
			e.put("message", "no shop");
		} else {
			JSONObject m = new JSONObject(true);
			for (String k : new String[] {"storeid", "address", "webURL", "storeName", "briefInfo", "Phone"}) m.put(k, s.get(k));
			if (s.containsKey("lng")) {
				JSONObject loc = new JSONObject(true);
				loc.put("lng", s.get("lng"));
				loc.put("lat", s.get("lat"));
				m.put("location", loc);
			}
			e.put("message", m);
		}
		return "{\"UserStore\":[" + e.toJSONString() + "]}";
	}

	/** The user's topics (TopicRoutes) in pages, each with its author's nickname. */
	private static String topics(Map<String, String> p) {
		Map<String, String> u = AccountRoutes.user(p.get("userID"));
		List<Object> item = new ArrayList<>();
		for (Map<String, String> t : u == null ? new ArrayList<Map<String, String>>() : page(TopicRoutes.byAuthor(u.get("id")), p)) {
			JSONObject j = new JSONObject(true);
			j.putAll(t);
			j.put("author", Collections.singletonMap("nickname", u.get("name")));
			item.add(j);
		}
		return JSON.toJSONString(Collections.singletonMap("item", item));
	}

	/** {"item":[{Item_id,title,pic_url,url,populars}]} of one page of these gift ids. */
	private static String items(List<String> ids, Map<String, String> p) {
		List<Object> item = new ArrayList<>();
		for (String id : page(ids, p)) {
			Map<String, String> g = GiftRoutes.gift(id);
			if (g == null) continue;
			JSONObject j = new JSONObject(true);
			j.put("Item_id", id);
			j.put("title", g.get("title"));
			j.put("pic_url", GiftRoutes.giftJson(g).get("pic_url"));
			j.put("url", g.get("shop"));
			j.put("populars", g.get("likes"));
			item.add(j);
		}
		return JSON.toJSONString(Collections.singletonMap("item", item));
	}

	private static List<String> newest(Map<String, List<String>> store, String userId) {
		List<String> ids = new ArrayList<>(userId == null ? new ArrayList<String>() : store.getOrDefault(userId, new ArrayList<String>()));
		Collections.reverse(ids);
		return ids;
	}

	/** The page result_from (default 0), result_count (default 20) of a list. */
	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		int from = Math.min(Integer.parseInt(p.getOrDefault("result_from", "0")), list.size());
		return list.subList(from, Math.min(from + Integer.parseInt(p.getOrDefault("result_count", "20")), list.size()));
	}

	private static boolean remove(Map<String, List<String>> store, Map<String, String> p) {
		List<String> ids = p.get("userID") == null ? null : store.get(p.get("userID"));
		return ids != null && ids.remove(p.get("Item_id"));
	}

	/** {"code":"200",key:id} when removed, code "404" when there was nothing to remove. */
	private static String deleted(boolean done, String key, String id) {
		JSONObject j = new JSONObject(true);
		j.put("code", done ? "200" : "404");
		j.put(key, id);
		return j.toJSONString();
	}
}
