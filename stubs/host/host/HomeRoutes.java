// Part of the backend stand-in (host.Backend): home dashboard: car data and weather.
package host;

class HomeRoutes {

	static void install(Backend b) {
	}
}
