/*
 * Estimates yearly car insurance premiums from a purchase price typed by the user. The seat
 * buttons toggle lessThanSix. Three pickers choose the third-party liability level, the glass
 * origin and the scratch cover, and each stores its choice in fields. Pressing calculate, or
 * making a pick after a price has been calculated, runs calculateInsurance. It reads the price and
 * derives each premium from fixed rates, the picked levels and resource price arrays. It writes
 * every figure to its text view, then shows the commercial subtotal and the grand total, which
 * adds the compulsory premium.
 */
package com.ralsarex.lejia.obd.insurance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险计算器
 *
 */
public class CalculateInsuranceActivity extends Activity implements View.OnClickListener{

	/**
	 * 6座以下
	 */
	private Button sixSeatsBtn;
	/**
	 * 6座以上
	 */
	private Button moreThanSixSeatsBtn;
	/**
	 * 计算按钮
	 */
	private Button calculateBtn;
	/**
	 * 车辆购置价
	 */
	private EditText carPrice;
	/**
	 * 交强险
	 */
	private TextView compulsoryInsurance;
	/**
	 * 三者险
	 */
	private TextView thirdInsurance;
	/**
	 * 三者险类型
	 */
	private TextView thirdInsuranceType;
	/**
	 * 选择三者险类型按钮
	 */
	private ImageButton thirdInsuranceBtn;
	/**
	 * 车损险
	 */
	private TextView lossInsurance;
	/**
	 * 盗抢险
	 */
	private TextView lostInsurance;
	/**
	 * 玻璃险
	 */
	private TextView glassInsurance;
	/**
	 * 玻璃险类型
	 */
	private TextView glassInsuranceType;
	/**
	 * 选择玻璃险类型
	 */
	private ImageButton glassInsuranceBtn;
	/**
	 * 自燃险
	 */
	private TextView firedInsurance;
	/**
	 * 不计免赔
	 */
	private TextView noInsurance;
	/**
	 * 车上责任
	 */
	private TextView noFaultInsurance;
	/**
	 * 车上人员责任险
	 */
	private TextView carMumberInsurance;
	/**
	 * 刮擦险
	 */
	private TextView scratchInsurance;

	/**
	 * Shows the chosen scratch cover level; the image button below opens the picker that sets
	 * scratchType and scratchPrice.
	 */
	private TextView scratchInsuranceType;
	private ImageButton scratchInsuranceBtn;
	/**
	 * 商业险合计
	 */
	private TextView businessTotal;
	/**
	 * 总计
	 */
	private TextView total;
	/**
	 * 车上人员责任险车座数
	 */
	private EditText carMumNum;

	/**
	 * 6座以下标准
	 */
	private Boolean lessThanSix = true;
	/**
	 * 三者险费用
	 */
	private String thirdPrice = "801";
	/**
	 * 三者险类型
	 */
	private int thirdType = 2;
	/**
	 * 玻璃险类型
	 */
	private int glassType = 0;
	/**
	 * 刮痕险类型
	 */
	private String scratchType = "2000";
	/**
	 * 刮痕险费用
	 */
	private String scratchPrice = "400";

	/**
	 * 车辆购置价
	 */
	private int price = 0;
	/**
	 * 交强险
	 */
	private int compulsory;
	/**
	 * 车损险
	 */
	private int loss = 0;
	/**
	 * 盗抢险
	 */
	private int lost;
	/**
	 * 玻璃险费用
	 */
	private int glassPrice;
	/**
	 * 自燃险
	 */
	private int fired;
	/**
	 * 不计免赔
	 */
	private int no;
	/**
	 * 车上责任
	 */
	private int noFault;
	/**
	 * 车上人员责任险
	 */
	private int mun;
	/**
	 * 刮擦险
	 */
	private int scratch;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_calculate_insurance);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText(R.string.calculate_insurance);

		/**
		 * 汽车座位选择
		 */
		sixSeatsBtn = (Button) findViewById(R.id.six_seats);
		moreThanSixSeatsBtn = (Button) findViewById(R.id.six_more_seats);
		/**
		 * 计算按钮
		 */
		calculateBtn =(Button) findViewById(R.id.calculate);

		sixSeatsBtn.setOnClickListener(this);
		moreThanSixSeatsBtn.setOnClickListener(this);
		calculateBtn.setOnClickListener(this);
		/**
		 * 车辆购置价
		 */
		carPrice = (EditText) findViewById(R.id.car_price);
		/**
		 * 交强险
		 */
		compulsoryInsurance = (TextView) findViewById(R.id.compulsory_insurance);
		/**
		 * 三者险
		 */
		thirdInsurance = (TextView) findViewById(R.id.third_insurance);
		thirdInsuranceType = (TextView) findViewById(R.id.third_insurance_type);
		thirdInsuranceBtn = (ImageButton) findViewById(R.id.third_insurance_btn);
		thirdInsuranceBtn.setOnClickListener(this);
		/**
		 * 车损险
		 */
		lossInsurance = (TextView) findViewById(R.id.loss_insurance);
		/**
		 * 盗抢险
		 */
		lostInsurance = (TextView) findViewById(R.id.lost_insurance);
		/**
		 * 玻璃险
		 */
		glassInsurance = (TextView) findViewById(R.id.glass_insurance);
		glassInsuranceType = (TextView) findViewById(R.id.glass_insurance_type);
		glassInsuranceBtn = (ImageButton) findViewById(R.id.glass_insurance_btn);
		glassInsuranceBtn.setOnClickListener(this);
		/**
		 * 自燃险
		 */
		firedInsurance = (TextView) findViewById(R.id.fired_insurance);
		/**
		 * 不计免赔
		 */
		noInsurance = (TextView) findViewById(R.id.no_insurance);
		/**
		 * 车上责任
		 */
		noFaultInsurance = (TextView) findViewById(R.id.no_fault_insurance);
		/**
		 * 车上人员责任险
		 */
		carMumberInsurance = (TextView) findViewById(R.id.car_mumber_insurance);
		/**
		 * 刮擦险
		 */
		scratchInsurance = (TextView) findViewById(R.id.scratch_insurance);
		scratchInsuranceType = (TextView) findViewById(R.id.scratch_insurance_type);
		scratchInsuranceBtn = (ImageButton) findViewById(R.id.scratch_insurance_btn);
		scratchInsuranceBtn.setOnClickListener(this);
		/**
		 * 商业险合计
		 */
		businessTotal = (TextView) findViewById(R.id.business_total);
		total = (TextView) findViewById(R.id.total);

		/**
		 * 车上人员责任险车座数
		 */
		carMumNum = (EditText) findViewById(R.id.car_mumber_num);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.six_seats:
				// Backgrounds change only on a real switch; the figures already shown are not
				// recomputed here, so the new seat class takes effect at the next calculation.
				if(!lessThanSix) {
					sixSeatsBtn.setBackgroundResource(R.drawable.btn_selected);
					moreThanSixSeatsBtn.setBackgroundResource(R.drawable.btn_normal);
					lessThanSix = true;
				}
				break;
			case R.id.six_more_seats:
				if(lessThanSix) {
					sixSeatsBtn.setBackgroundResource(R.drawable.btn_normal);
					moreThanSixSeatsBtn.setBackgroundResource(R.drawable.btn_selected);
					lessThanSix = false;
				}
				break;
			case R.id.calculate: {
				// An empty price field blocks the calculation and shows a toast instead.
				if (!TextUtils.isEmpty(carPrice.getText())) {
					calculateInsurance();
				} else {
					Toast.makeText(this, "请输入车俩价格", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.third_insurance_btn: {
				SelectDialog dialog = new SelectDialog(this);
				// Labels come from one array, and the fee comes from one of two arrays, chosen by
				// seat class, at the same index, so the three arrays must line up entry for entry.
				final String[] array = getResources().getStringArray(R.array.third_party_liability_insurance_six);
				final String[] arrayPrice1 = getResources().getStringArray(R.array.third_party_liability_six_money);
				final String[] arrayPrice2 = getResources().getStringArray(R.array.third_party_liability_six_money_more);
				List<String> list = new ArrayList<String>();
				for (int i = 0, j = array.length; i < j; i++) {
					list.add(array[i]);
				}
				dialog.setList(list);
				dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(int index) {
						thirdType = index;
						// The fee picked here uses the seat class of the moment;
						// calculateInsurance reads it again through thirdType, so a later seat
						// switch still gets the matching fee.
						thirdPrice = lessThanSix ? arrayPrice1[index] : arrayPrice2[index];

						StringUtils.setText(thirdInsuranceType, array[index]);
						// price becomes nonzero only once a calculation has run, so before that
						// the pick is just stored and shown as a label.
						if (price != 0) {
							StringUtils.setText(thirdInsurance, thirdPrice);
							calculateInsurance();
						}

					}
				});
				dialog.show();
			}
			break;
			case R.id.glass_insurance_btn: {
				SelectDialog dialog = new SelectDialog(this);
				final String[] array = getResources().getStringArray(R.array.car_type);
				List<String> list = new ArrayList<String>();
				for (int i = 0, j = array.length; i < j; i++) {
					list.add(array[i]);
				}
				dialog.setList(list);
				dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(int index) {
						glassType = index;
						// Index 0 of the car type array counts as imported and any other index as
						// domestic.
						StringUtils.setText(glassInsuranceType,glassType == 0 ? "进口" : "国产");
						if (price != 0) {
							// Imported glass costs 0.25% of the price and domestic glass 0.15%, so
							// a price of 100000 gives 250 or 150; calculateInsurance works out the
							// same figure.
							int fee = (int) ( Math.rint(glassType == 0 ? price * 0.0025 : price * 0.0015));
							StringUtils.setText(glassInsurance, fee + "");
							calculateInsurance();
						}
					}
				});
				dialog.show();
				break;
			}
			case R.id.scratch_insurance_btn: {
				SelectDialog dialog = new SelectDialog(this);
				final String[] array = getResources().getStringArray(R.array.scratch_type);
				final String[] arrayPrice = getResources().getStringArray(R.array.scratch_money);
				List<String> list = new ArrayList<String>();
				for (int i = 0, j = array.length; i < j; i++) {
					list.add(array[i]);
				}
				dialog.setList(list);
				dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(int index) {
						// Fee and label are taken from two parallel arrays at the same index.
						scratchPrice = arrayPrice[index];
						scratchType = array[index];
						StringUtils.setText(scratchInsuranceType, scratchType);
						if (price != 0) {
							StringUtils.setText(scratchInsurance, scratchPrice);
							calculateInsurance();
						}
					}
				});
				dialog.show();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 计算保险
	 */
	private void calculateInsurance() {
		/**
		 *  车辆购置价
 		 */
		price = Integer.valueOf(carPrice.getText().toString());
		/**
		 * 交强险
		 */
		compulsory = Integer.valueOf(lessThanSix ? "950" : "1100");
		// Compulsory cover is a flat 950 below six seats and 1100 otherwise; it stays out of the
		// commercial subtotal and is added only to the grand total.
		StringUtils.setText(compulsoryInsurance, lessThanSix ? "950" : "1100");
		String[] arrayPrice1 = getResources().getStringArray(R.array.third_party_liability_six_money);
		String[] arrayPrice2 = getResources().getStringArray(R.array.third_party_liability_six_money_more);
		// thirdType starts at 2, so a calculation before any pick uses the third entry, and both
		// fee arrays need at least three entries.
		thirdPrice = lessThanSix ? arrayPrice1[thirdType] : arrayPrice2[thirdType];
		/**
		 * 三者险
		 */
		int third = Integer.valueOf(thirdPrice);
		StringUtils.setText(thirdInsurance, thirdPrice);
		/**
		 * 车损险
		 */
		loss = (int) (Math.rint(price * 0.012));
		// Vehicle damage cover is 1.2% of the price, rounded by Math.rint to the nearest whole
		// number with ties going to the even one; a price of 100000 gives 1200.
		StringUtils.setText(lossInsurance, loss + "");
		/**
		 * 盗抢险
		 */
		lost =(int)( Math.rint( price * 0.01));
		// Theft cover is 1% of the price, so 1000 for a price of 100000.
		StringUtils.setText(lostInsurance, lost + "");
		/**
		 * 玻璃险
		 */
		glassPrice = (int) (Math.rint(glassType == 0 ? price * 0.0025 : price * 0.0015));
		StringUtils.setText(glassInsurance, glassPrice + "");
		/**
		 * 自燃险
		 */
		fired =  (int)( Math.rint( price * 0.015));
		// Spontaneous combustion cover is 1.5% of the price, so 1500 for 100000.
		StringUtils.setText(firedInsurance, fired + "");
		/**
		 * 不计免赔
		 */
		no =(int)( Math.rint( (loss + third) * 0.2));
		// The deductible waiver is 20% of damage cover plus third-party cover: damage 1200 and a
		// third-party fee of 800 give 400.
		StringUtils.setText(noInsurance, no + "");
		/**
		 * 车上责任
		 */
		noFault =(int)( Math.rint( third * 0.2));
		// On-board liability is 20% of the third-party fee, so it depends only on the picked level
		// and seat class, not on the price.
		StringUtils.setText(noFaultInsurance, noFault + "");
		/**
		 * 车上人员责任险
		 */
		if(!TextUtils.isEmpty(carMumNum.getText())) {
			// Passenger liability is 50 per seat entered, so 5 seats give 250.
			mun = Integer.valueOf(carMumNum.getText().toString()) * 50;
			StringUtils.setText(carMumberInsurance, mun + "");
		} else {
			/**
			 * 车上人员责任险的车座数
			 */
			Toast.makeText(CalculateInsuranceActivity.this, "请输入车上人员责任险人数", Toast.LENGTH_SHORT).show();
		}
		/**
		 * 刮擦险
		 */
		scratch = Integer.valueOf(scratchPrice);
		// The scratch fee is the last pick, or the default 400 if no pick was made.
		StringUtils.setText(scratchInsurance, scratchPrice);
		// When the seat field is empty, mun keeps its value from the last calculation that had
		// one, or zero at first, and that value is still added. With the figures above (damage
		// 1200, third party 800, theft 1000, glass 250, combustion 1500, waiver 400, on-board 160,
		// passengers 250, scratch 400) the subtotal is 5960.
		int business = loss + third + lost + glassPrice + fired + no + noFault + mun + scratch;
		/**
		 * 商业险合计
		 */
		StringUtils.setText(businessTotal, business+ "");
		/**
		 *  总计
		 */
		StringUtils.setText(total, business + compulsory+ "");
	}
}
