/*
 * Parses and builds the framed packets exchanged with the diagnostic side. Each packet has a
 * two-byte length that counts the whole packet, a one-byte sequence number, a one-byte type and
 * the payload. dataUtil splits an incoming buffer into a PageInteractiveData, and the per-message
 * methods decode its payload into a name, a dialog, fault lists or clear-code counts. feedbackData
 * wraps a reply payload under the sequence number and type taken from a PageInteractiveData. The
 * two fault-list parsers walk the payload with a running offset and add each fault count to the
 * shared static ParserFaultAndDataStreamUtil.faultSize; getGGPPath separately searches one
 * directory for a matching .ggp file.
 */
package com.renvenix.golo.analysis.utils;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.DiagInfoModel;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class PageInteractiveDataAnalysis {

    private static final boolean D = false;

    /**
     * 接收数据处理
     */
    public static PageInteractiveData dataUtil(byte[] buffer) {
        /**
         * *****************诊断包协议格式*****************
         *
         * 2bytes 包长度
         * 1byte 包序号
         * 1byte 包类型
         * 长度<=255字节内容（保留字符串完整性）//此处要注意
         *
         ** *****************诊断包协议格式*****************
         */

        PageInteractiveData uiData = new PageInteractiveData();

        int bufferLen = buffer.length;

        // At least three bytes are required before the length is read; the packageLen check below
        // then guarantees buffer[3] exists, since it demands packageLen >= 4 and bufferLen >=
        // packageLen.
        if (bufferLen > 2) {

            byte[] data = new byte[2];
            data[0] = buffer[0];
            data[1] = buffer[1];
            // packageLen counts the four header bytes too, matching feedbackData, which writes
            // data.length + 4 into this field.
            int packageLen = ByteHexHelper.intPackLength(data);

            // A packet shorter than its header, or longer than what arrived, is left unparsed and
            // the object comes back with nothing set. Bytes past packageLen are ignored: a 10-byte
            // buffer whose length field gives 6 yields id buffer[2], type buffer[3] and data
            // buffer[4..5].
            if (packageLen >= 4 && bufferLen >= packageLen) {

                //获取pageId
                // Stored as the raw byte so feedbackData can echo it unchanged.
                uiData.setPackageId(buffer[2]);

                //获取pageType
                int packageType = ByteHexHelper.byteToInt(buffer[3]);
                uiData.setPackageType(packageType);

                //获取pageData
                byte[] temp = new byte[packageLen - 4];
                // A header-only packet (packageLen 4) gives an empty data array rather than null.
                int index = 0;
                for (int i = 4; i < packageLen; i++) {
                    temp[index] = buffer[i];
                    index++;
                }

                uiData.setData(temp);

            }
        }
        // A fresh object is returned even when parsing was skipped, never null.
        return uiData;
    }

    /**
     * 反馈数据
     *
     * @param data
     * @param uiData
     * @return
     */
    public static byte[] feedbackData(byte[] data,
                                      PageInteractiveData uiData) {

        // A null payload is treated as empty, so the reply is the 4-byte header alone with length
        // 4.
        if (data == null) {
            data = new byte[0];
        }

        byte pageId = uiData.getPackageId();//包序号--页号
        byte pageType = ByteHexHelper.intToHexByte(uiData.getPackageType());//包类型--页类型
        // The length written includes the 4 header bytes: a 3-byte payload gives length 7 and a
        // 7-byte array. Only the first two bytes of the converted length are used.
        byte[] pageLen = ByteHexHelper.hexStringToBytes(ByteHexHelper.packLength(data.length + 4));

        byte[] feedbackDatas = new byte[data.length + 4];
        feedbackDatas[0] = pageLen[0];
        feedbackDatas[1] = pageLen[1];
        feedbackDatas[2] = pageId;
        feedbackDatas[3] = pageType;

        //组织反馈数据
        int index = 0;
        for (int i = 4; i < data.length + 4; i++) {
            feedbackDatas[i] = data[index];
            index++;
        }

        return feedbackDatas;
    }

    /**
     * Spt_GGP_Name(26) 26号消息处理方法
     */
    public static String Spt_GGP_Name26(PageInteractiveData uiData) {
        byte[] GGPData = uiData.getData();
        // Each payload byte becomes two hex characters, which is why the scan below steps by 2 and
        // starts only at even offsets.
        String dataStr = ByteHexHelper.bytesToHexString(GGPData);
        // Only the bytes before the first 00 byte are kept; the match is made on whole bytes, so
        // bytes 41 A0 0B keep all three, and a name of 00 bytes alone is empty.
        for (int i = 0; i < dataStr.length(); i += 2) {
            if (dataStr.startsWith("00", i)) {
                dataStr = dataStr.substring(0, i);
                break;
            }
        }
        // An odd length gets a trailing 0 so it ends on a whole byte.
        if (dataStr.length() % 2 == 1) {
            dataStr = dataStr + "0";
        }
        return ByteHexHelper.hexStringToWord(dataStr);
    }

    /**
     * 以00为分隔符切分十六进制字符串，空段记为"---"
     */

    public static String[] separateString(String hexString) {
        String[] sep;
        // Walks the hex text one byte (two characters) at a time; at each 00 it appends the text
        // since the previous separator, or "---" if that is empty, then a space, and on the last
        // byte it appends whatever follows the last 00. Splitting on spaces drops trailing empty
        // parts, so "41004200" gives ["41","42"] and "0041" gives ["---","41"]; null or empty
        // input gives an empty array.
        if (hexString != null && hexString.length() > 0) {
            StringBuffer strB = new StringBuffer();
            int hexStrLen = hexString.length();
            int flag = 0;
            String content;
            for (int i = 0; i < hexStrLen / 2; i++) {
                if (hexString.substring(i * 2, i * 2 + 2)
                        .equalsIgnoreCase("00")) {
                    content = hexString.substring(flag, i * 2);
                    if (content == null || content.length() <= 0) {
                        content = "---";
                    }
                    strB.append(content);
                    // flag marks the character just past the latest 00, where the next segment
                    // begins.
                    flag = (i + 1) * 2;
                    strB.append(" ");
                }
                // On the last whole byte the tail after the final 00 is added; if the text ends in
                // 00 this tail is empty and the split discards it.
                if (i == hexStrLen / 2 - 1) {
                    strB.append(hexString.substring(flag));
                }
            }
            sep = strB.toString().split(" ");
        } else {
            sep = new String[0];
        }
        return sep;
    }

    /**
     * 解析spt_messageBox_text(6) 6号消息
     */
    public static String[] spt_messageBox_text6(PageInteractiveData uiData) {

        //sList --> 0: dialogType, 1: dialogTitle, 2:dialogContent
        String[] sList = new String[3];

        byte[] data = uiData.getData();
        int dataLen = data.length;
        // With an empty payload nothing is filled, so all three entries stay null.
        if (dataLen > 0) {
            // The first payload byte is the dialog type, kept as decimal text; the remaining bytes
            // hold title and content separated by 00, e.g. 01 41 00 42 gives type "1", title from
            // 41 and content from 42.
            int dialogType = ByteHexHelper.byteToInt(data[0]);

            sList[0] = String.valueOf(dialogType);

            byte[] dialogData = new byte[dataLen - 1];

            for (int i = 0; i < dataLen - 1; i++) {
                dialogData[i] = data[i + 1];
            }
            String dData;
            if (dialogData.length > 0) {
                // 以00做为分隔符切割
                dData = ByteHexHelper.bytesToHexString(dialogData);
                String[] datas = separateString(dData);

                // Segments are taken in pairs of title and content; each pair overwrites both
                // entries, so the last pair is what is returned, and diagFailed runs once per
                // pair. A "---" title or a missing or "---" content becomes "".
                for (int i = 0; i < datas.length; i += 2) {
                    if (datas[i].equalsIgnoreCase("---")) {
                        sList[1] = "";
                    } else {
                        String dialogTitle = ByteHexHelper
                                .hexStringToWord(datas[i]);
                        sList[1] = dialogTitle;
                    }
                    if (i + 1 >= datas.length || datas[i + 1].equalsIgnoreCase("---")) {
                        sList[2] = "";
                    } else {
                        String dialogContent = ByteHexHelper
                                .hexStringToWord(datas[i + 1]);
                        sList[2] = dialogContent;
                    }
                    // 收到消息框即按序列号错误结束诊断
                    LogUtils.e("case 6 diaglog: " + sList[2] + " ,type: " + dialogType);
                    DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_serialno_error")), DiagConstant.DIAG_SERIALNO_ERROR);

                }
            }
        }
        return sList;
    }

    /**
     * 104号消息的诊断信息解析
     */
    public static ArrayList<DiagInfoModel> parserDiagInfo104(byte[] data) {

        LogUtils.e("------------>全部数据:" + ByteHexHelper.bytesToHexString(data));

        ArrayList<DiagInfoModel> difs = new ArrayList<DiagInfoModel>();

        // Layout: a 2-byte system count, then per system a 4-byte ID, a 1-byte type and a 2-byte
        // fault count, then per fault a 4-byte ID, a 4-byte state, a 2-byte string length and that
        // many string bytes. Any short read returns the list built so far, and the system being
        // read when data runs out is not added.
        if (data == null || data.length < 2) {
            return difs;
        }

        LogUtils.e("------------> a1:" + data[0] + "  -->a2:" + data[1]);

        //获取系统数量
        byte[] sys = new byte[2];
        sys[0] = data[0];
        sys[1] = data[1];
        int sysNumber = ByteHexHelper.intPackLength(sys);

        // begin is the running read offset, moved past every field as it is read.
        int begin = sys.length;

        LogUtils.e("------------> 系统数量:" + sysNumber + "  -->begin:" + begin);

        for (int i = 0; i < sysNumber; i++) {

            // 5 bytes cover the ID and type read next; the fault count gets its own check below.
            if (data.length - begin < 5) {
                return difs;
            }

            DiagInfoModel dif = new DiagInfoModel();

            //获取系统ID
            LogUtils.e("------------ 系统ID -->begin:" + begin);

            byte[] sysID = new byte[4];
            System.arraycopy(data, begin, sysID, 0, sysID.length);
            begin += sysID.length;
            dif.setSysID(sysID);

            LogUtils.e("------------ 系统ID -->end:" + begin);

            //获取系统类型
            byte sysType = data[begin];
            begin += 1;
            dif.setSysType(sysType);

            LogUtils.e("------------ 系统类型 -->end:" + begin);

            if (data.length - begin < 2) {
                return difs;
            }

            //获取故障码数量
            byte[] fault = new byte[2];
            System.arraycopy(data, begin, fault, 0, fault.length);
            int faultNumber = ByteHexHelper.intPackLength(fault);
            begin += fault.length;
            dif.setFaultNumber(fault);

            // The shared total is raised before the faults are read, so it counts faults even when
            // the data runs out partway through them.
            ParserFaultAndDataStreamUtil.faultSize += faultNumber;

            LogUtils.e("------------> 故障码数量:" + faultNumber + "  -->begin:" + begin);

            for (int j = 0; j < faultNumber; j++) {
                // 10 bytes cover fault ID, state and string length; the string itself is checked
                // once its length is known.
                if (data.length - begin < 10) {
                    return difs;
                }
                //获取故障码ID
                byte[] faultID = new byte[4];
                System.arraycopy(data, begin, faultID, 0, faultID.length);
                begin += faultID.length;
                LogUtils.e("------------ 故障码ID :" + ByteHexHelper.bytesToHexString(faultID));
                dif.addFaultID(faultID);

                LogUtils.e("------------ 故障码ID -->end:" + begin);

                //获取故障码状态
                byte[] faultState = new byte[4];
                System.arraycopy(data, begin, faultState, 0, faultState.length);
                begin += faultState.length;
                dif.addfaultState(faultState);

                LogUtils.e("------------ 故障码状态 -->end:" + begin);

                //获取字符串长度
                byte[] strNumberByte = new byte[2];
                System.arraycopy(data, begin, strNumberByte, 0, strNumberByte.length);
                begin += strNumberByte.length;
                dif.addFaultLength(strNumberByte);

                LogUtils.e("------------ 字符串长度 -->end:" + begin);

                int strNum;
                LogUtils.e("------------ 字符串16进制 :" + ByteHexHelper.bytesToHexString(strNumberByte));


                strNum = ByteHexHelper.intPackLength(strNumberByte);

                LogUtils.e("------------ 字符串长度 :" + strNum);

                // A string length beyond the remaining bytes stops the parse here rather than
                // reading past the end of data.
                if (strNum < 0 || strNum > data.length - begin) {
                    return difs;
                }

                //获取字符串内容
                byte[] faultStrContent = new byte[strNum];
                System.arraycopy(data, begin, faultStrContent, 0, faultStrContent.length);
                begin += faultStrContent.length;
                dif.addFaultStr(faultStrContent);

                LogUtils.e("------------ 字符串 -->end:" + begin);
            }
            // A system with zero faults skips the inner loop and is still added.
            difs.add(dif);
        }
        return difs;
    }

    /**
     * 获取文件名包含lanId.ggp的文件路径
     */

    public static String getGGPPath(String filePath, String lanId) {
        String ggpPath = "";
        File file = new File(filePath);
        File[] files = file.listFiles();
        // listFiles returns null when filePath is not a readable directory, so "" is returned
        // then, as it is when no name matches.
        if (files == null) {
            return ggpPath;
        }

        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();

            // The match is case-insensitive and by substring, so lanId "en" matches "main_EN.GGP"
            // and also "xen.ggp.bak"; the first match in listFiles order wins, and that order is
            // not specified.
            if (name.toLowerCase().contains(lanId.toLowerCase() + ".ggp")) {
                ggpPath = files[i].getAbsolutePath();
                break;
            }
        }
        return ggpPath;
    }

    /**
     * 处理一键清码
     */
    public static ArrayList<DiagInfoModel> parserDiagInfoOneKeyClear(byte[] data) {

        LogUtils.e("------------>全部数据:" + ByteHexHelper.bytesToHexString(data));

        ArrayList<DiagInfoModel> difs = new ArrayList<DiagInfoModel>();

        // Same walk as parserDiagInfo104 but the first 9 bytes are skipped unread, each system
        // carries an extra state byte and each fault an extra current-state byte; 11 bytes is the
        // least that holds the skipped bytes plus the system count.
        if (data == null || data.length < 11) {
            return difs;
        }

        LogUtils.e("------------> a1:" + data[0] + "  -->a2:" + data[1]);

        //获取系统数量
        byte[] sys = new byte[2];
        sys[0] = data[9];
        sys[1] = data[10];
        int sysNumber = ByteHexHelper.intPackLength(sys);

        // 9 skipped bytes plus the 2-byte count put the first system at offset 11.
        int begin = sys.length + 9;

        LogUtils.e("------------> 系统数量:" + sysNumber + "  -->begin:" + begin);

        for (int i = 0; i < sysNumber; i++) {

            // 6 bytes cover ID, type and state.
            if (data.length - begin < 6) {
                return difs;
            }

            DiagInfoModel dif = new DiagInfoModel();

            //获取系统ID
            LogUtils.e("------------ 系统ID -->begin:" + begin);

            byte[] sysID = new byte[4];
            System.arraycopy(data, begin, sysID, 0, sysID.length);
            begin += sysID.length;
            dif.setSysID(sysID);

            LogUtils.e("------------ 系统ID -->end:" + begin);

            //获取系统类型
            byte sysType = data[begin];
            begin += 1;
            dif.setSysType(sysType);

            LogUtils.e("------------ 系统类型 -->end:" + begin);


            //获取系统状态
            byte sysState = data[begin];
            begin += 1;
            dif.setSysState(sysState);

            if (data.length - begin < 2) {
                return difs;
            }

            //获取故障码数量
            byte[] fault = new byte[2];
            System.arraycopy(data, begin, fault, 0, fault.length);
            int faultNumber = ByteHexHelper.intPackLength(fault);
            begin += fault.length;
            dif.setFaultNumber(fault);

            ParserFaultAndDataStreamUtil.faultSize += faultNumber;

            LogUtils.e("------------> 故障码数量:" + faultNumber + "  -->begin:" + begin);

            // A system with zero faults is added as it is, and the next system is read.
            if (faultNumber == 0) {
                difs.add(dif);
                continue;
            }

            for (int j = 0; j < faultNumber; j++) {
                // 11 bytes cover fault ID, state, current state and string length.
                if (data.length - begin < 11) {
                    return difs;
                }
                //获取故障码ID
                byte[] faultID = new byte[4];
                System.arraycopy(data, begin, faultID, 0, faultID.length);
                begin += faultID.length;
                LogUtils.e("------------ 故障码ID :" + ByteHexHelper.bytesToHexString(faultID));
                dif.addFaultID(faultID);

                LogUtils.e("------------ 故障码ID -->end:" + begin);

                //获取故障码状态
                byte[] faultState = new byte[4];
                System.arraycopy(data, begin, faultState, 0, faultState.length);
                begin += faultState.length;
                dif.addfaultState(faultState);

                LogUtils.e("------------ 故障码状态 -->end:" + begin);

                // 获取故障码当前状态
                byte faultCurrentState = data[begin];
                begin += 1;
                dif.addFaultCurrentState(faultCurrentState);

                //获取字符串长度
                byte[] strNumberByte = new byte[2];
                System.arraycopy(data, begin, strNumberByte, 0, strNumberByte.length);
                begin += strNumberByte.length;
                dif.addFaultLength(strNumberByte);

                LogUtils.e("------------ 字符串长度 -->end:" + begin);

                int strNum;
                LogUtils.e("------------ 字符串16进制 :" + ByteHexHelper.bytesToHexString(strNumberByte));


                strNum = ByteHexHelper.intPackLength(strNumberByte);

                LogUtils.e("------------ 字符串长度 :" + strNum);

                if (strNum < 0 || strNum > data.length - begin) {
                    return difs;
                }

                //获取字符串内容
                byte[] faultStrContent = new byte[strNum];
                System.arraycopy(data, begin, faultStrContent, 0, faultStrContent.length);
                begin += faultStrContent.length;
                dif.addFaultStr(faultStrContent);

                LogUtils.e("------------ 字符串 -->end:" + begin);
            }
            difs.add(dif);
        }
        return difs;
    }


    /**
     * OBD一键清码解析data
     */
    public static int[] parserOBDDiagInfoOneKeyClear(byte[] data) {
        // Result slots: [0] systems in state 0, [1] state 1, [2] state 2, [3] state -1 (byte FF);
        // other states are not counted, and input under 11 bytes returns all zeros.
        int[] sResult = new int[4];

        int state0Count = 0;
        int state1Count = 0;
        int state2Count = 0;
        int stateMinus1Count = 0;

        LogUtils.e("------------>全部数据:" + ByteHexHelper.bytesToHexString(data));

        if (data == null || data.length < 11) {
            return sResult;
        }

        //获取系统数量
        byte[] sys = new byte[2];
        sys[0] = data[9];
        sys[1] = data[10];
        int sysNumber = ByteHexHelper.intPackLength(sys);

        int begin = sys.length + 9;

        LogUtils.e("------------> 系统数量:" + sysNumber + "  -->begin:" + begin);

        // Each system is read as only ID, type and state, 6 bytes, with no fault data skipped, so
        // the next system starts right after the state byte. A short record ends the loop keeping
        // the counts so far; e.g. count 2 with states 00 and FF gives {1,0,0,1}.
        for (int i = 0; i < sysNumber; i++) {

            if (data.length - begin < 6) {
                break;
            }

            DiagInfoModel dif = new DiagInfoModel();

            //获取系统ID
            LogUtils.e("------------ 系统ID -->begin:" + begin);

            byte[] sysID = new byte[4];
            System.arraycopy(data, begin, sysID, 0, sysID.length);
            begin += sysID.length;
            dif.setSysID(sysID);

            LogUtils.e("------------ 系统ID -->end:" + begin);

            //获取系统类型
            byte sysType = data[begin];
            begin += 1;
            dif.setSysType(sysType);

            LogUtils.e("------------ 系统类型 -->end:" + begin);


            //获取系统状态
            byte sysState = data[begin];
            begin += 1;
            dif.setSysState(sysState);

            LogUtils.e("------------ 清码状态 -->end:" + begin);

            // sysState is a signed byte, so case -1 is the byte FF.
            switch (sysState) {
                case -1:
                    stateMinus1Count++;
                    break;
                case 0:
                    state0Count++;
                    break;
                case 1:
                    state1Count++;
                    break;
                case 2:
                    state2Count++;
                    break;
                default:
                    break;
            }

        }
        sResult[0] = state0Count;
        sResult[1] = state1Count;
        sResult[2] = state2Count;
        sResult[3] = stateMinus1Count;
        return sResult;
    }

}
