// Part of the backend stand-in (host.Backend): rescue, emergency phones and violations.
package host;

class SosRoutes {

	static void install(Backend b) {
	}
}
