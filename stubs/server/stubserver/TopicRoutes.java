package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stands in for the server's topic routes (state in memory). */
final class TopicRoutes {

	static void register() {
		// will serve: topics (topic/get/list, Topic/To), topic groups, comments and likes
	}

	/** TEMPORARY (friend branch, until the topic routes land): the topics written by a user. */
	static List<Map<String, String>> byAuthor(String userId) {
		return new ArrayList<>();
	}
}
