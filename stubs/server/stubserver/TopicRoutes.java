package stubserver;

/** Stands in for the server's topic routes (state in memory). */
final class TopicRoutes {

	static void register() {
		// will serve: topics (topic/get/list, Topic/To), topic groups, comments and likes
	}
}
