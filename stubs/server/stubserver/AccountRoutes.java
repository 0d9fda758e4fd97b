package stubserver;

/** Stands in for the server's account routes (state in memory). */
final class AccountRoutes {

	static void register() {
		// will serve: account/login, account/register, account/thirdparty/login and account/get (accounts and profiles)
	}
}
