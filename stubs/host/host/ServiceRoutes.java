// Part of the backend stand-in (host.Backend): services: maintenance, places, routes, news.
package host;

class ServiceRoutes {

	static void install(Backend b) {
	}
}
