/*
 * Turns one raw data-stream reading into display text. parserDsValue converts the item ID bytes
 * and the value bytes to integers, then a switch on the ID chooses how to show the value. It can
 * be a label picked by the value (open or close, lock or unlock, gear letters and similar), the
 * value times 0.01, or the plain decimal number. Label text is looked up by string resource name,
 * so adding an ID means adding a case and, for labels, the matching resource. The class keeps no
 * state, and each call stands alone.
 */
package com.renvenix.golo.inspection.parse;

import android.content.Context;

import com.renvenix.golo.analysis.utils.ByteHexHelper;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.MResource;

public class DataStreamValueParser {
	/**
	 * Returns a label, a scaled number or the value in decimal, chosen by the ID; if the value
	 * bytes cannot be converted, their hex form comes back instead.
	 */
	public static String parserDsValue(Context mContext,byte[] dsID, byte[] dsValue) {
		String mDsValue;
		// dsIdValue holds dsID read as an integer and picks the case below.
		// An exception from this call is not caught here.
		int dsIdValue = ByteHexHelper.intPackLength(dsID);
		// Declared outside the try so the switch can use it; the catch returns, so it is assigned
		// on every path that reaches the switch.
		int dsValueInt;
		try {
			dsValueInt = ByteHexHelper.intPackLength(dsValue);
		} catch (Exception e) {
			e.printStackTrace();
			// value cannot be read as a number: return it as hex
			mDsValue = ByteHexHelper.bytesToHexString(dsValue);
			return mDsValue;
		}
		// IDs rendered alike are grouped as fall-through cases; the same value means different
		// labels under different IDs, so the ID is checked before the value.
		switch (dsIdValue) {
		case 0x0001:// ini钥匙
		case 0x0002:// 熄火
		case 0x0008:// ACC
		case 0x0180:// 前雾灯
		case 0x0188:// 后雾灯
		case 0x0190:// 日行灯
		case 0x0198:// 中控门锁
		case 0x01E0:// 雨刮
		case 0x02A5:// EPB
		case 0x0509:// 后排右侧水平安全带锁止电磁铁
		case 0x050A:// 后排中间水平安全带锁止电磁铁
		case 0x050B:// 后排左侧水平安全带锁止电磁铁
			// Two-state items: 0 gives the close label and 1 the open label; any other value, e.g.
			// 2, gives its decimal text "2".
			switch (dsValueInt) {
			case 0:
				// The resource id is found by name through DiagEnter's singleton context, while
				// the caller's mContext turns it into text.
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_close"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_open"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		case 0x0100:
		case 0x0110:
		case 0x0120:
		case 0x0130:
		case 0x01F0:
		case 0x0290:
		case 0x0293:
		case 0x0300:
		case 0x0303:
		case 0x0305:
		case 0x030B:
		case 0x0373:
		case 0x0404:
		case 0x040C:
		case 0x040D:
		case 0x040F:
		case 0x0411:
		case 0x041E:
		case 0x041F:
		case 0x0511:
		case 0x0512:
		case 0x0513:
		case 0x0514:
		case 0x0515:
			// An int times the double 0.01 is a double, so the text always has a decimal part: 100
			// becomes "1.0", 0 becomes "0.0", and some values may show extra rounding digits.
			mDsValue = dsValueInt * 0.01 + "";
			break;
		// 0 gives the unlock label and 1 the lock label; other values print as numbers.
		case 0x0181:
		case 0x0189:
		case 0x0191:
		case 0x0199:
		case 0x050C:
		case 0x050D:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_unlock"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_lock"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// The same close/open mapping as the first group, listed as its own case.
		case 0x01B0:
		case 0x01B8:
		case 0x01C0:
		case 0x01C8:
		case 0x01D8:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_close"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_open"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the normal label, 1 the detonate label.
		case 0x0240:// 安全气囊
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_normal"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_detonate"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// This gear item has no label for 0: 1 to 4 give the P, R, N and D labels in that order,
		// so 0 or 5 print as "0" or "5".
		case 0x0281:// 档位信息
			switch (dsValueInt) {
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_gears_p"));
				break;
			case 2:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_gears_r"));
				break;
			case 3:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_gears_n"));
				break;
			case 4:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_gears_d"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the normal label, 1 the fault label.
		case 0x0295:
		case 0x029A:
		case 0x029D:
		case 0x02A1:
		case 0x02AA:
		case 0x0508:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_normal"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_fault"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the not-brake label, 1 the brake label.
		case 0x029E:
		case 0x0360:// 发动机启动制动
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_not_brake"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_brake"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the not-buckle label, 1 the buckle label.
		case 0x02C0:
		case 0x02C4:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_not_buckle"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_buckle"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the not-insert label, 1 the insertion label.
		case 0x0342:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_not_insert"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_insertion"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// Scaled the same way as the 0.01 group above, so 250 gives "2.5".
		case 0x0350:
			mDsValue = dsValueInt * 0.01 + "";
			break;
		// Labels start at 1: 1 left, 2 right, 3 center; 0 has no label and prints as "0".
		case 0x0351:
			switch (dsValueInt) {
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_left"));
				break;
			case 2:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_rigth"));
				break;
			case 3:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_center"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// Close/open mapping again: 0 close, 1 open.
		case 0x0370:
		case 0x0510:// 第三排水平安全带锁止电磁铁
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_close"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_open"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		case 0x050E:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_close"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_open"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// Six labelled values, 0 to 5; 6 or above prints as a number.
		case 0x050F:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_not_click"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_open_lock"));
				break;
			case 2:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_close_lock"));
				break;
			case 3:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_the_trunk_lock"));
				break;
			case 4:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_long_click_open_lock"));
				break;
			case 5:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_long_click_close_lock"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// 0 gives the not-depress label, 1 the depress label.
		case 0x0516:
			switch (dsValueInt) {
			case 0:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_not_depress"));
				break;
			case 1:
				mDsValue = mContext.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "datastream_parser_value_depress"));
				break;
			default:
				mDsValue = dsValueInt + "";
				break;
			}
			break;
		// Scaled by 0.01 like the groups above.
		case 0x0517:
		case 0x0518:
		case 0x051A:
			mDsValue = dsValueInt * 0.01 + "";
			break;
		// An ID in no case shows the value in decimal with no scaling, e.g. 42 gives "42".
		default:
			mDsValue = dsValueInt + "";
			break;
		}
		// mDsValue is assigned on every branch above, so one return covers them all.
		return mDsValue;
	}
}
