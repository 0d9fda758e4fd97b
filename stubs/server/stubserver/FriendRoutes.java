package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the server's friend routes: a user's fans and followed users (paged), a user's
 * profile as the friend page reads it, follow and unfollow, a user's topics, and the users near a
 * location. Who follows whom lives in AccountRoutes.FOLLOWING.
 */
final class FriendRoutes {

	/** Users within this many km of the asking location count as near. */
	private static final double NEAR_KM = 100;

	static void register() {
		StubServer.route("friend/fans/list", p -> {
			List<String> ids = new ArrayList<>();
			synchronized (AccountRoutes.USERS) {
				for (Map.Entry<String, Set<String>> e : AccountRoutes.FOLLOWING.entrySet())
					if (e.getValue().contains(p.get("userId"))) ids.add(e.getKey());
			}
			return rows(p, ids);
		});
		StubServer.route("friend/attention/list", p -> {
			synchronized (AccountRoutes.USERS) {
				Set<String> ids = AccountRoutes.FOLLOWING.get(p.get("userId"));
				return rows(p, ids == null ? new ArrayList<>() : new ArrayList<>(ids));
			}
		});
		StubServer.route("friend/attention/add", p -> follow(p, true));
		StubServer.route("friend/attention/delete", p -> follow(p, false));
		StubServer.route("friend/detail", p -> {
			Map<String, String> u = AccountRoutes.user(p.get("friendId"));
			if (u == null) return error("no such user");
			JSONObject o = new JSONObject(true);
			o.put("userId", u.get("id"));
			o.put("nickname", u.get("name"));
			o.put("photoURL", u.get("photo"));
			o.put("showcase", u.get("sign"));
			o.put("fans_num", String.valueOf(AccountRoutes.fans(u.get("id"))));
			o.put("concern_num", String.valueOf(AccountRoutes.FOLLOWING.get(u.get("id")).size()));
			o.put("storeid", u.get("storeid"));
			o.put("subscription", follows(p.get("userId"), u.get("id")) ? "to" : "none");
			return items(Collections.singletonList(o));
		});
		StubServer.route("friend/topic/list", p -> {
			Map<String, String> u = AccountRoutes.user(p.get("userId"));
			if (u == null) return error("no such user");
			List<JSONObject> out = new ArrayList<>();
			for (Map<String, String> t : page(p, TopicRoutes.byAuthor(u.get("id")))) {
				JSONObject o = new JSONObject(true);
				o.putAll(t);
				JSONObject author = new JSONObject();
				author.put("nickname", u.get("name"));
				o.put("author", author);
				out.add(o);
			}
			return items(out);
		});
		StubServer.route("friend/near/list", p -> {
			double lng = Double.parseDouble(p.get("lng")), lat = Double.parseDouble(p.get("lat"));
			List<Map<String, String>> near = new ArrayList<>();
			for (Map<String, String> u : AccountRoutes.USERS.values())
				if (!u.get("lng").isEmpty() && !u.get("id").equals(p.get("userId")) && km(lng, lat, u) <= NEAR_KM) near.add(u);
			near.sort(Comparator.comparingDouble(u -> km(lng, lat, u)));
			List<JSONObject> out = new ArrayList<>();
			for (Map<String, String> u : near) {
				JSONObject o = new JSONObject(true);
				o.put("userid", u.get("id"));
				o.put("realName", u.get("name"));
				o.put("photourl", u.get("photo"));
				o.put("address", u.get("place"));
				o.put("juli", String.format(Locale.US, "%.1f", km(lng, lat, u)));
				o.put("gzid", follows(p.get("userId"), u.get("id")) ? 1 : 0);
				out.add(o);
			}
			return items(out);
		});
	}

	/** One page (result_from, result_count; 0 and 20 when absent) of the users with these ids. */
	private static String rows(Map<String, String> p, List<String> ids) {
		List<JSONObject> out = new ArrayList<>();
		for (String id : page(p, ids)) {
			Map<String, String> u = AccountRoutes.user(id);
			JSONObject o = new JSONObject(true);
			o.put("friendId", id);
			o.put("nickname", u.get("name"));
			o.put("showcase", u.get("sign"));
			o.put("subscription", follows(p.get("userId"), id) ? "to" : "none");
			o.put("photoURL", u.get("photo"));
			int found = 0;
			for (Map<String, String> t : TopicRoutes.byAuthor(id)) found += Integer.parseInt(t.get("findGift"));
			o.put("findGift", String.valueOf(found));
			out.add(o);
		}
		return items(out);
	}

	private static <T> List<T> page(Map<String, String> p, List<T> all) {
		int from = Math.min(Integer.parseInt(p.getOrDefault("result_from", "0")), all.size());
		return all.subList(from, Math.min(all.size(), from + Integer.parseInt(p.getOrDefault("result_count", "20"))));
	}

	private static String follow(Map<String, String> p, boolean add) {
		String me = p.get("userId"), other = p.get("friendId");
		if (AccountRoutes.user(me) == null || AccountRoutes.user(other) == null || me.equals(other))
			return error("no such user or yourself");
		synchronized (AccountRoutes.USERS) {
			if (add) AccountRoutes.FOLLOWING.get(me).add(other);
			else AccountRoutes.FOLLOWING.get(me).remove(other);
		}
		return "{\"message\":\"\"}";
	}

	private static boolean follows(String me, String other) {
		Set<String> s = me == null ? null : AccountRoutes.FOLLOWING.get(me);
		return s != null && s.contains(other);
	}

	private static String items(List<JSONObject> list) {
		JSONObject o = new JSONObject();
		o.put("item", new JSONArray(new ArrayList<Object>(list)));
		return o.toJSONString();
	}

	private static String error(String why) {
		return "{\"message\":\"error: " + why + "\"}";
	}

	/** Great-circle distance in km from lng/lat to the user's place. */
	private static double km(double lng, double lat, Map<String, String> u) {
		double lat2 = Double.parseDouble(u.get("lat"));
		double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(Double.parseDouble(u.get("lng")) - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
