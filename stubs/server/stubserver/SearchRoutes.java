package stubserver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stands in for the server's gift search: Library/Search/Gift (a search class's searches),
 * Library/Search/Keywords (every class's searches, grouped) and gift/search, over the catalogue of
 * GiftRoutes. Each class ("category" 1..6) has one search per style among its gifts; its id is the
 * class followed by the style, e.g. "120".
 */
final class SearchRoutes {

	/** Names of the search classes 1..6 and of the styles 20..27. */
	private static final String[] CLASSES = {"御姐", "森林", "运动风", "温馨", "下午茶", "白菜"};
	private static final String[] STYLES = {"衣橱", "鞋柜", "宝宝", "配饰", "美妆", "居家", "下午茶", "户外"};
	/** Price band n (1..5) is [BANDS[n-1], BANDS[n]); 6 or none is no limit. */
	private static final double[] BANDS = {0, 50, 100, 200, 500, Double.MAX_VALUE};
	/** Results per PageNoId. */
	private static final int PAGE = 10;

	static void register() {
		StubServer.route("Library/Search/Gift", p -> JSON.toJSONString(Collections.singletonMap("lsk", searches(p.get("classID")))));
		StubServer.route("Library/Search/Keywords", p -> {
			List<Map<String, Object>> groups = new ArrayList<>();
			for (int c = 1; c <= CLASSES.length; c++) {
				Map<String, Object> g = new LinkedHashMap<>();
				g.put("groupname", CLASSES[c - 1]);
				g.put("item", searches("" + c));
				groups.add(g);
			}
			return JSON.toJSONString(Collections.singletonMap("lsk", groups));
		});
		StubServer.route("gift/search", SearchRoutes::search);
	}

	/** The searches of class c: one per style of its gifts, with the first such gift's colour as tile. */
	private static List<Map<String, String>> searches(String c) {
		TreeSet<String> styles = new TreeSet<>();
		Map<String, String> colours = new LinkedHashMap<>();
		synchronized (GiftRoutes.gifts()) {
			for (Map<String, String> g : GiftRoutes.gifts()) {
				if (g.get("category").equals(c) && styles.add(g.get("style"))) colours.put(g.get("style"), g.get("colour"));
			}
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (String style : styles) {
			Map<String, String> s = new LinkedHashMap<>();
			s.put("Searchname", STYLES[Integer.parseInt(style) - 20]);
			s.put("Search_id", c + style);
			s.put("Searchurl", StubServer.img("s" + c + style, 190, 190, colours.get(style)));
			list.add(s);
		}
		return list;
	}

	/** Gifts of the search Search_id, or whose title holds word; in price band Price; page PageNoId. */
	private static String search(Map<String, String> p) {
		String id = p.get("Search_id"), word = p.get("word");
		int band = Integer.parseInt(p.getOrDefault("Price", "6"));
		List<Map<String, String>> found = new ArrayList<>();
		synchronized (GiftRoutes.gifts()) {
			for (Map<String, String> g : GiftRoutes.gifts()) {
				boolean hit = id != null ? id.equals(g.get("category") + g.get("style")) : word != null && g.get("title").contains(word);
				double price = Double.parseDouble(g.get("price"));
				if (hit && (band < 1 || band > 5 || price >= BANDS[band - 1] && price < BANDS[band])) found.add(g);
			}
		}
		int from = Math.min((Integer.parseInt(p.getOrDefault("PageNoId", "1")) - 1) * PAGE, found.size());
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> g : found.subList(Math.max(from, 0), Math.min(from + PAGE, found.size()))) {
			Map<String, String> j = new LinkedHashMap<>();
			j.put("title", g.get("title"));
			j.put("click_url", g.get("shop"));
			j.put("pic_url", GiftRoutes.giftJson(g).get("pic_url"));
			j.put("price", g.get("price"));
			j.put("num_iid", g.get("id"));
			j.put("promotion_price", g.get("price"));
			j.put("volume", g.get("likes"));
			items.add(j);
		}
		return JSON.toJSONString(Collections.singletonMap("taobaoke_item", items));
	}
}
