// Part of the backend stand-in (host.Backend): health record.
package host;

class HealthRoutes {

	static void install(Backend b) {
	}
}
