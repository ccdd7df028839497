package com.renvenix.golo.inspection.parse;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo.analysis.utils.AndroidToLan;
import com.renvenix.golo.analysis.utils.ByteHexHelper;
import com.renvenix.golo.analysis.utils.PageInteractiveDataAnalysis;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.DataStreamModel;
import com.renvenix.golo.inspection.model.DiagInfoModel;
import com.renvenix.golo.inspection.model.FaultBean;
import com.renvenix.golo.inspection.model.FaultModel;
import com.renvenix.golo.inspection.model.FaultSysBean;
import com.renvenix.golo.inspection.model.SptExDataStreamIdItem;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserFaultAndDataStreamUtil {
	private static ParserFaultAndDataStreamUtil mInstance;
	private Context context;
	//是否是本地数据标志位
	public static int isLocalObd = 0;
	
	public static boolean isFirstJumStream = true;
	
	public static boolean isOBD=false;
	/**
	 * 故障码的个数
	 */
	public static int faultSize=0;
	
	private static List<String> obd_sys_str_1=new ArrayList<String>();
	
	private static List<String> obd_sys_str_2=new ArrayList<String>();
	
	private static List<String> obd_sys_str_3=new ArrayList<String>();
	
	private static List<String> obd_sys_str_4=new ArrayList<String>();
	
	private static List<String> obd_sys_str_5=new ArrayList<String>();
	
	private static List<String> obd_sys_str_6=new ArrayList<String>();
	static{
		obd_sys_str_1.add("P00");
		obd_sys_str_1.add("P01");
		obd_sys_str_1.add("P02");
		obd_sys_str_1.add("P20");
		obd_sys_str_1.add("P21");
		obd_sys_str_1.add("P22");
		obd_sys_str_1.add("P2A");
		obd_sys_str_1.add("P30");
		obd_sys_str_1.add("P31");
		obd_sys_str_1.add("P32");
		
		obd_sys_str_2.add("P03");
		obd_sys_str_2.add("P23");
		obd_sys_str_2.add("P33");
		
		obd_sys_str_3.add("P04");
		obd_sys_str_3.add("P24");
		
		obd_sys_str_4.add("P05");
		
		obd_sys_str_5.add("P06");
		obd_sys_str_5.add("P26");
		
		obd_sys_str_6.add("U1");
		obd_sys_str_6.add("U2");
		obd_sys_str_6.add("U3");
		obd_sys_str_6.add("U4");
	}
	public static ParserFaultAndDataStreamUtil getInstance(Context context){
		if(mInstance==null){
			mInstance=new ParserFaultAndDataStreamUtil(context);
		}
		return mInstance;
	}
	private ParserFaultAndDataStreamUtil (Context context){
		this.context=context;
	}
	/**
	 * 开始解析
	 * @param dataBuff
	 */
	public void startParser(byte[] dataBuff){
		try{
			isLocalObd = 0;
			ArrayList<FaultSysBean> fault_sys_List = new ArrayList<FaultSysBean>();
			ArrayList<DataStreamModel> dsList = new ArrayList<DataStreamModel>();
			faultSize=0;
			if(DiagEnter.getInstance().getDiagModel().getMode() == DiagConstant.DIAG_CLEAR_FAULT) {
				fault_sys_List = parserFaultOnkeyClear(dataBuff);
			}else if(DiagEnter.getInstance().getDiagModel().getMode() == DiagConstant.DIAG_ALL_INSPECTION || DiagEnter.getInstance().getDiagModel().getMode() == DiagConstant.DIAG_FAST_INSPECTION){
				int startIndex=6;
				byte functionOne=dataBuff[startIndex];//数据流或故障码
				startIndex++;
				int lengthOne = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex],dataBuff[startIndex+=1]});
				startIndex++;
 				byte[] buffOne=new byte[lengthOne];
				System.arraycopy(dataBuff, startIndex, buffOne, 0, buffOne.length);
				
				startIndex =9+buffOne.length;
				byte functionTwo=dataBuff[startIndex];
				startIndex++;
				int lengthTwo = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex],dataBuff[startIndex+1]});
				startIndex+=2;
				byte[] buffTwo=new byte[lengthTwo];
				System.arraycopy(dataBuff, startIndex, buffTwo, 0, buffTwo.length);
				
				if(functionOne==1){
					if(buffOne.length>0){
						fault_sys_List = parserFault(buffOne);
					}
				}else if(functionTwo==1){
					if(buffTwo.length>0){
						fault_sys_List = parserFault(buffTwo);
					}
				}
				
				if(functionOne==3){
					if(buffOne.length>0){
						dsList=parserDataStream(buffOne);
					}
				}else if(functionTwo==3){
					if(buffTwo.length>0){
						dsList=parserDataStream(buffTwo);
					}
				}}
			
			//取消本次的操作模式
			if(DiagEnter.getInstance().getDiagModel()!=null){
				if(DiagEnter.getInstance().getDiagModel().getMode() != DiagConstant.DIAG_UPGREAD_DWONLOADBIN){
					LogUtils.d("恢复golo数据流模式");
					DiagEnter.getInstance().sendStopCommand();
				}
			}
			//回调返回结果
			if(DiagEnter.getInstance().getDiagCallBack()!=null && !DiagEnter.getInstance().getUserCancel()){
				
				if(DiagEnter.getInstance().getContext()!=null){
					LogUtils.d("回调返回诊断结果");
					if(!DiagEnter.getInstance().getUserCancel()){
						DiagEnter.getInstance().getDiagCallBack().diagSuccess(DiagEnter.getInstance().getDiagModel().getMode(),listToJson(fault_sys_List,dsList));						
					}
				}
			}
		}catch (ArrayIndexOutOfBoundsException e) {
			LogUtils.e("---------->解析 parser ArrayIndexOutOfBoundsException");
			if(DiagEnter.getInstance().getContext()!=null && !DiagEnter.getInstance().getUserCancel()){
				DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
						MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),DiagConstant.DIAG_ANALYSIS_ERROR);							
			}
		}catch (IndexOutOfBoundsException e) {
			LogUtils.e("---------->解析 parser IndexOutOfBoundsException");
			if(DiagEnter.getInstance().getContext()!=null && !DiagEnter.getInstance().getUserCancel()){
				DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
						MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),DiagConstant.DIAG_ANALYSIS_ERROR);							
			}
		} catch (Exception e) {
			LogUtils.e("----------> 解析 parser diagnose result fail:" + e.getMessage());
            if(DiagEnter.getInstance().getContext()!=null && !DiagEnter.getInstance().getUserCancel()){
            	DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
                        MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),DiagConstant.DIAG_ANALYSIS_ERROR);	                	
            }
		}
	}
    /**
	 * 104协议解析故障码
	 * @param diagContent
	 * @return
	 * @throws Exception
	 */
	public ArrayList<FaultSysBean> parserFault(byte[] diagContent) throws Exception{
		LogUtils.e("-------------> 104 故障码完整数据16进制:"+ByteHexHelper.bytesToHexString(diagContent));
		LogUtils.e("-------------> 104 故障码系统个数:"+diagContent[0]+diagContent[1]);
		ArrayList<DiagInfoModel> difs = PageInteractiveDataAnalysis.parserDiagInfo104(diagContent);
		LogUtils.e("-------------> 104 故障码系统  解析完成");
		int back=0;
		SearchId searchID=new SearchId();
		byte[] obdSysID=new byte[]{-1, -1, -1, -1};
		String basePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		String obdPath=basePath;
		ArrayList<FaultSysBean> fault_sys_list=new ArrayList<FaultSysBean>();
		if(difs==null || difs.size() <= 0){
			ArrayList<FaultBean> obd_fault_1=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_2=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_3=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_4=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_5=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_6=new ArrayList<FaultBean>();
			ArrayList<FaultBean> obd_fault_7=new ArrayList<FaultBean>();
			
			ArrayList<FaultBean> car_fault_1=new ArrayList<FaultBean>();
			ArrayList<FaultBean> car_fault_2=new ArrayList<FaultBean>();
			ArrayList<FaultBean> car_fault_3=new ArrayList<FaultBean>();
			ArrayList<FaultBean> car_fault_4=new ArrayList<FaultBean>();
			
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_1")),
					obd_fault_1));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_2")),
					obd_fault_2));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_3")),
					obd_fault_3));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_4")),
					obd_fault_4));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_5")),
					obd_fault_5));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_6")),
					obd_fault_6));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_7")),
					obd_fault_7));
			
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_car_sys_child_1")),
					car_fault_1));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_car_sys_child_2")),
					car_fault_2));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_car_sys_child_3")),
					car_fault_3));
			fault_sys_list.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_car_sys_child_4")),
					car_fault_4));
		}else{
			for(int i=0;i<difs.size();i++){
				DiagInfoModel dif=difs.get(i);
				String sysID = ByteHexHelper.bytesToHexString(dif.getSysID());
				String obdStr = ByteHexHelper.bytesToHexString(obdSysID);
				String sysStr="";//系统名称
				LogUtils.e("------------->车系ID:"+ByteHexHelper.bytesToHexString(dif.getSysID()));
				if(sysID.equalsIgnoreCase(obdStr)){
						sysStr = "OBD";
						LogUtils.e("---------------> ODB 车系");
						File file_obd = context.getDir("obdfile", Context.MODE_PRIVATE);
						String fileName = "OBD_CN.GGP";
						if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
							fileName = "OBD_EN.GGP";
						}
						InputStream is = null;
						try {
							if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
			        		    /* 得到InputStream */
			        		    is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en") );
			        		} else{
			        			is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn") );
			        		}
							File file_temp = new File(file_obd, fileName);
							try{
							    if(file_temp.exists()){
							    	file_temp.delete();
							    }
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							if(!file_temp.exists()){
								FileOutputStream fos = new FileOutputStream(file_temp);
								byte[] buffer = new byte[1024];
								int len;
				        		while ((len = is.read(buffer)) != -1) {
				        			fos.write(buffer, 0, len);
				        		}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						obdPath = file_obd + "/" + fileName;
		        		File file = new File(obdPath);
		        		if(!file.exists()){
		        			LogUtils.e("---------------> ODB 文件读取失败");
		        		}
						back=searchID.ggpOpen(obdPath);
				}else{
					LogUtils.e("---------------> SGM 车系");
					String sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagEnter.getInstance().getDiagModel().getFilePath(), 
							DataStreamUtil.getInstance(context).getLanguage());
					String fileName = "SGM_CN.GGP";
					if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
						fileName = "SGM_EN.GGP";
					}
					File file_sgm = context.getDir("sgmfile", Context.MODE_PRIVATE);
					try {
						InputStream is = new FileInputStream(sgmPath);
						File file_temp = new File(file_sgm, fileName);
						try{
							if(file_temp.exists()){
								file_temp.delete();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						if(!file_temp.exists()){
							FileOutputStream fos = new FileOutputStream(file_temp);
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					back = searchID.ggpOpen(file_sgm + "/" + fileName);
				}
				LogUtils.e("---------------> open result:" + back);
				LogUtils.e("---------------> 保存的故障码个数:" + dif.getFaultIDs().size());
				if(!sysID.equalsIgnoreCase(obdStr)){
						int sys_id=(dif.getSysID()[0]&0xff)*256*256*256+(dif.getSysID()[1]&0xff)*256*256+(dif.getSysID()[2]&0xff)*256+(dif.getSysID()[3]&0xff);
						byte[] sysData=searchID.getTextFromLibReturnByte(sys_id,1);
						LogUtils.e("---------------> 系统16进制:"+ByteHexHelper.bytesToHexString(sysData));
						LogUtils.e("---------------> 系统码:"+ByteHexHelper.byteToWord(sysData));
						sysStr=ByteHexHelper.byteToWord(sysData);
				}
				ArrayList<FaultBean> fault_bean_list=new ArrayList<FaultBean>();
				String carCode = "";
				int tempCarId = -1;
				for(int j=0;j<dif.getFaultIDs().size();j++){
					byte[] temp=dif.getFaultIDs().get(j);
					if(sysID.equalsIgnoreCase(obdStr)){
						if((temp[2] & 0xF0) == 0x10){
							if(carCode.length() == 0){
								int index1 = DiagEnter.getInstance().getDiagModel().getFilePath().indexOf("VEHICLES/");
								int index2 = DiagEnter.getInstance().getDiagModel().getFilePath().lastIndexOf("/");
								if(index1 != -1 && index2 != -1 && index1 + 9 != index2){
									carCode =  DiagEnter.getInstance().getDiagModel().getFilePath().
											substring(index1 + 9, index2);
								}
							}
							if(tempCarId == -1){
								tempCarId = FaultCarIdList.getCarId(carCode);
							}
							temp[1] = (byte)tempCarId;
							dif.getFaultIDs().set(j, temp);
						}
					}
					LogUtils.e("---------------> 故障码1:"+ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)));
					String id=ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j));
					int v_id=(dif.getFaultIDs().get(j)[0]&0xff)*256*256*256+(dif.getFaultIDs().get(j)[1]&0xff)*256*256+(dif.getFaultIDs().get(j)[2]&0xff)*256+(dif.getFaultIDs().get(j)[3]&0xff);
					byte[] faultData=searchID.getTextFromLibReturnByte(v_id,6);
					LogUtils.e("---------------> 故障码16进制:"+ByteHexHelper.bytesToHexString(faultData));
					LogUtils.e("---------------> 故障码:"+ByteHexHelper.byteToWord(faultData));
					int s_id=(dif.getFaultStates().get(j)[0]&0xff)*256*256*256+(dif.getFaultStates().get(j)[1]&0xff)*256*256+(dif.getFaultStates().get(j)[2]&0xff)*256+(dif.getFaultStates().get(j)[3]&0xff);
					String faultState = "";
					String stateContent = "";
					String stateStr = ByteHexHelper.bytesToHexString(dif.getFaultStates().get(j));
					LogUtils.e("------>" + stateStr + "<-------");
					LogUtils.e("222------>" + s_id + "<-------");
					
					if(sysID.equalsIgnoreCase(obdStr)){
						switch (s_id) {
						case 3:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_3"));
							break;
						case 7:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_7"));
							break;
						case 10:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_a"));
							break;
						}
						
					}else{
						if(s_id != 0 && s_id != -1 && !stateStr.equalsIgnoreCase("FFFFFFFF")){
							byte[] haveStateFaultState=searchID.getTextFromLibReturnByte(s_id,7);
							faultState = ByteHexHelper.byteToWord(haveStateFaultState);
							LogUtils.e("---------------> 故障码状态16进制:"+ByteHexHelper.bytesToHexString(haveStateFaultState));
							LogUtils.e("---------------> 故障码状态:"+ByteHexHelper.byteToWord(haveStateFaultState));
							stateContent = faultState;
						}
					}
					
					String content = ByteHexHelper.byteToWord(faultData);
					if(content != null && !content.trim().equals("")){
						String[] faultSplit = content.split("\u0000");
                        if(faultSplit.length >= 2){
                        	fault_bean_list.add(new FaultBean(
                        			id,
                        			faultSplit[0],
                        			faultSplit[1],
                        			stateContent,
                        			""));
                        }
					}else{
						fault_bean_list.add(new FaultBean(
								id,
								ByteHexHelper.byteToWord(dif.getFaultStrs().get(j)),
								ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)),
								stateContent,
								""));
					}
				}
				searchID.ggpClose();
				if (sysID.equalsIgnoreCase(obdStr)) {
					ArrayList<FaultBean> obd_fault_1=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_2=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_3=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_4=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_5=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_6=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_7=new ArrayList<FaultBean>();
					
					for(int k=0;k<fault_bean_list.size();k++){
						FaultBean fb=fault_bean_list.get(k);
						if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_1)){
							obd_fault_1.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_2)){
							obd_fault_2.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_3)){
							obd_fault_3.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_4)){
							obd_fault_4.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_5)){
							obd_fault_5.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_6)){
							obd_fault_6.add(fb);
						} else{
							obd_fault_7.add(fb);
						}
					}
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_1")),
							obd_fault_1));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_2")),
							obd_fault_2));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_3")),
							obd_fault_3));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_4")),
							obd_fault_4));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_5")),
							obd_fault_5));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_6")),
							obd_fault_6));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_7")),
							obd_fault_7));
				} else {
					fault_sys_list.add(new FaultSysBean(
							sysStr,
							fault_bean_list));
				}
				
			}
		}
		
		return fault_sys_list;
	}
	
	class DataStreamArrayByte{
		byte[] dataStreamID;
		byte[] dataStreamVal;
	}
	
	class DataStreamCache{
		byte[] dsSystemID;
		ArrayList<DataStreamArrayByte> dataStreams;
	}
	
	private ArrayList<DataStreamArrayByte> parserValue(byte[] dsByteArray){
		int streamLength = 0;
		streamLength = DataStreamUtil.byteArray2int(new byte[]{dsByteArray[0], dsByteArray[1]});
		LogUtils.d("---------->parserValue 数据流个数:" + streamLength);
		ArrayList<DataStreamArrayByte> list = new ArrayList<DataStreamArrayByte>();
		int index = 0;
		index =2;
		for(int i=0;i<streamLength;i++){
			DataStreamArrayByte dsModel = new DataStreamArrayByte();
			byte[] id = new byte[4];
			System.arraycopy(dsByteArray, index, id, 0, id.length);
			index += id.length;
			dsModel.dataStreamID = id;
			byte[] valLengthByte = new byte[2];
			System.arraycopy(dsByteArray, index, valLengthByte, 0, valLengthByte.length);
			index += valLengthByte.length;
			int valLength = DataStreamUtil.byteArray2int(valLengthByte);
			byte[] val = new byte[valLength];
			System.arraycopy(dsByteArray, index, val, 0, val.length);
			index += val.length;
			dsModel.dataStreamVal = val;
			list.add(dsModel);
		}
		LogUtils.d("-----------------> 数据流数量:" + list.size());
		return list;
	}
	
	private ArrayList<DataStreamCache> getDataStreamList(byte[] buff){
		int sysLength=0;
		int index=0;
		sysLength=DataStreamUtil.byteArray2int(new byte[]{buff[index], buff[1]});
		index+=2;
		ArrayList<DataStreamCache> list=new ArrayList<ParserFaultAndDataStreamUtil.DataStreamCache>();
		for(int i=0;i<sysLength;i++){
			DataStreamCache dsCache = new DataStreamCache() ;
			byte[] sysID = new byte[4];
			System.arraycopy(buff, index, sysID, 0, sysID.length);
			index += sysID.length;
			dsCache.dsSystemID = sysID;
			
			int streamLength = 0;
			streamLength = DataStreamUtil.byteArray2int(new byte[]{buff[index], buff[index+1]});
			index+=2;
			LogUtils.d("---------->parserValue 数据流个数:" + streamLength);
			ArrayList<DataStreamArrayByte> dslist = new ArrayList<ParserFaultAndDataStreamUtil.DataStreamArrayByte>();
			for(int j=0;j<streamLength;j++){
				DataStreamArrayByte dsModel = new DataStreamArrayByte();
				byte[] id = new byte[4];
				System.arraycopy(buff, index, id, 0, id.length);
				index += id.length;
				dsModel.dataStreamID = id;
				byte[] valLengthByte = new byte[2];
				System.arraycopy(buff, index, valLengthByte, 0, valLengthByte.length);
				index += valLengthByte.length;
				int valLength = DataStreamUtil.byteArray2int(valLengthByte);
				byte[] val = new byte[valLength];
				System.arraycopy(buff, index, val, 0, val.length);
				index += val.length;
				dsModel.dataStreamVal = val;
				dslist.add(dsModel);
			}
			dsCache.dataStreams=dslist;
			list.add(dsCache);
		}
		
		return list;
	}

	/**
	 * 104协议解析数据流
	 * @param dataStream
	 * @return
	 * @throws Exception
	 */
	public ArrayList<DataStreamModel> parserDataStream(byte[] dataStream) throws Exception{
		ArrayList<DataStreamModel> dsList = new ArrayList<DataStreamModel>();
		ArrayList<DataStreamCache> list=getDataStreamList(dataStream);
		LogUtils.i("-------->parserDataStream   数据流系统数量:" + list.size());
		for(int j=0;j<list.size();j++){
			DataStreamCache dsCache=list.get(j);
			byte[] obdSysID = new byte[]{-1, -1, -1, -1};
			String obdSysIdStr = ByteHexHelper.bytesToHexString(obdSysID);
			String sysId = ByteHexHelper.bytesToHexString(dsCache.dsSystemID);
			LogUtils.i("-------->parserDataStream   数据流系统ID:" + sysId);

			String obdPath = "";
			SearchId searchID = new SearchId();
			//数据流列表
			ArrayList<DataStreamArrayByte> modelList = dsCache.dataStreams;
			if(obdSysIdStr.equals(sysId)){
				File file_obd = context.getDir("obdfile", Context.MODE_PRIVATE);
				String fileName = "OBD_EN.GGP";
				InputStream is = null;
				try {
					if("CN".equals(getLanguage())){
	        		    /* 得到InputStream */
	        		    is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn") );
	        		    fileName = "OBD_CN.GGP";
	        		} else{
	        			is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en") );
	        			fileName = "OBD_EN.GGP";
	        		}
					File file_temp = new File(file_obd, fileName);
					try{
					    if(file_temp.exists()){
					    	file_temp.delete();
					    }
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(!file_temp.exists()){
						FileOutputStream fos = new FileOutputStream(file_temp);
		        		byte[] buffer = new byte[1024];
		        		int len;
		        		while ((len = is.read(buffer)) != -1) {
		        			fos.write(buffer, 0, len);
		        		}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        		obdPath = file_obd + "/" + fileName;
        		File file = new File(obdPath);
        		if(!file.exists()){
        			LogUtils.e("---------------> ODB 文件读取失败");
        		}
				int back =searchID.ggpOpen(obdPath);
				LogUtils.e("---------------> open result:" + back);
				for(int i=0;i<modelList.size();i++){
					DataStreamArrayByte model = modelList.get(i);
					LogUtils.e("---------------> 数据流 1:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					LogUtils.e("---------------> 数据流Id:"+ByteHexHelper.bytesToHexString(model.dataStreamID));
					String id=ByteHexHelper.bytesToHexString(model.dataStreamID);
					int v_id = (model.dataStreamID[0]&0xff)*256*256*256+(model.dataStreamID[1]&0xff)*256*256+(model.dataStreamID[2]&0xff)*256+(model.dataStreamID[3]&0xff);
					byte[] dsData = searchID.getTextFromLibReturnByte(v_id,3);
					LogUtils.e("---------------> 数据流16进制:"+ByteHexHelper.bytesToHexString(dsData));
					LogUtils.e("---------------> 数据流:"+ByteHexHelper.byteToWord(dsData));
					LogUtils.e("---------------> 数据流值:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					LogUtils.e("---------------> 数据流值word:"+ByteHexHelper.byteToWord(model.dataStreamVal));
					
					String content = ByteHexHelper.byteToWord(dsData);
					if(content == null || "".equals(content) || content == null || content.trim().equals("")){
						content = "";
					}else{
						String[] dataSplit = content.split("\u0000");
						String value = ByteHexHelper.byteToWord(model.dataStreamVal);
						String unit = "";
						if(dataSplit.length >= 2){
							content = dataSplit[0];
							unit = dataSplit[1];
						}
						dsList.add(new DataStreamModel(
								id,
								content, 
								value,
								unit));
					
					}
				}
				searchID.ggpClose();
			}else{
				LogUtils.e("---------------> SGM 车系");
				String sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagEnter.getInstance().getDiagModel().getFilePath(), 
						DataStreamUtil.getInstance(context).getLanguage());
				LogUtils.e("---------------> SGM 车系 filepath: " + sgmPath);

				String fileName = "SGM_CN.GGP";
				if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
					fileName = "SGM_EN.GGP";
				}
				File file_sgm = context.getDir("sgmfile", Context.MODE_PRIVATE);
				try {
					InputStream is = new FileInputStream(sgmPath);
					File file_temp = new File(file_sgm, fileName);
					try{
						if(file_temp.exists()){
							file_temp.delete();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					if(!file_temp.exists()){
						FileOutputStream fos = new FileOutputStream(file_temp);
						byte[] buffer = new byte[1024];
						int len;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					}
					
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				int back=searchID.ggpOpen(file_sgm + "/" + fileName);
				LogUtils.e("---------------> open result:" + back);
				for(int i=0;i<modelList.size();i++){
					DataStreamArrayByte model = modelList.get(i);
					LogUtils.e("---------------> 数据流 1:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					LogUtils.e("---------------> 数据流Id:"+ByteHexHelper.bytesToHexString(model.dataStreamID));
					String id=ByteHexHelper.bytesToHexString(model.dataStreamID);
					int v_id = (model.dataStreamID[0]&0xff)*256*256*256+(model.dataStreamID[1]&0xff)*256*256+(model.dataStreamID[2]&0xff)*256+(model.dataStreamID[3]&0xff);
					byte[] dsData = searchID.getTextFromLibReturnByte(v_id,3);
					LogUtils.e("---------------> 数据流16进制:"+ByteHexHelper.bytesToHexString(dsData));
					LogUtils.e("---------------> 数据流:"+ByteHexHelper.byteToWord(dsData));
					LogUtils.e("---------------> 数据流值:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					LogUtils.e("---------------> 数据流值word:"+ByteHexHelper.byteToWord(model.dataStreamVal));
					
					String content = ByteHexHelper.byteToWord(dsData);
					if(content == null || "".equals(content) || content == null || content.trim().equals("")){
						content = "";
					}else{
						String[] dataSplit = content.split("\u0000");
						String value = ByteHexHelper.byteToWord(model.dataStreamVal);
						String unit = "";
						if(dataSplit.length >= 2){
							content = dataSplit[0];
							unit = dataSplit[1];
						}
						dsList.add(new DataStreamModel(
								id,
								content, 
								value,
								unit));
					
					}
				}
				searchID.ggpClose();
			}
		}
		return dsList;
	}
	/**
	 * OBD根据数据流id,获取对应数据流文字
	 * 
	 * @param dataStream
	 * @return
	 * @throws Exception
	 */
	public ArrayList<SptExDataStreamIdItem> parserOBDDataStream(byte[] dataStream) throws Exception{
		ArrayList<SptExDataStreamIdItem> dsList = new ArrayList<SptExDataStreamIdItem>();
		ArrayList<DataStreamCache> list=getDataStreamList(dataStream);
		LogUtils.i("-------->parserDataStream   数据流系统数量:" + list.size());
		for(int j=0;j<list.size();j++){
			DataStreamCache dsCache=list.get(j);
			byte[] obdSysID = new byte[]{-1, -1, -1, -1};
			String obdSysIdStr = ByteHexHelper.bytesToHexString(obdSysID);
			String sysId = ByteHexHelper.bytesToHexString(dsCache.dsSystemID);
			LogUtils.i("-------->parserDataStream   数据流系统ID:" + sysId);

			if(obdSysIdStr.equals(sysId)){
				ArrayList<DataStreamArrayByte> modelList = dsCache.dataStreams;
				SearchId searchID = new SearchId();

				File file_obd = context.getDir("obdfile", Context.MODE_PRIVATE);
				String fileName = "OBD_EN.GGP";
				InputStream is = null;
				try {
					if("CN".equals(getLanguage())){
	        		    /* 得到InputStream */
	        		    is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn") );
	        		    fileName = "OBD_CN.GGP";
	        		} else{
	        			is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en") );
	        			fileName = "OBD_EN.GGP";
	        		}
					File file_temp = new File(file_obd, fileName);
					try{
					    if(file_temp.exists()){
					    	file_temp.delete();
					    }
					}catch (Exception e) {
						e.printStackTrace();
					}
					if(!file_temp.exists()){
						FileOutputStream fos = new FileOutputStream(file_temp);
		        		byte[] buffer = new byte[1024];
		        		int len;
		        		while ((len = is.read(buffer)) != -1) {
		        			fos.write(buffer, 0, len);
		        		}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        		String obdPath = file_obd + "/" + fileName;
        		File file = new File(obdPath);
        		if(!file.exists()){
        			LogUtils.e("---------------> ODB 文件读取失败");
        		}
				int back =searchID.ggpOpen(obdPath);
				LogUtils.e("---------------> open result:" + back);
				for(int i=0;i<modelList.size();i++){
					DataStreamArrayByte model = modelList.get(i);
					LogUtils.e("---------------> 数据流 1:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					int v_id = (model.dataStreamID[0]&0xff)*256*256*256+(model.dataStreamID[1]&0xff)*256*256+(model.dataStreamID[2]&0xff)*256+(model.dataStreamID[3]&0xff);
					byte[] dsData = searchID.getTextFromLibReturnByte(v_id,3);
					LogUtils.e("---------------> 数据流16进制:"+ByteHexHelper.bytesToHexString(dsData));
					LogUtils.e("---------------> 数据流:"+ByteHexHelper.byteToWord(dsData));
					LogUtils.e("---------------> 数据流值:"+ByteHexHelper.bytesToHexString(model.dataStreamVal));
					LogUtils.e("---------------> 数据流值word:"+ByteHexHelper.byteToWord(model.dataStreamVal));
					SptExDataStreamIdItem spt=new SptExDataStreamIdItem();
					String[] str=new String[2];	
					str=ByteHexHelper.byteToWord(dsData).split(ByteHexHelper.byteToWord(new byte[1]));
					if (str.length>=2) {
						Log.e("weige", "value:   "+str[0]+" , "+str[1]);
						spt.setStreamStr(str[0]);
						spt.setStreamTextIdContent(str[1]);
					}else {
						spt.setStreamStr(ByteHexHelper.byteToWord(dsData));
						spt.setStreamTextIdContent("");
					}
					spt.setStreamState(ByteHexHelper.byteToWord(model.dataStreamVal));				
					dsList.add(spt);
				}
				searchID.ggpClose();
			}else{
				continue ;
			}
		}
		return dsList;
	}
	/**
	 * 返回当前操作系统语言
	 * @return
	 */
	public String getLanguage(){
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		return AndroidToLan.toLan(country);
	}

    /**
     * 104协议解析故障码一键清除
     * @param diagContent
     * @return
     * @throws Exception
     */
	public ArrayList<FaultSysBean> parserFaultOnkeyClear(byte[] diagContent) throws Exception{
		LogUtils.e("-------------> clear Fault故障码完整数据16进制:"+ByteHexHelper.bytesToHexString(diagContent));
		LogUtils.e("-------------> clear Fault数据长度:"+diagContent[1]+diagContent[2]);
		LogUtils.e("-------------> clear Fault 故障码系统个数:"+diagContent[3]+diagContent[4]);
		ArrayList<DiagInfoModel> difs = PageInteractiveDataAnalysis.parserDiagInfoOneKeyClear(diagContent);
		LogUtils.e("-------------> 104 故障码系统  解析完成");
		if(difs==null){
			return null;
		}
		int back=0;
		SearchId searchID=new SearchId();
		byte[] obdSysID=new byte[]{-1, -1, -1, -1};
		String basePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		String obdPath=basePath;
		ArrayList<FaultModel> fmList = new ArrayList<FaultModel>();
		ArrayList<FaultSysBean> fault_sys_list=new ArrayList<FaultSysBean>();
		for(int i=0;i<difs.size();i++){
			DiagInfoModel dif=difs.get(i);
			String sysID = ByteHexHelper.bytesToHexString(dif.getSysID());
			String obdStr = ByteHexHelper.bytesToHexString(obdSysID);
			String sysStr="";
			LogUtils.e("------------->车系ID:"+ByteHexHelper.bytesToHexString(dif.getSysID()));
			if(!sysID.equalsIgnoreCase(obdStr) || difs.size()<=1 ){
				if(sysID.equalsIgnoreCase(obdStr)){
					sysStr = "OBD";
					LogUtils.e("---------------> ODB 车系");
					File file_obd = context.getDir("obdfile", Context.MODE_PRIVATE);
					String fileName = "OBD_CN.GGP";
					if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
						fileName = "OBD_EN.GGP";
					}
					InputStream is = null;
					try {
						if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
		        		    /* 得到InputStream */
		        		    is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en") );
		        		} else{
		        			is = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn") );
		        		}
						File file_temp = new File(file_obd, fileName);
						try{
						    if(file_temp.exists()){
						    	file_temp.delete();
						    }
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						if(!file_temp.exists()){
							FileOutputStream fos = new FileOutputStream(file_temp);
							byte[] buffer = new byte[1024];
			        		int len;
			        		while ((len = is.read(buffer)) != -1) {
			        			fos.write(buffer, 0, len);
			        		}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					obdPath = file_obd + "/" + fileName;
	        		File file = new File(obdPath);
	        		if(!file.exists()){
	        			LogUtils.e("---------------> ODB 文件读取失败");
	        		}
					back=searchID.ggpOpen(obdPath);
				}else{
					LogUtils.e("---------------> SGM 车系");
					String sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagEnter.getInstance().getDiagModel().getFilePath(), 
							DataStreamUtil.getInstance(context).getLanguage());
					String fileName = "SGM_CN.GGP";
					if(!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())){
						fileName = "SGM_EN.GGP";
					}
					File file_sgm = context.getDir("sgmfile", Context.MODE_PRIVATE);
					try {
						InputStream is = new FileInputStream(sgmPath);
						File file_temp = new File(file_sgm, fileName);
						try{
							if(file_temp.exists()){
								file_temp.delete();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						if(!file_temp.exists()){
							FileOutputStream fos = new FileOutputStream(file_temp);
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						}
						
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					back = searchID.ggpOpen(file_sgm + "/" + fileName);
				}
				LogUtils.e("---------------> open result:" + back);
				LogUtils.e("---------------> 保存的故障码个数:" + dif.getFaultIDs().size());
				if(!sysID.equalsIgnoreCase(obdStr)){
					int sys_id=(dif.getSysID()[0]&0xff)*256*256*256+(dif.getSysID()[1]&0xff)*256*256+(dif.getSysID()[2]&0xff)*256+(dif.getSysID()[3]&0xff);
					byte[] sysData=searchID.getTextFromLibReturnByte(sys_id,1);
					LogUtils.e("---------------> 系统16进制:"+ByteHexHelper.bytesToHexString(sysData));
					LogUtils.e("---------------> 系统码:"+ByteHexHelper.byteToWord(sysData));
					sysStr=ByteHexHelper.byteToWord(sysData);
				}
				ArrayList<FaultBean> fault_bean_list=new ArrayList<FaultBean>();
				for(int j=0;j<dif.getFaultIDs().size();j++){
					LogUtils.e("---------------> 故障码1:"+ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)));
					String id=ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j));
					int v_id=(dif.getFaultIDs().get(j)[0]&0xff)*256*256*256+(dif.getFaultIDs().get(j)[1]&0xff)*256*256+(dif.getFaultIDs().get(j)[2]&0xff)*256+(dif.getFaultIDs().get(j)[3]&0xff);
					byte[] faultData=searchID.getTextFromLibReturnByte(v_id,6);
					LogUtils.e("---------------> 故障码16进制:"+ByteHexHelper.bytesToHexString(faultData));
					LogUtils.e("---------------> 故障码:"+ByteHexHelper.byteToWord(faultData));
					int s_id=(dif.getFaultStates().get(j)[0]&0xff)*256*256*256+(dif.getFaultStates().get(j)[1]&0xff)*256*256+(dif.getFaultStates().get(j)[2]&0xff)*256+(dif.getFaultStates().get(j)[3]&0xff);
					String faultState = "";
					String stateContent = "";
					String stateStr = ByteHexHelper.bytesToHexString(dif.getFaultStates().get(j));
					LogUtils.e("------>" + stateStr + "<-------");
					LogUtils.e("222------>" + s_id + "<-------");
					
					if(sysID.equalsIgnoreCase(obdStr)){
						switch (s_id) {
						case 3:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_3"));
							break;
						case 7:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_7"));
							break;
						case 10:
							stateContent = context.getString(
									MResource.getIdByName(DiagEnter.getInstance().getContext(), 
											"string", 
											"fault_state_a"));
							break;
						}
						
					}else{
						if(s_id != 0 && s_id != -1 && !stateStr.equalsIgnoreCase("FFFFFFFF")){
							byte[] haveStateFaultState=searchID.getTextFromLibReturnByte(s_id,7);
							faultState = ByteHexHelper.byteToWord(haveStateFaultState);
							LogUtils.e("---------------> 故障码状态16进制:"+ByteHexHelper.bytesToHexString(haveStateFaultState));
							LogUtils.e("---------------> 故障码状态:"+ByteHexHelper.byteToWord(haveStateFaultState));
							stateContent = faultState;
						}
					}
					
					String content = ByteHexHelper.byteToWord(faultData);
					if(content == null || content.trim().equals("")){
						fault_bean_list.add(new FaultBean(
								id,
								ByteHexHelper.byteToWord(dif.getFaultStrs().get(j)),
								ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)),
								stateContent,
								""));
					}else{
						String[] faultSplit = content.split("\u0000");
                        if(faultSplit.length >= 2){
                        	//增加一键清除故障码的故障码描述
                        	fmList.add(new FaultModel(
                        			id,
                        			faultSplit[0],
                        			stateContent+" "+faultSplit[1],
                        			sysStr,
                        			ByteHexHelper.byteToInt(dif.getFaultCurrentState().get(j)) + ""));
                        	fault_bean_list.add(new FaultBean(
                        			id,
                        			faultSplit[0],
                        			faultSplit[1],
                        			stateContent,
                        			ByteHexHelper.byteToInt(dif.getFaultCurrentState().get(j)) + ""));
                        }
					}
				}
				searchID.ggpClose();
				if(sysID.equalsIgnoreCase(obdStr)){
					ArrayList<FaultBean> obd_fault_1=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_2=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_3=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_4=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_5=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_6=new ArrayList<FaultBean>();
					ArrayList<FaultBean> obd_fault_7=new ArrayList<FaultBean>();
					
					for(int k=0;k<fault_bean_list.size();k++){
						FaultBean fb=fault_bean_list.get(k);
						if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_1)){
							obd_fault_1.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_2)){
							obd_fault_2.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_3)){
							obd_fault_3.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_4)){
							obd_fault_4.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_5)){
							obd_fault_5.add(fb);
						} else if(checkStrContains(fb.code.toUpperCase(), obd_sys_str_6)){
							obd_fault_6.add(fb);
						} else{
							obd_fault_7.add(fb);
						}
					}
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_1")),
							obd_fault_1));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_2")),
							obd_fault_2));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_3")),
							obd_fault_3));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_4")),
							obd_fault_4));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_5")),
							obd_fault_5));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_6")),
							obd_fault_6));
					fault_sys_list.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_7")),
							obd_fault_7));
				} else {
					fault_sys_list.add(new FaultSysBean(
							sysStr,
							fault_bean_list));
				}
			}else{
				LogUtils.e("OBD 系统, 跳过执行下一个系统---->系统ID:" + ByteHexHelper.bytesToHexString(dif.getSysID()));
			}
		}
		return fault_sys_list;
	}
	/***
	 * 判断字符串是否包含列表中的任一子串
	 * @param val
	 * @param containsList
	 * @return
	 */
	private boolean checkStrContains(String val,List<String> containsList){
		for(int i=0;i<containsList.size();i++){
			if(val.contains(containsList.get(i))){
				return true;
			}
		}
		return false;
	}
    /**
	 * 返回数据封装格式
	 * @param faultLists  故障码列表
	 * @param dsLists   数据流列表
	 * @return json 格式的数据
	 */
	private String listToJson(ArrayList<FaultSysBean> faultLists,ArrayList<DataStreamModel> dsLists){
		String jsonString=null;
		try {
		JSONObject json=new JSONObject();      
		json.put("mode", DiagEnter.getInstance().getDiagModel().getMode());
		json.put("version", DiagEnter.getInstance().getDiagModel().getVersion());
		json.put("fSize",faultSize);
		json.put("dSize",dsLists==null?0:dsLists.size());
		JSONArray fArray = new JSONArray();
		if(faultLists!=null){
			for(int i=0;i<faultLists.size();i++){
				JSONObject sysJson = new JSONObject(); 
				sysJson.put("system", faultLists.get(i).getSys().replaceAll("\0", ""));
				JSONArray sysFaultArray=new JSONArray();
				for(int j=0;j<faultLists.get(i).getFault_list().size();j++){
					JSONObject faultJson = new JSONObject();
					faultJson.put("id", faultLists.get(i).getFault_list().get(j).getId());
					faultJson.put("code", faultLists.get(i).getFault_list().get(j).getCode());
					faultJson.put("content", faultLists.get(i).getFault_list().get(j).getFault_description().replaceAll("\0", ""));
					faultJson.put("state", faultLists.get(i).getFault_list().get(j).getFault_status().replaceAll("\0", ""));
					faultJson.put("clearState", faultLists.get(i).getFault_list().get(j).getClean_fault_status().replaceAll("\0", ""));
					sysFaultArray.put(faultJson);
				}
				sysJson.put("sysFaults", sysFaultArray);
				fArray.put(sysJson);
				}
		}
		json.put("faults", fArray);
		JSONArray dArray = new JSONArray();
		if(dsLists!=null){
			for(int k=0;k<dsLists.size();k++){
				JSONObject dataJson=new JSONObject();
				dataJson.put("id", dsLists.get(k).getId());
				dataJson.put("name", dsLists.get(k).getName().replaceAll("\0", ""));
				dataJson.put("value",dsLists.get(k).getValue().replaceAll("\0", "") );
				dataJson.put("unit", dsLists.get(k).getUnit().replaceAll("\0", ""));
				dArray.put(dataJson);
			}
		}
		json.put("datas", dArray);
		jsonString=json.toString();
		
		} catch (JSONException e) {
		}
		return jsonString;
		
	}

}
