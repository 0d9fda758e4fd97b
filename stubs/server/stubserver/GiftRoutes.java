package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's start-up statistics, gift lists and gift details: online/analytics,
 * Install/statistics, gift/hot, gift/lastest, gift/popular (result_from counts from 1), gift/detail,
 * gift/pic, comments (add and list), favourite and share adds (kept in MineRoutes.LIKES and
 * SHARES, which the mine lists read) and each gift's shop page, over the catalogue in gifts.tsv.
 */
final class GiftRoutes {

	/** Every statistics call received: route, Unit_type, platform, userId. */
	static final List<Map<String, String>> STATS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static List<Map<String, String>> gifts;
	/** gift id -> its comments (realName, commentes, CommentDate), newest first. */
	static final Map<String, List<Map<String, String>>> COMMENTS = new HashMap<>();

	static void register() {
		StubServer.route("online/analytics", p -> stat("online/analytics", p));
		StubServer.route("Install/statistics", p -> stat("Install/statistics", p));
		StubServer.route("gift/hot", p -> page(p, "likes"));
		StubServer.route("gift/lastest", p -> page(p, "added"));
		StubServer.route("gift/popular", p -> page(p, "popularity"));
		StubServer.route("gift/detail", GiftRoutes::detail);
		StubServer.route("gift/pic", p -> {
			Map<String, String> g = gift(p.get("Item_ID"));
			List<Map<String, String>> imgs = new ArrayList<>();
			// three photos of the gift, each a little wider than the last
			for (int i = 1; g != null && i <= 3; i++) {
				int w = Integer.parseInt(g.get("width")) * (2 + i) / 3, h = Integer.parseInt(g.get("height"));
				imgs.add(Collections.singletonMap("url", StubServer.img("g" + g.get("id") + "p" + i, w, h, g.get("colour"))));
			}
			return JSON.toJSONString(Collections.singletonMap("imgs", imgs));
		});
		StubServer.route("favorite/set/add", p -> add(MineRoutes.LIKES, p));
		StubServer.route("share/set/add", p -> add(MineRoutes.SHARES, p));
		StubServer.route("comment/set/add", p -> {
			Map<String, String> user = AccountRoutes.user(p.get("userID"));
			String content = p.getOrDefault("content", "").trim();
			if (p.getOrDefault("userID", "").isEmpty() || gift(p.get("Item_ID")) == null || content.isEmpty()) return reply("error");
			Map<String, String> c = new LinkedHashMap<>();
			c.put("realName", user != null ? user.get("name") : p.get("userID"));
			c.put("commentes", content);
			c.put("CommentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			synchronized (COMMENTS) {
				COMMENTS.computeIfAbsent(p.get("Item_ID"), k -> new ArrayList<>()).add(0, c);
			}
			return reply("ok");
		});
		StubServer.route("comment/set/select", p -> {
			synchronized (COMMENTS) {
				return JSON.toJSONString(Collections.singletonMap("item", COMMENTS.getOrDefault(p.get("Item_ID"), Collections.emptyList())));
			}
		});
		StubServer.route("shop/*", p -> {
			Map<String, String> g = gift(p.get("*"));
			return g == null ? "<html><body>no such shop</body></html>" : "<html><head><title>" + g.get("title")
					+ "</title></head><body><h1>" + g.get("title") + "</h1><p>￥" + g.get("price") + "</p></body></html>";
		});
	}

	/**
	 * The catalogue, one map per gifts.tsv row keyed by its header: id, style, title, price, likes,
	 * popularity, added, width, height, colour, category, shop. The rows are the live state.
	 */
	static synchronized List<Map<String, String>> gifts() {
		if (gifts == null) {
			List<Map<String, String>> rows = new ArrayList<>();
			try {
				List<String> lines = Files.readAllLines(Paths.get("stubs/server/gifts.tsv"), StandardCharsets.UTF_8);
				String[] head = lines.get(0).split("\t");
				for (String line : lines.subList(1, lines.size())) {
					String[] cols = line.split("\t");
					Map<String, String> g = new HashMap<>();
					for (int i = 0; i < head.length; i++) g.put(head[i], cols[i]);
					rows.add(g);
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read stubs/server/gifts.tsv", e);
			}
			gifts = Collections.synchronizedList(rows);
		}
		return gifts;
	}

	/** The gift with this id, or null. */
	static Map<String, String> gift(String id) {
		for (Map<String, String> g : gifts()) if (g.get("id").equals(id)) return g;
		return null;
	}

	/** The "pic" element JsonTools.getGiftsFromJson reads, all values strings. */
	static Map<String, String> giftJson(Map<String, String> g) {
		int w = Integer.parseInt(g.get("width")), h = Integer.parseInt(g.get("height"));
		Map<String, String> j = new LinkedHashMap<>();
		j.put("Item_id", g.get("id"));
		j.put("pic_url", StubServer.img("g" + g.get("id"), w, h, g.get("colour")));
		j.put("middle_pic_url", StubServer.img("g" + g.get("id") + "m", w, h, g.get("colour")));
		j.put("imagesWidth", g.get("width"));
		j.put("imagesHeight", g.get("height"));
		j.put("title", g.get("title"));
		j.put("userLove", g.get("likes"));
		j.put("Price", g.get("price"));
		return j;
	}

	/** {"pic":[giftJson...]} of the given gifts. */
	static String picJson(List<Map<String, String>> list) {
		List<Map<String, String>> pic = new ArrayList<>();
		for (Map<String, String> g : list) pic.add(giftJson(g));
		return JSON.toJSONString(Collections.singletonMap("pic", pic));
	}

	/** The gift as {"pic":[giftJson]} with its buy link as {"item":[{item_id, pic_url, Price, taobao_url}]}. */
	private static String detail(Map<String, String> p) {
		Map<String, String> g = gift(p.get("Item_ID"));
		if (g == null) return "{\"pic\":[],\"item\":[]}";
		JSONObject o = JSON.parseObject(picJson(Collections.singletonList(g)));
		Map<String, String> item = new LinkedHashMap<>();
		item.put("item_id", g.get("id"));
		item.put("pic_url", giftJson(g).get("pic_url"));
		item.put("Price", g.get("price"));
		item.put("taobao_url", g.get("shop"));
		o.put("item", Collections.singletonList(item));
		return o.toJSONString();
	}

	/** Adds the gift Item_ID to the end of the user's list once; a favourite also counts as one more like. */
	private static String add(Map<String, List<String>> lists, Map<String, String> p) {
		String user = p.getOrDefault("userID", ""), id = p.get("Item_ID");
		Map<String, String> g = gift(id);
		if (user.isEmpty() || g == null) return reply("error");
		synchronized (lists) {
			List<String> list = lists.computeIfAbsent(user, k -> new ArrayList<>());
			if (list.contains(id)) return reply("error");
			list.add(id);
		}
		if (lists == MineRoutes.LIKES) synchronized (gifts()) {
			g.put("likes", String.valueOf(Long.parseLong(g.get("likes")) + 1));
		}
		return reply("ok");
	}

	/** {"login":[{"type":type}]}, the answer to an add. */
	private static String reply(String type) {
		return "{\"login\":[{\"type\":\"" + type + "\"}]}";
	}

	private static String stat(String route, Map<String, String> p) {
		Map<String, String> s = new LinkedHashMap<>();
		s.put("route", route);
		s.put("Unit_type", p.get("Unit_type"));
		s.put("platform", p.get("platform"));
		s.put("userId", p.get("userId"));
		STATS.add(s);
		return "{\"type\":\"ok\"}";
	}

	/** One page (result_from counted from 1, result_count) of the gifts of style type (20 when missing or 0), by key descending. */
	private static String page(Map<String, String> p, String key) {
		String style = p.getOrDefault("type", "0");
		if (style.isEmpty() || style.equals("0")) style = "20";
		List<Map<String, String>> list = new ArrayList<>();
		synchronized (gifts()) {
			for (Map<String, String> g : gifts()) if (g.get("style").equals(style)) list.add(g);
		}
		list.sort(Comparator.comparingLong((Map<String, String> g) -> Long.parseLong(g.get(key))).reversed()
				.thenComparing(g -> g.get("id")));
		int from = Math.min(Math.max(Integer.parseInt(p.getOrDefault("result_from", "1")) - 1, 0), list.size());
		int count = Integer.parseInt(p.getOrDefault("result_count", "10"));
		return picJson(list.subList(from, Math.min(from + count, list.size())));
	}
}
