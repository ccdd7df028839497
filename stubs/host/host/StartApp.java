// The start (not a stand-in): starts the backend stand-in, launches LoadingActivity under Robolectric, follows
// the app's own flow, saves a screenshot of the screen it reaches as target/start.png and prints its texts.
// Run: mvn -q test -Dtest=StartApp [-Dstart.user=MOBILE -Dstart.password=PASSWORD]  (a saved account)
package host;

import android.app.Activity;

import com.ralsarex.lejia.obd.LoadingActivity;
import com.ralsarex.lejia.obd.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		String user = System.getProperty("start.user");
		if (user != null) {
			Configuration configuration = Configuration.getInstance(RuntimeEnvironment.getApplication());
			configuration.isFirst = false;
			configuration.defaultUser = backend.userByMobile(user).get("userId").getAsString();
			configuration.userAcc = user;
			configuration.userPwd = Backend.md5(System.getProperty("start.password", ""));
			configuration.saveMe();
		}
		Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		for (Activity next; (next = Drive.follow(8000)) != null;) {
			screen = next;
		}
		Drive.until(() -> false, 1500);
		Drive.shot(screen, "target/start.png");
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Drive.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
