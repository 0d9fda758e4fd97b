package stubserver;

/** Stands in for the server's search routes (state in memory). */
final class SearchRoutes {

	static void register() {
		// will serve: gift/search, Library/Search/Gift, Library/Search/Keywords and search/oneclass (gift search)
	}
}
