package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the server's topics: topic groups, topics with their pictures, authors, times,
 * likes and comments, the followed users' topics (Topic/To), new topics with uploaded pictures and
 * the catalogue gifts a topic names. Seeded from stubs/server/topics.tsv (kind g: a group; t: a
 * topic of group "of"; c: a comment on topic "of"; l: a like of topic "of"); state in memory.
 */
final class TopicRoutes {

	private static final class Topic {
		String id, group, user, time, text;
		final List<String> pics = new ArrayList<>();
		final Set<String> likes = new LinkedHashSet<>();
		/** Newest first; keys commentId, user, time, text. */
		final List<Map<String, String>> comments = new ArrayList<>();
	}

	private static final List<Map<String, String>> GROUPS = new ArrayList<>();
	/** Newest first. */
	private static final List<Topic> TOPICS = new ArrayList<>();
	/** Uploaded pictures by file name. */
	private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
	private static int nextComment = 100;

	static void register() {
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/server/topics.tsv"), StandardCharsets.UTF_8)) {
				String[] v = line.split("\t", -1);
				if (v[0].equals("g")) {
					Map<String, String> g = new LinkedHashMap<>();
					g.put("groupId", v[1]);
					g.put("name", v[6]);
					g.put("imageURL", StubServer.img("tg" + v[1], 300, 200, v[5]));
					GROUPS.add(g);
				} else if (v[0].equals("t")) {
					Topic t = add(v[1], v[3], v[6], v[4]);
					t.group = v[2];
					t.pics.add(StubServer.img("t" + v[1], 300, 300, v[5]));
				} else if (v[0].equals("c")) {
					comment(topic(v[2]), v[1], v[3], v[4], v[6]);
				} else if (v[0].equals("l")) {
					topic(v[2]).likes.add(v[3]);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read stubs/server/topics.tsv", e);
		}
		TOPICS.sort((a, b) -> b.time.compareTo(a.time));
		StubServer.route("topic/group/get/list", p -> list(page(GROUPS, p)));
		StubServer.route("topic/get/list", p -> {
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (TOPICS) {
				for (Topic t : TOPICS) if (p.get("groupId") == null || p.get("groupId").equals(t.group)) l.add(item(t));
			}
			return list(page(l, p));
		});
		StubServer.route("Topic/To", p -> {
			Set<String> followed = AccountRoutes.FOLLOWING.getOrDefault(p.get("userId"), Collections.<String>emptySet());
			List<Map<String, String>> l = new ArrayList<>();
			synchronized (TOPICS) {
				for (Topic t : TOPICS) if (followed.contains(t.user)) l.add(item(t));
			}
			return list(page(l, p));
		});
		StubServer.route("topic/get/detail", p -> detail(topic(p.get("subjet_id"))));
		StubServer.route("topic/like/get/list", p -> likers(topic(p.get("subjet_id"))));
		StubServer.route("topic/like/set/add", p -> {
			Topic t = topic(p.get("subjet_id"));
			synchronized (TOPICS) {
				if (AccountRoutes.user(p.get("userId")) != null) t.likes.add(p.get("userId"));
				return likers(t);
			}
		});
		StubServer.route("topic/comment/get/list", p -> comments(topic(p.get("subjet_id"))));
		// A comment (content) on topic subjet_id, or the text (description) of a new topic topicuuid.
		StubServer.route("topic/comment/set/add", p -> {
			synchronized (TOPICS) {
				if (p.get("description") != null) return comments(add(p.get("topicuuid"), p.get("userId"), p.get("description"), null));
				Topic t = topic(p.get("subjet_id"));
				comment(t, String.valueOf(++nextComment), p.get("userId"), null, p.get("content"));
				return comments(t);
			}
		});
		// A picture of topic topicuuid: pic_path is the picture as Base64 text.
		StubServer.route("topic/set/add", p -> {
			Topic t = topic(p.get("topicuuid"));
			UPLOADS.put(p.get("imag_uuid") + ".png", Base64.getMimeDecoder().decode(p.get("pic_path")));
			synchronized (TOPICS) {
				t.pics.add(StubServer.BASE + "topic/pic/" + p.get("imag_uuid") + ".png");
			}
			return "{\"type\":\"ok\"}";
		});
		StubServer.route("topic/pic/*", p -> UPLOADS.get(p.get("*")));
		StubServer.route("topic/related/gift/get/list", p -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> g : related(topic(p.get("topicId")))) {
				Map<String, String> j = new LinkedHashMap<>();
				j.put("pic_url", GiftRoutes.giftJson(g).get("pic_url"));
				j.put("Price", g.get("price"));
				l.add(j);
			}
			return list(l);
		});
	}

	/** That user's topics, newest first, as JsonTools.getFriendSpe reads them ("lists": likes). */
	static List<Map<String, String>> byAuthor(String userId) {
		List<Map<String, String>> l = new ArrayList<>();
		synchronized (TOPICS) {
			for (Topic t : TOPICS) if (t.user.equals(userId)) l.add(item(t));
		}
		return l;
	}

	/** Removes the user's own topic; false when there is no such topic of that user. */
	static boolean delete(String userId, String topicId) {
		synchronized (TOPICS) {
			Topic t = topic(topicId);
			return t != null && t.user.equals(userId) && TOPICS.remove(t);
		}
	}

	private static Topic add(String id, String user, String text, String time) {
		Topic t = new Topic();
		t.id = id;
		t.user = user;
		t.text = text;
		t.group = "";
		t.time = time != null ? time : now();
		TOPICS.add(0, t);
		return t;
	}

	private static void comment(Topic t, String id, String user, String time, String text) {
		Map<String, String> c = new LinkedHashMap<>();
		c.put("commentId", id);
		c.put("user", user);
		c.put("time", time != null ? time : now());
		c.put("text", text);
		t.comments.add(0, c);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static Topic topic(String id) {
		synchronized (TOPICS) {
			for (Topic t : TOPICS) if (t.id.equals(id)) return t;
		}
		return null;
	}

	/** The catalogue gifts whose title the topic's text names. */
	private static List<Map<String, String>> related(Topic t) {
		List<Map<String, String>> l = new ArrayList<>();
		synchronized (GiftRoutes.gifts()) {
			for (Map<String, String> g : GiftRoutes.gifts()) if (t.text.contains(g.get("title"))) l.add(g);
		}
		return l;
	}

	/** A user as the topic list and comment parsers read an author. */
	private static JSONObject author(String id) {
		Map<String, String> u = AccountRoutes.user(id);
		JSONObject a = new JSONObject(true);
		a.put("userId", id);
		a.put("nickname", u.get("name"));
		a.put("photoURL", u.get("photo"));
		return a;
	}

	/** A topic as JSONConvert reads a list row (and getFriendSpe, with "findGift"); all values text. */
	private static Map<String, String> item(Topic t) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("subjet_id", t.id);
		m.put("description", t.text);
		m.put("pic_path", t.pics.isEmpty() ? "" : t.pics.get(0));
		m.put("lists", String.valueOf(t.likes.size()));
		m.put("comments", String.valueOf(t.comments.size()));
		m.put("updatetime", t.time);
		m.put("findGift", String.valueOf(related(t).size()));
		m.put("author", author(t.user).toJSONString());
		return m;
	}

	/** The topic as JsonSpecialSurfaceWriteItem reads it. */
	private static String detail(Topic t) {
		JSONObject item = new JSONObject(true);
		synchronized (TOPICS) {
			item.put("subjet_id", t.id);
			item.put("description", t.text);
			item.put("updatetime", t.time);
			item.put("favNum", String.valueOf(t.likes.size()));
			List<Map<String, String>> pics = new ArrayList<>();
			for (String url : t.pics) pics.add(Collections.singletonMap("url", url));
			item.put("pic_path", pics);
		}
		Map<String, String> u = AccountRoutes.user(t.user);
		JSONObject author = new JSONObject(true);
		author.put("userID", t.user);
		author.put("realName", u.get("name"));
		author.put("photoURL", u.get("photo"));
		author.put("showcase", u.get("sign"));
		JSONObject pic = new JSONObject(true);
		pic.put("item", item);
		pic.put("author", author);
		return JSON.toJSONString(Collections.singletonMap("pic", pic));
	}

	/** The users who liked the topic, as JsonTools.getFriendDetail reads them. */
	private static String likers(Topic t) {
		List<JSONObject> l = new ArrayList<>();
		synchronized (TOPICS) {
			for (String id : t.likes) l.add(author(id));
		}
		return list(l);
	}

	/** The topic's comments, newest first, as JsonComment reads them. */
	private static String comments(Topic t) {
		List<JSONObject> l = new ArrayList<>();
		synchronized (TOPICS) {
			for (Map<String, String> c : t.comments) {
				JSONObject j = new JSONObject(true);
				j.put("commentId", c.get("commentId"));
				j.put("content", c.get("text"));
				j.put("commentDate", c.get("time"));
				j.put("author", author(c.get("user")));
				l.add(j);
			}
		}
		return list(l);
	}

	private static String list(List<?> items) {
		return JSON.toJSONString(Collections.singletonMap("item", items));
	}

	private static <T> List<T> page(List<T> l, Map<String, String> p) {
		int from = Math.min(Integer.parseInt(p.getOrDefault("result_from", "0")), l.size());
		return l.subList(from, Math.min(from + Integer.parseInt(p.getOrDefault("result_count", "10")), l.size()));
	}
}
