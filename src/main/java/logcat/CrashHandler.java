/*
 * A process-wide handler for uncaught exceptions. init installs the single instance and remembers
 * the previous default handler. On a crash, uncaughtException writes the app version, device
 * model, SDK level and stack trace to logcat and to a file, then passes the crash to the
 * remembered handler or ends the process itself. init must run with a context before a crash for
 * the report to be written.
 */
package logcat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈和设备、应用信息写入日志文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly, so getInstance always returns the same object.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would record this handler as its own predecessor, and
		// uncaughtException would then call itself without end.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(ex);
		} catch (Exception e) {
			Log.e(TAG, "save crash info failed", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// With no previous handler, the process is killed here and the exit code is 1.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private void saveCrashInfo(Throwable ex) throws Exception {
		StringBuilder sb = new StringBuilder();
		PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		sb.append("versionName=").append(pi.versionName).append('\n');
		sb.append("versionCode=").append(pi.versionCode).append('\n');
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		sb.append(sw);
		// The report goes to logcat before the file is written, so logcat has it even if the file
		// write fails.
		Log.e(TAG, sb.toString());

		// Reports go to a "crash" folder inside the app's private files directory.
		File dir = new File(mContext.getFilesDir(), "crash");
		dir.mkdirs();
		// Locale.US keeps the digits ASCII. The name has one-second resolution, so two crashes in
		// the same second share one file name.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
		writer.write(sb.toString());
		writer.close();
	}
}
