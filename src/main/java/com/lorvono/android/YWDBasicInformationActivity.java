/*
 * Shows the details of one scenic spot, received as a Serializable under the key "contents" in the
 * launching Intent's extras. onCreate reads that record once, binds the views and wires the call,
 * navigation and back buttons. It then fills each detail row or hides the whole row when the field
 * has nothing to show. The call button dials the stored phone number. The navigation button parses
 * the stored coordinate JSON array and passes latitude, longitude and name as strings to
 * RoutePlanDemo.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotec.bean.YWDScenic;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 景点详细内容
 */
public class YWDBasicInformationActivity extends Activity {
	private YWDApplication app;
    private Bundle getBundle;
	private YWDScenic zqlj_scenic;
	private TextView tv_title,tv_open_time,tv_address,tv_phone,tv_alias,
	tv_levels,tv_ticketinfo,tv_webaddress;
	private Button btn_call,btn_navigation;
	private LinearLayout lin_alias,lin_levels,lin_open_time,
	lin_address,lin_phone,lin_ticketinfo,lin_webaddress;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
		setContentView(R.layout.activity_zhan_qi_lao_jie_basic_information);
		// 保持屏幕常亮
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (YWDApplication) this.getApplicationContext();
		//获取表单传过来的数据
		getBundle = getIntent().getExtras();
		// The record read here is used by both click listeners and by the field-filling block at
		// the end, so it must be present before any of them runs.
		this.zqlj_scenic = (YWDScenic) getBundle.getSerializable("contents");
		//绑定控件
		tv_title = (TextView)findViewById(R.id.tv_title) ;
		tv_alias = (TextView)findViewById(R.id.tv_alias) ;
		tv_open_time = (TextView)findViewById(R.id.tv_open_time) ;
		tv_address = (TextView)findViewById(R.id.tv_address) ;
		tv_phone = (TextView)findViewById(R.id.tv_phone) ;
		tv_webaddress = (TextView)findViewById(R.id.tv_webaddress) ;
		tv_levels = (TextView)findViewById(R.id.tv_levels) ;
		tv_ticketinfo = (TextView)findViewById(R.id.tv_ticketinfo) ;
		btn_call =(Button)findViewById(R.id.btn_call) ;
		lin_alias = (LinearLayout)findViewById(R.id.lin_alias) ;
		lin_levels = (LinearLayout)findViewById(R.id.lin_levels) ;
		lin_open_time = (LinearLayout)findViewById(R.id.lin_open_time) ;
		lin_address = (LinearLayout)findViewById(R.id.lin_address) ;
		lin_phone = (LinearLayout)findViewById(R.id.lin_phone) ;
		lin_webaddress = (LinearLayout)findViewById(R.id.lin_webaddress) ;
		lin_ticketinfo = (LinearLayout)findViewById(R.id.lin_ticketinfo) ;
		
		//绑定点击拨打电话事件
		btn_call.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//用intent启动拨打电话
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+zqlj_scenic.getPhone()));
				startActivity(intent);
			}
		});
		//百度导航
		btn_navigation = (Button)findViewById(R.id.btn_navigation);
		btn_navigation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YWDBasicInformationActivity.this,
						RoutePlanDemo.class);
				Bundle bundle = new Bundle();
			    String lon_lat_json =zqlj_scenic.getBaidu_lnglat();
			    try {
					// The coordinate text is read as a JSON array with longitude at index 0 and
					// latitude at index 1, so "[120.5,30.2]" passes lon "120.5" and lat "30.2".
					JSONArray arr = new JSONArray(lon_lat_json);
					// An empty array "[]" shows the coordinate error toast instead of starting
					// navigation. A one-element array passes this check, but get(1) then throws
					// JSONException, which is handled below.
					if(arr.length() > 0){
					   bundle.putString("lat", arr.get(1).toString());
					   bundle.putString("lon", arr.get(0).toString());
					   bundle.putString("name", zqlj_scenic.getName());
					   intent.putExtras(bundle);
					   startActivity(intent);
					}else{
						Toast toast = Toast.makeText(YWDBasicInformationActivity.this.getApplicationContext(), R.string.coordinate_error, Toast.LENGTH_LONG);
						toast.show();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//赋值到前台
		if(zqlj_scenic.getAddress().length() > 0){
			tv_address.setText(zqlj_scenic.getAddress());
		}else{
			lin_address.setVisibility(View.GONE);
		}
				
		// Alias and levels arrive as JSON-array text, so the threshold is 2 rather than 0: "[]"
		// has length 2 and hides the row. Quotes and brackets are stripped for display, so
		// ["A","B"] shows as A,B.
		if(zqlj_scenic.getAlias().length() > 2){
			tv_alias.setText((zqlj_scenic.getAlias()).replace("\"", "").replace("[", "").replace("]", ""));
		}else{
			lin_alias.setVisibility(View.GONE);
		}
				
		if(zqlj_scenic.getLevels().length() > 2){
			tv_levels.setText(zqlj_scenic.getLevels().replace("\"", "").replace("[", "").replace("]", ""));
		}else{
			lin_levels.setVisibility(View.GONE);
		}
		if(zqlj_scenic.getTicketinfo().length() > 0){
			tv_ticketinfo.setText(zqlj_scenic.getTicketinfo());
		}else{
			lin_ticketinfo.setVisibility(View.GONE);
		}
		if(zqlj_scenic.getTimes().length() > 0){
			tv_open_time.setText(zqlj_scenic.getTimes());
		}else{
			lin_open_time.setVisibility(View.GONE);
		}
		if(zqlj_scenic.getPhone().length() > 0){
			tv_phone.setText(zqlj_scenic.getPhone());
		}else{
			lin_phone.setVisibility(View.GONE);
		}
				
		if(zqlj_scenic.getWeb().length() > 0){
			tv_webaddress.setText(zqlj_scenic.getWeb());
		}else{
			lin_webaddress.setVisibility(View.GONE);
		}
		// The title is set unconditionally, unlike the optional rows above.
		tv_title.setText(zqlj_scenic.getName());
	}	
}
