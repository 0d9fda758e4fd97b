package stubserver;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's start-up statistics and gift lists: online/analytics,
 * Install/statistics, gift/hot, gift/lastest, gift/popular, over the catalogue in gifts.tsv.
 */
final class GiftRoutes {

	/** Every statistics call received: route, Unit_type, platform, userId. */
	static final List<Map<String, String>> STATS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static List<Map<String, String>> gifts;

	static void register() {
		StubServer.route("online/analytics", p -> stat("online/analytics", p));
		StubServer.route("Install/statistics", p -> stat("Install/statistics", p));
		StubServer.route("gift/hot", p -> page(p, "likes"));
		StubServer.route("gift/lastest", p -> page(p, "added"));
		StubServer.route("gift/popular", p -> page(p, "popularity"));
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

	/** The "pic" element JsonTools.getMovieSearchInfoFromJson reads, all values strings. */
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

	private static String stat(String route, Map<String, String> p) {
		Map<String, String> s = new LinkedHashMap<>();
		s.put("route", route);
		s.put("Unit_type", p.get("Unit_type"));
		s.put("platform", p.get("platform"));
		s.put("userId", p.get("userId"));
		STATS.add(s);
		return "{\"type\":\"ok\"}";
	}

	/** One page (result_from, result_count) of the gifts of style type (20 when missing or 0), by key descending. */
	private static String page(Map<String, String> p, String key) {
		String style = p.getOrDefault("type", "0");
		if (style.isEmpty() || style.equals("0")) style = "20";
		List<Map<String, String>> list = new ArrayList<>();
		synchronized (gifts()) {
			for (Map<String, String> g : gifts()) if (g.get("style").equals(style)) list.add(g);
		}
		list.sort(Comparator.comparingLong((Map<String, String> g) -> Long.parseLong(g.get(key))).reversed()
				.thenComparing(g -> g.get("id")));
		int from = Math.min(Integer.parseInt(p.getOrDefault("result_from", "0")), list.size());
		int count = Integer.parseInt(p.getOrDefault("result_count", "10"));
		return picJson(list.subList(from, Math.min(from + count, list.size())));
	}
}
