package com.renvenix.golo.inspection.interfaces;

/**
 * 诊断过程回调
 */
public interface DiagCallBack {

	/** 诊断完成，json 为故障码与数据流结果 */
	void diagSuccess(int mode, String json);

	/** 诊断进度 */
	void diagProgress(int progress, String title, String content, int index);

	void diagDialogDismiss();

	/** 诊断失败，code 见 DiagConstant 及 DiagnoseService 的连接状态码 */
	void diagFailed(String msg, int code);

	/** 连接状态提示 */
	void diagDialogShow(String msg, int flag);

	/** 设备列表界面按了返回键 */
	void diagBackPressed();
}
