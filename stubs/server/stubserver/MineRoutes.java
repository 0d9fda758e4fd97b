package stubserver;

/** Stands in for the server's "mine" area routes (state in memory). */
final class MineRoutes {

	static void register() {
		// will serve: profile, shop (User/Store, User/Store/Add), favourites and shares
	}
}
