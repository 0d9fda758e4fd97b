package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the server's accounts: register, login by address and password, third-party login,
 * the profile fields the app reads, and find-password requests (known addresses only). Users live in
 * memory, seeded from stubs/server/users.tsv; FOLLOWING holds who follows whom (the friend routes change it).
 */
final class AccountRoutes {

	/** id -> user (keys: id, email, password, name, sign, sex, birthday, place, lng, lat, colour, photo, storeid, uuid, type). */
	static final Map<String, Map<String, String>> USERS = new LinkedHashMap<>();
	/** id -> ids of the users that id follows, in the order followed. */
	static final Map<String, Set<String>> FOLLOWING = new LinkedHashMap<>();
	private static int nextId = 1000;

	static void register() {
		try {
			List<String> rows = Files.readAllLines(Paths.get("stubs/server/users.tsv"));
			String[] head = rows.get(0).split("\t");
			for (String row : rows.subList(1, rows.size())) {
				String[] v = row.split("\t");
				Map<String, String> u = new LinkedHashMap<>();
				for (int i = 0; i < head.length; i++) u.put(head[i], v[i]);
				add(u);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StubServer.route("account/register", p -> {
			synchronized (USERS) {
				if (p.get("accountNo") == null || byEmail(p.get("accountNo")) != null)
					return "{\"register\":{\"type\":\"error\",\"message\":\"account exists\"}}";
				Map<String, String> u = new LinkedHashMap<>();
				u.put("id", String.valueOf(++nextId));
				u.put("email", p.get("accountNo"));
				u.put("password", p.get("Pwd"));
				u.put("name", p.getOrDefault("realName", ""));
				add(u);
				return "{\"register\":{\"type\":\"ok\",\"id\":\"" + u.get("id") + "\"}}";
			}
		});
		StubServer.route("account/login", p -> {
			Map<String, String> u = byEmail(p.get("username"));
			if (u == null || !u.get("password").equals(p.get("password")))
				return "{\"login\":{\"type\":\"error\",\"message\":\"wrong account or password\"}}";
			return login(u);
		});
		StubServer.route("account/thirdparty/login", p -> {
			synchronized (USERS) {
				Map<String, String> u = null;
				for (Map<String, String> x : USERS.values())
					if (p.get("uuid") != null && p.get("uuid").equals(x.get("uuid")) && p.get("type").equals(x.get("type"))) u = x;
				if (u == null) {
					u = new LinkedHashMap<>();
					u.put("id", String.valueOf(++nextId));
					u.put("email", "");
					u.put("password", "");
					u.put("uuid", p.get("uuid"));
					u.put("type", p.get("type"));
					u.put("name", p.getOrDefault("nickname", ""));
					u.put("sex", "1".equals(p.get("sex")) ? "0" : "1");
					u.put("photo", p.get("photoURL"));
					add(u);
				}
				return login(u);
			}
		});
		StubServer.route("account/findpassword", p -> {
			Map<String, String> u = byEmail(p.get("accountNo"));
			if (u == null)
				return "{\"findpassword\":{\"type\":\"error\",\"message\":\"no such account\"}}";
			return "{\"findpassword\":{\"type\":\"ok\",\"email\":\"" + u.get("email") + "\"}}";
		});
	}

	private static void add(Map<String, String> u) {
		u.putIfAbsent("sign", "");
		u.putIfAbsent("sex", "0");
		u.putIfAbsent("birthday", "");
		u.putIfAbsent("place", "");
		u.putIfAbsent("lng", "");
		u.putIfAbsent("lat", "");
		u.putIfAbsent("colour", "90a4ae");
		u.putIfAbsent("photo", StubServer.img("u" + u.get("id"), 100, 100, u.get("colour")));
		u.putIfAbsent("storeid", "0");
		USERS.put(u.get("id"), u);
		FOLLOWING.put(u.get("id"), new LinkedHashSet<String>());
	}

	static Map<String, String> user(String id) {
		return id == null ? null : USERS.get(id);
	}

	static Map<String, String> byEmail(String email) {
		for (Map<String, String> u : USERS.values())
			if (!u.get("email").isEmpty() && u.get("email").equals(email)) return u;
		return null;
	}

	static int fans(String id) {
		int n = 0;
		for (Set<String> s : FOLLOWING.values()) if (s.contains(id)) n++;
		return n;
	}

	private static String login(Map<String, String> u) {
		JSONObject name = new JSONObject(true);
		name.put("id", u.get("id"));
		name.put("realName", u.get("name"));
		name.put("showcase", u.get("sign"));
		name.put("fans_num", String.valueOf(fans(u.get("id"))));
		name.put("storeid", u.get("storeid"));
		name.put("concern_num", String.valueOf(FOLLOWING.get(u.get("id")).size()));
		name.put("photoURL", u.get("photo"));
		name.put("userSex", u.get("sex"));
		name.put("birthday", u.get("birthday"));
		name.put("place", u.get("place"));
		JSONObject login = new JSONObject(true);
		login.put("type", "ok");
		login.put("name", name);
		return "{\"login\":" + login.toJSONString() + "}";
	}
}
