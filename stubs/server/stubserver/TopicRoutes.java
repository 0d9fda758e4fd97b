package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stands in for the server's topic routes (state in memory). */
final class TopicRoutes {

	static void register() {
		// will serve: topics (topic/get/list, Topic/To), topic groups, comments and likes
	}

	// Temporary, for MineRoutes to compile until the topic routes are merged: no topics yet.
	static List<Map<String, String>> byAuthor(String id) {
		return new ArrayList<>();
	}

	static boolean delete(String userId, String topicId) {
		return false;
	}
}
