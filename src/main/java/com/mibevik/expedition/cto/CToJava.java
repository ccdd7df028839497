/*
 * Bridges a native diagnostic layer and a Bluetooth link. The exchange methods frame a command,
 * send or read it on a worker thread, check the reply's length field and return its payload bytes.
 * getProtData parses packets passed in from the native side and builds the bytes to send back. The
 * exchanges share the static BluetoothChatService.readData string: each clears it before starting
 * and reads it after its worker thread ends, so exchanges are not meant to overlap. When the link
 * is connected, each exchange reports 0 or -14 through StdJni.setStateCode. When it is not, the
 * exchange returns null.
 */
package com.mibevik.expedition.cto;

import com.renvenix.golo.analysis.utils.Analysis;
import com.renvenix.golo.analysis.utils.AndroidToLan;
import com.renvenix.golo.analysis.utils.Bridge;
import com.renvenix.golo.analysis.utils.ByteHexHelper;
import com.renvenix.golo.analysis.utils.OrderMontage;
import com.renvenix.golo.analysis.utils.PageInteractiveData;
import com.renvenix.golo.analysis.utils.PageInteractiveDataAnalysis;
import com.renvenix.golo.analysis.utils.ReadByteData;
import com.renvenix.golo.analysis.utils.WriteByteData;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.utils.log.LogUtils;
import com.mibevik.expedition.ndk.StdJni;

import java.util.Locale;

/*************************************************************************************************************************
 * this class is communicate with C++ , and include Reading and writing data to the vehicle and car vendor information.
 * Some of the functions here is to C + + interface, which will call and use these functions in the C + +
 *************************************************************************************************************************/


public class CToJava {

	/*****************************************************************************************************
	 * 用来跟C++交互的本地方法，发送指令并等待接收返回的数据
	 * @param sendBuffer
	 * @param sendDataLength
	 * @param receiveBuffer
	 * @param receiveBufferLength
	 * @param maxWaitTime
	 * @return
	 *****************************************************************************************************/
	public static byte[] WriteAndRead(byte[] sendBuffer,
			int sendDataLength, byte[] receiveBuffer, int receiveBufferLength,
			int maxWaitTime) {
		// Raises the shared DiagEnter.isDelay flag; getProtData lowers it again when a progress
		// packet of type 0x67 arrives.
		DiagEnter.isDelay = true;
		LogUtils.e("---------->  1  <-----------DiagEnter.isDelay= " + DiagEnter.isDelay);
		byte[] dataRet = null; // 用返回的数据数组传递返回的结果

				StdJni stdJni = new StdJni();


				LogUtils.v("延迟时间为：   " + maxWaitTime);
				// =================================================
				String backOrder = "";
				LogUtils.e("---------->  2  <-----------");
				LogUtils.e("---------->  3  <-----------");
				// sendDataLength, receiveBuffer and receiveBufferLength are never read, so the
				// whole sendBuffer is framed and the reply comes back in a new array.
				byte[] sendOrder = OrderMontage.smartBox2701No(sendBuffer);
				LogUtils.e("---------->  4  <-----------");
				// 蓝牙状态 3 为已连接
				if (BluetoothChatService.getInstance().getState() == DiagnoseService.CONNECT_SUCCESS) {
					LogUtils.e("---------->  5  <-----------");
					BluetoothChatService.getInstance().setWaitTime(maxWaitTime);
					LogUtils.e("---------->  6  <-----------");
					if (sendOrder.length > 0) {
						LogUtils.e("---------->  7  <-----------");
						Bridge bridge = new Bridge();
						LogUtils.e("---------->  8  <-----------");
						Runnable runnable = new WriteByteData(bridge, sendOrder);
						// Clears the shared reply string before the writer thread starts, so a
						// reply left over from an earlier exchange is not taken as this one's.
						BluetoothChatService.readData = "";
						LogUtils.e("---------->  9  <-----------");
						Thread t = new Thread(runnable);
						t.start();
						try {
							// Blocks until the writer thread finishes; if interrupted, the trace
							// is printed and whatever readData holds at that moment is used.
							t.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						backOrder = BluetoothChatService.readData;
						LogUtils.e("---------->  10  <-----------");
					}
					LogUtils.e("---------->  11  <-----------");
					// 检验返回的数据有效性
					if (!Analysis.analysisData(sendOrder,
							ByteHexHelper.hexStringToBytes(backOrder))) {
						LogUtils.e("---------->  12  <-----------");
						backOrder = null;
					}
					LogUtils.e("---------->  13  <-----------");
					// ---------------------------如果返回的数据正常初始化成功
					if (hasDataLength(backOrder, 1, 7)) {
						LogUtils.e("---------->  16  <-----------");
						stdJni.setStateCode(0);
						LogUtils.e("---------->  17  <-----------");
						// 得到范围数据长度
						String backOrderLengthStr = backOrder.substring(8, 12);
						int backOrderLength = ByteHexHelper
								.intPackLength(backOrderLengthStr)-1;
						LogUtils.e("---------->  17.5  <-----------");
						dataRet = new byte[backOrderLength];// 用返回的数据数组传递返回的结果
						
						LogUtils.e("---------->  18  <-----------");
						// 返回的指令数据
						byte[] allOrder = ByteHexHelper.hexStringToBytes(backOrder);
						int index = 0;
						LogUtils.e("---------->  19  <-----------");
						// Copies payload bytes starting at byte index 7 of the decoded reply; with
						// a field of 10 this copies indices 7 to 15.
						for (int i = 7; i < (backOrderLength+7); i++) {
							dataRet[index] = allOrder[i];
							index++;
						}
						LogUtils.e("---------->  20  <-----------");
					} else {// ---------------------------如果返回的数据不正常
						LogUtils.e("---------->  14  <-----------");
						// -14 marks an invalid or missing reply, and the caller gets an empty
						// array instead of null.
						stdJni.setStateCode(-14);
						dataRet = new byte[0];
						LogUtils.e("---------->  15  <-----------");
					}
					LogUtils.e("---------->  21  <-----------");
				}
				return dataRet;
	}
	
	/**
	 ****************************************************************************************************
	 * 封装好指令后发送，待接收完数据再返回
	 * @param sendBuffer
	 * @param sendDataLength
	 * @param receiveBuffer
	 * @param receiveBufferLength
	 * @param maxWaitTime
	 * @return
	 ****************************************************************************************************
	 */
	public static byte[] WriteAndRead2701(byte[] sendBuffer,
										  int sendDataLength, byte[] receiveBuffer, int receiveBufferLength,
										  int maxWaitTime) {
		byte[] dataRet = null;// 用返回的数据数组传递返回的结果
		
				StdJni stdJni = new StdJni();
			
				// =================================================
				String backOrder = "";
				// Performs the same exchange as WriteAndRead but frames with
				// OrderMontage.smartBox2701, does not check the reply against the sent command,
				// and leaves isDelay unchanged.
				byte[] sendOrder = OrderMontage.smartBox2701(sendBuffer);
				
				// 蓝牙状态 3 为已连接
				if (BluetoothChatService.getInstance().getState() == DiagnoseService.CONNECT_SUCCESS) {
					BluetoothChatService.getInstance().setWaitTime(maxWaitTime);
					if (sendOrder.length > 0) {
						Bridge bridge = new Bridge();
						Runnable runnable = new WriteByteData(bridge, sendOrder);
						BluetoothChatService.readData = "";
						Thread t = new Thread(runnable);
						t.start();

						try {
							t.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						backOrder = BluetoothChatService.readData;
					}
					
						//---------------------------如果返回的数据正常初始化成功
						if(hasDataLength(backOrder, 3, 9)){
							
							stdJni.setStateCode(0);
							
							// 得到范围数据长度
							String backOrderLengthStr = backOrder.substring(8, 12);
							int backOrderLength = ByteHexHelper
									.intPackLength(backOrderLengthStr)-3;

							
							dataRet = new byte[backOrderLength];// 用返回的数据数组传递返回的结果

							//返回的指令数据
							byte[] allOrder = ByteHexHelper.hexStringToBytes(backOrder);
							int index = 0;
							for (int i = 9; i < (backOrderLength+9); i++) {
								dataRet[index] = allOrder[i];
								index++;
							}
							
						}
					//---------------------------如果返回的数据不正常
					else{
						
						stdJni.setStateCode(-14);
						dataRet = new byte[0];
					}
					
				}
		return dataRet;
	}

	

	
	/*******************************************************************************************
	 * 用来跟C++交互的本地方法，只接收数据，在设定的等待时间内读取返回的数据
	 *@param receiveBuffer
	 *@param receiveBufferLength
	 *@param maxWaitTime
	 *@return
	 ********************************************************************************************
	 */
	public static byte[] ReceiveDataByTime(byte[] receiveBuffer,
			int receiveBufferLength, int maxWaitTime) {
		byte[] dataRet = null;

		StdJni stdJni = new StdJni();

		String backOrder = "";
		// 蓝牙状态 3 为已连接
		if (BluetoothChatService.getInstance().getState() == DiagnoseService.CONNECT_SUCCESS) {
			BluetoothChatService.getInstance().setWaitTime(maxWaitTime);
			Bridge bridge = new Bridge();
			// Only reads, with no command sent; it uses the same 9-byte header and minus-3 length
			// rule as WriteAndRead2701 and returns null when not connected.
			Runnable runnable = new ReadByteData(bridge);//读数据指令
			BluetoothChatService.readData = "";
			Thread t = new Thread(runnable);
			t.start();

			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			backOrder = BluetoothChatService.readData;

			//---------------------------如果返回的数据正常初始化成功
			if(hasDataLength(backOrder, 3, 9)){
				stdJni.setStateCode(0);
				
				// 得到范围数据长度
				String backOrderLengthStr = backOrder.substring(8, 12);
				int backOrderLength = ByteHexHelper
						.intPackLength(backOrderLengthStr)-3;

				
				dataRet = new byte[backOrderLength];// 用返回的数据数组传递返回的结果
				
				//返回的指令数据
				byte[] allOrder = ByteHexHelper.hexStringToBytes(backOrder);
				int index = 0;
				for (int i = 9; i < (backOrderLength+9); i++) {
					dataRet[index] = allOrder[i];
					index++;
				}
			
			// ---------------------------如果返回的数据不正常
			}else{
				stdJni.setStateCode(-14);
				dataRet = new byte[0];
			}
			
		}

		return dataRet;
	}

	/*******************************************************************************************************
	 * 此方法在异步交互中用到
	 * @param databuffer
	 * @return
	 *******************************************************************************************************
	 */
	public static byte[] getProtData(byte[] databuffer) {
		// Any exception while parsing or answering is logged and turns into a null reply, such as
		// a progress packet whose data is shorter than two bytes.
		try{
		LogUtils.d("CToJava------------>蓝牙反馈信息");
		byte[] strSend = null ;

			// Keeps the latest incoming packet in sendSockPage before it is parsed.
			sendSockPage = databuffer;
			PageInteractiveData dataState = PageInteractiveDataAnalysis.dataUtil(sendSockPage);
			int packageType = dataState.getPackageType();
				LogUtils.d("packageType="+packageType);
				// Each handled type builds the bytes to send back; unhandled types fall to default
				// and return null.
				switch (packageType) {
				case 5:
					LogUtils.d("CToJava--------->case 5");
					strSend = PageInteractiveDataAnalysis.feedbackData(new byte[0], dataState);
					break;
				case 6:
					// Type 6 tells the diagnostic callback, if one is registered, that the serial
					// numbers do not match, then answers with a null data array.
					PageInteractiveDataAnalysis.spt_messageBox_text6(dataState);
					if(DiagEnter.getInstance().getDiagCallBack() != null)
						DiagEnter.getInstance().getDiagCallBack().diagFailed("序列号不一致", DiagConstant.DIAG_SERIALNO_ERROR);
					byte[]  backData = null;
					strSend = PageInteractiveDataAnalysis.feedbackData(backData, dataState);
					break;
				case 10:// 异常10
						strSend = PageInteractiveDataAnalysis.feedbackData(new byte[0], dataState);
						LogUtils.d("异常10代码"+ByteHexHelper.bytesToHexString(strSend));
						break;
				case 26:{//设置策划返回路径
						String path = PageInteractiveDataAnalysis.Spt_GGP_Name26(dataState);
						LogUtils.e("path = " + path);
						strSend = PageInteractiveDataAnalysis.feedbackData(new byte[0], dataState);
						break;
					}

				// In a progress packet, the first two data bytes give the progress value, and the
				// rest is text split on the word made from a single zero byte.
				case 0x67://103  进度
						
						DiagEnter.isDelay = false;
						LogUtils.e("---------->  103  <-----------DiagEnter.isDelay= " + DiagEnter.isDelay);
						byte[] dataBuffer = dataState.getData();
						// 进度条的值
						int progress = ByteHexHelper.intPackLength(new byte[] {
								dataBuffer[0], dataBuffer[1] });
						LogUtils.e("-------------> 103 progress:" + progress);
						byte[] bytDataBuffer = new byte[(dataBuffer.length - 2)];
						System.arraycopy(dataBuffer, 2, bytDataBuffer, 0,
								bytDataBuffer.length);
						LogUtils.e("-------------> 103 content="
								+ ByteHexHelper.byteToWord(bytDataBuffer));
						String strContent = ByteHexHelper
								.byteToWord(bytDataBuffer);
						String[] datas = strContent
								.split(ByteHexHelper.byteToWord(new byte[1]));
						// With at least two parts, the first two go to diagProgress; otherwise it
						// receives empty strings.
						if(datas!=null&&datas.length>1){
							if(DiagEnter.getInstance().getDiagCallBack()!=null)
								DiagEnter.getInstance().getDiagCallBack().diagProgress(progress, datas[0], datas[1], 1);
						}else{
							if(DiagEnter.getInstance().getDiagCallBack()!=null)
								DiagEnter.getInstance().getDiagCallBack().diagProgress(progress, "", "", 1);
						}

						// The reply echoes the first four bytes of the incoming packet followed by
						// a zero byte.
						byte[] bytSend = new byte[5];

						System.arraycopy(databuffer, 0, bytSend, 0, bytSend.length - 1);
						bytSend[4] = 0;
						strSend = bytSend;
					break;
				case 104: {
					//故障码开始解析
					final byte[] diagInfo = databuffer;
					// Fault parsing runs on its own thread so this method can answer at once; the
					// reply is the first five bytes of the incoming packet unchanged.
					new Thread(){
						public void run() {
							ParserFaultAndDataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).startParser(diagInfo);
						};
					}.start();
					// 返回值

					byte[] bytFeedback = new byte[5];
					System.arraycopy(diagInfo, 0, bytFeedback, 0, bytFeedback.length);
					strSend = bytFeedback;
					break;
				}
				default:
					break;

				}

		return strSend;
		}catch (Exception e) {
			LogUtils.e("getProtData异常",e);
			return null;
		}
	}

	/**
	 * Returns false for null or for fewer than 12 hex characters, since the length field sits at
	 * characters 8 to 11. Otherwise it subtracts lengthAdjust and requires the result to fit in
	 * the decoded bytes that follow offset.
	 */
	private static boolean hasDataLength(String backOrder, int lengthAdjust, int offset) {
		if (backOrder == null || backOrder.length() < 12) {
			return false;
		}
		int length = ByteHexHelper.intPackLength(backOrder.substring(8, 12)) - lengthAdjust;
		byte[] allOrder = ByteHexHelper.hexStringToBytes(backOrder);
		return length >= 0 && allOrder != null && length <= allOrder.length - offset;
	}

	public static void getGGPname(String str) {
	}

	/**
	 * Maps the default locale's country code, not its language code, through
	 * AndroidToLan.languages.
	 */
	public static int GetLocalLanguage() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		return AndroidToLan.languages(country);
	}

	public static void notifyError(int types){
	}
	
	/**
	 * Holds the last packet passed to getProtData and is written only there.
	 */
	private static byte[] sendSockPage = null;
	private static final boolean D = false ;
	  public static Boolean haveData = false;
}
