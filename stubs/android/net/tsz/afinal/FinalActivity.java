// Stand-in for afinal FinalActivity (not served by any registry).
package net.tsz.afinal;

import android.app.Activity;

/**
 * The project uses no afinal view injection, so this is a plain Activity.
 */
public abstract class FinalActivity extends Activity {
}
