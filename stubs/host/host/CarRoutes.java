// Part of the backend stand-in (host.Backend): cars, car catalogue and terminal binding.
package host;

class CarRoutes {

	static void install(Backend b) {
	}
}
