// Part of the backend stand-in (host.Backend): car guard: alarms and terminal faults.
package host;

class GuardRoutes {

	static void install(Backend b) {
	}
}
