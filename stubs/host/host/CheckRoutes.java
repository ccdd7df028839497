// Part of the backend stand-in (host.Backend): car check: diagnostic package, check reports and fault look-ups.
package host;

class CheckRoutes {

	static void install(Backend b) {
	}
}
