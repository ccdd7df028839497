/*
 * Runs an on-vehicle diagnostic session for one terminal. start() extracts the diagnostic package
 * zip named by the CrmTerminal path. The unzip callback then copies a DPUSYS.INI file from beside
 * the zip into the extracted folder, and only after that calls init(), which hands the car id and
 * the extracted folder to DiagEnter. The fields filePath, zipFilePaths and tuid are shared across
 * these steps: the constructor overwrites the path and id defaults, and the callback overwrites
 * filePath before init() reads it. Diagnosis results and failures reach the caller through the
 * supplied DiagCallBack, and stop() cancels a running session through DiagEnter.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.main.UnZipFileUtils;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.bean.CrmTerminal;
import com.ralsarex.lejia.obd.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class OBOInspection {

    /**
     * Default id; the constructor replaces it with crmTerminal.getCarId(), so this value only
     * matters before construction finishes.
     */
    private String                tuid          = "969498500004";  //汽车iD
    private DiagCallBack          callback;
    /**
     * Replaced with the extracted folder by onUnZipFileFinish before init() passes it to
     * startDiag.
     */
    private String                filePath      = Environment.getExternalStorageDirectory()
                                                        + "/renvenix/golo3/969498500004/";
    /**
     * Overwritten in the constructor with crmTerminal.getPath(), the local zip location set by the
     * download callback.
     */
    private String                zipFilePaths  = Environment.getExternalStorageDirectory()
                                                        + "/renvenix/golo3/969498500004/AUDI_V11_20_CN.ZIP";
    private Activity              activity;
    private CrmTerminal           crmTerminal;

    /**
        * 解压文件的回调
        */
    UnZipFileCallBack zipFileCallBack       = new UnZipFileCallBack() {

                                                //解压成功返回解压后文件夹路径
                                                @Override
                                                public void onUnZipFileFinish(String zipFilePath,
                                                        String targetPath) {
                                                    // filePath must be set before init() runs at the end
                                                    // of this method, or diagnosis would start on the
                                                    // default folder.
                                                    filePath = targetPath;
                                                    Log.e("weige", "解压成功filePath：  " + targetPath);
                                                    File f = new File(zipFilePath);
                                                    // The INI is looked up in the zip's own directory,
                                                    // which is also the base directory passed to the
                                                    // extractor in unzip().
                                                    File source = new File(f.getParent(),
                                                            "DPUSYS.INI");
                                                    L.e("f  " + source.exists());
                                                    File t = new File(targetPath, "DPUSYS.INI");
                                                    try {
                                                        L.e("P " + t.getParentFile().getPath());
                                                        // An IOException here is only printed, and the copy
                                                        // below is still attempted.
                                                        t.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    fileChannelCopy(source, t);
                                                    L.e("s  " + t.exists());
                                                    // init() is called only after the copy, so the
                                                    // extracted folder already holds DPUSYS.INI when
                                                    // diagnosis starts.
                                                    init();

                                                }

                                                @Override
                                                public void onUnZipFileFailed(Exception... e) {

                                                    Log.e("weige", "解压失败：  ");
                                                    // Reports extraction failure as code 15 with a
                                                    // localized message, and diagnosis is not started.
                                                    callback.diagFailed(activity.getString(R.string.diag_no_config_msg), 15);
                                                }

                                                @Override
                                                public void onUnZipFileing() {
                                                    Log.e("weige", "正在解压。。。。  ");
                                                }

                                            };

    public OBOInspection(Activity activity, DiagCallBack callback, CrmTerminal crmTerminal) {
        this.activity = activity;
        this.callback = callback;
        this.crmTerminal = crmTerminal;
        zipFilePaths = crmTerminal.getPath();
        tuid = crmTerminal.getCarId();
    }

    public void start() {
        unzip();
    }

    private boolean init() {
        L.e("init " + filePath);
        boolean isStart;
        DiagEnter.getInstance();
        // When DiagEnter refuses to start, init() returns false without notifying the callback.
        isStart = DiagEnter.isCanStartDiag();
        L.e(" init " + isStart);
        if (isStart) {
            DiagEnter.getInstance().startDiag(tuid, filePath, callback,
                    activity.getApplicationContext());
        }
        return isStart;
    }

    private boolean unzip() {
        File f = new File(zipFilePaths);
        L.e("zipFilePaths " + f.exists());
        // Extracts into the zip's parent directory with a trailing slash. Completion arrives
        // asynchronously in zipFileCallBack, so the return value below says nothing about success.
        UnZipFileUtils.unZipSingleFiles(zipFilePaths,
                f.getParent() + "/", tuid, zipFileCallBack);
        return false;

    }

    public void stop() {
        DiagEnter.getInstance().diagCancel();
    }



    /**
     * Copies s to t through channels. Errors are printed, not thrown, so callers only learn the
     * outcome by checking the target file.
     */
    public void fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
