// Part of the backend stand-in (host.Backend): accounts: sign-up codes, register, reset and change password.
package host;

class AccountRoutes {

	static void install(Backend b) {
	}
}
