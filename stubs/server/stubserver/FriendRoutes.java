package stubserver;

/** Stands in for the server's friend routes (state in memory). */
final class FriendRoutes {

	static void register() {
		// will serve: fans, followed users, follow / unfollow and friend details
	}
}
