// Part of the backend stand-in (host.Backend): driving data: reports, trips, statistics and ranking.
package host;

class DriveRoutes {

	static void install(Backend b) {
	}
}
