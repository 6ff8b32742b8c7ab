/*
 * Shows a settings screen that covers the login row, offline data, a four-flag language picker and
 * a bottom menu bar. A language code kept in the "saveUser" preferences decides several things:
 * which flag is drawn as selected, which localized images the menu buttons use, and whether the
 * login and offline-data rows appear. onCreate must build the preference helper before initUI and
 * initCountrySelected read that code. onResume re-reads the user name from the application object
 * on each return, so the login row reflects logins made in LoginActivity. Picking a flag saves the
 * new code and restarts the app from WelcomeActivity in a fresh task.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotec.util.DialogFactory;
import com.quanotec.util.SharePreferenceUtil;

import java.util.Locale;

public class MoreActivity extends Activity implements OnClickListener {
	private YWDApplication app;
	// 用户信息
	private String userName;
	/**
	 * Each constant maps to a stored language code in changeLanguage: CHINA 0, ENGLISH 1, JAPAN 2,
	 * KOREA 3.
	 */
	private enum COUNTRY {CHINA,ENGLISH,JAPAN,KOREA};
	private TextView tv_user;
	private TextView tv_login_out;
	private RelativeLayout rel_login;
	private RelativeLayout rel_shuju;
	private ImageView iv_china;
	private ImageView iv_english;
	private ImageView iv_japan;
	private ImageView iv_korea;

	private ImageView img_next;
	private SharePreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_more);
		// The cast only succeeds if the manifest's application class is YWDApplication; the
		// activity reads and clears the user name, token and phone number through it.
		app = (YWDApplication) getApplicationContext();
		sp = new SharePreferenceUtil(this, "saveUser");
		// initUI must run first, because it assigns the four flag views that initCountrySelected
		// sets images on.
		initUI();
		initCountrySelected();
	}
	
	/**
	 * Code -1 means no language has been picked, so no flag is highlighted. Any code outside -1..3
	 * leaves the images the layout gives them.
	 */
	private void initCountrySelected() {
		switch(sp.getLanguage()){
		case -1:
			iv_china.setImageResource(R.drawable.ic_language_china);
			iv_english.setImageResource(R.drawable.ic_language_en);
			iv_japan.setImageResource(R.drawable.ic_language_riben);
			iv_korea.setImageResource(R.drawable.ic_language_han);
			break;
		case 0:
			iv_china.setImageResource(R.drawable.ic_language_china_selected);
			iv_english.setImageResource(R.drawable.ic_language_en);
			iv_japan.setImageResource(R.drawable.ic_language_riben);
			iv_korea.setImageResource(R.drawable.ic_language_han);
			break;
		case 1:
			iv_china.setImageResource(R.drawable.ic_language_china);
			iv_english.setImageResource(R.drawable.ic_language_en_selected);
			iv_japan.setImageResource(R.drawable.ic_language_riben);
			iv_korea.setImageResource(R.drawable.ic_language_han);
			break;
		case 2:
			iv_china.setImageResource(R.drawable.ic_language_china);
			iv_english.setImageResource(R.drawable.ic_language_en);
			iv_japan.setImageResource(R.drawable.ic_language_riben_selected);
			iv_korea.setImageResource(R.drawable.ic_language_han);
			break;
		case 3:
			iv_china.setImageResource(R.drawable.ic_language_china);
			iv_english.setImageResource(R.drawable.ic_language_en);
			iv_japan.setImageResource(R.drawable.ic_language_riben);
			iv_korea.setImageResource(R.drawable.ic_language_han_selected);
			break;
		default:
			break;
		}
	}

	private void initUI() {
		img_next = (ImageView) findViewById(R.id.img_next);
		rel_login = (RelativeLayout) findViewById(R.id.rel_login);
		rel_shuju = (RelativeLayout) findViewById(R.id.rel_shuju);
		 
		tv_login_out = (TextView) findViewById(R.id.tv_login_out);
		iv_china = (ImageView)findViewById(R.id.iv_language_china);
		iv_english = (ImageView)findViewById(R.id.iv_language_english);
		iv_japan = (ImageView)findViewById(R.id.iv_language_japan);
		iv_korea = (ImageView)findViewById(R.id.iv_language_korea);
		tv_user = (TextView) findViewById(R.id.tv_user);
		

	    
		iv_china.setOnClickListener(this);
		iv_english.setOnClickListener(this);
		iv_japan.setOnClickListener(this);
		iv_korea.setOnClickListener(this);
		// The login and offline-data rows stay visible only for code 0 (Chinese). Every other
		// code, including the unset -1, hides both rows.
		if (sp.getLanguage() != 0) {
			rel_login.setVisibility(View.GONE);
			rel_shuju.setVisibility(View.GONE);
		}
		
	    // Clears the name and token held by the application and saved in "saveUser" (which
	    // WelcomeActivity restores at the next start), and puts the row back in its
	    // logged-out state without waiting for onResume.
	    tv_login_out.setOnClickListener(new View.OnClickListener(){
	       public void onClick(View view){
			app.setUserName("");
			app.setAccess_token("");
			getSharedPreferences("saveUser", MODE_PRIVATE).edit().remove("userName").remove("access_token").commit();
	         tv_user.setText(R.string.worker_login);
	         tv_login_out.setVisibility(View.GONE);
	         img_next.setVisibility(View.VISIBLE);
	       }
	     });
	    
	    rel_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the logout label is showing, a user is logged in and tapping the row does
				// nothing. Logging out happens only through tv_login_out.
				if(tv_login_out.getVisibility() == View.VISIBLE){
					
				}else{
					Intent intent = new Intent(MoreActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	    
	    rel_shuju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动离线数据界面
				Intent intent = new Intent(MoreActivity.this,OffLineDataActivity.class);
				startActivity(intent);
			}
		});
	    
	 // 点击空白处，不退出
		LinearLayout btn = (LinearLayout) findViewById(R.id.layout_bottom);
		// An empty listener still makes the bar clickable, so taps on its gaps are consumed here
		// instead of reaching views beneath it.
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		
   //扫描二维码
		ImageButton btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 启动二维码扫描界面
				Intent intent = new Intent(MoreActivity.this, ZXingCaptureActivity.class);
				intent.putExtra("com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH",0);
				startActivity(intent);
			}
		});
		
		//电话
		ImageButton btn_local = (ImageButton) findViewById(R.id.btn_local);
		btn_local.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The number comes from the application object; this activity never sets it.
				DialogFactory.showPhoneDialog(MoreActivity.this, app.getPhone_number());
			}
		});
		
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MoreActivity.this.finish();
			}
		});
		ImageButton btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		LinearLayout lin_bottom_more = (LinearLayout) findViewById(R.id.lin_bottom_more);
		// The opaque ARGB colour marks the "more" tab as the current page in the shared bottom
		// bar.
		lin_bottom_more.setBackgroundColor(0xff21a3cd);
		// Codes -1 and 1 both load the English menu images, so a user who never chose a language
		// sees English buttons.
		switch(sp.getLanguage()){
		case -1:
			btn_back.setImageResource(R.drawable.menu_1_en);
			btn_local.setImageResource(R.drawable.menu_2_en);
			btn_photo.setImageResource(R.drawable.menu_3_en);
			btn_bottom_more.setImageResource(R.drawable.mune_more_en);
			break;
		case 0:
			btn_back.setImageResource(R.drawable.meun_1);
			btn_local.setImageResource(R.drawable.meun_2);
			btn_photo.setImageResource(R.drawable.meun_3);
			btn_bottom_more.setImageResource(R.drawable.menu_btn_more);
			break;
		case 1:
			btn_back.setImageResource(R.drawable.menu_1_en);
			btn_local.setImageResource(R.drawable.menu_2_en);
			btn_photo.setImageResource(R.drawable.menu_3_en);
			btn_bottom_more.setImageResource(R.drawable.mune_more_en);
			break;
		case 2:
			btn_back.setImageResource(R.drawable.menu_1_ja);
			btn_local.setImageResource(R.drawable.menu_2_ja1);
			btn_photo.setImageResource(R.drawable.menu_3_ja1);
			btn_bottom_more.setImageResource(R.drawable.menu_more_ja1);
			break;
		case 3:
			btn_back.setImageResource(R.drawable.menu_1_ko);
			btn_local.setImageResource(R.drawable.menu_2_ko);
			btn_photo.setImageResource(R.drawable.menu_3_ko);
			btn_bottom_more.setImageResource(R.drawable.menu_more_ko);
			break;
		default:
			break;
		}
		
	}
	  	@Override
	    protected void onResume() {
	        super.onResume();
	        // This assumes getUserName returns a non-null string. The logout handler stores "",
	        // which falls into the logged-out branch.
	        userName = app.getUserName();
	        if (userName.length()>0) {
	       	 tv_user.setText(userName);
	       	 // Underlining the name, together with showing the logout label, marks the row as
	       	 // logged in. The else branch restores the arrow used to open LoginActivity.
	       	 tv_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	       	 tv_login_out.setVisibility(View.VISIBLE);
	       	 img_next.setVisibility(View.GONE);
			}else{
	       	 tv_login_out.setVisibility(View.GONE);
	       	 img_next.setVisibility(View.VISIBLE);
	       }
	    }
		@Override
		public void onClick(View view) {
			// Only the four flag views register this activity as their listener. The other views
			// use their own anonymous listeners, so the default case is not reached by them.
			switch (view.getId()) {
			case R.id.iv_language_china:
				changeLanguage(COUNTRY.CHINA);
				break;
			case R.id.iv_language_english:
				changeLanguage(COUNTRY.ENGLISH);
				break;
			case R.id.iv_language_japan:
				changeLanguage(COUNTRY.JAPAN);
				break;
			case R.id.iv_language_korea:
				changeLanguage(COUNTRY.KOREA);
				break;
			default:
				break;
			} 	
		}
		/**
		 * Edits the locale on the application's own Configuration object and pushes it back with
		 * updateConfiguration. The new locale therefore applies to resources loaded after the
		 * restart, not just to this screen. Every enum constant has a case, so a locale and a code
		 * are always written.
		 */
		private void changeLanguage(COUNTRY country) {
			Resources resources = getApplicationContext().getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			Configuration config = resources.getConfiguration();
			switch(country){
			case CHINA:
				config.locale = Locale.CHINESE;
				// Saving the code is what keeps the choice across launches. initUI,
				// initCountrySelected and the new WelcomeActivity all read it rather than the
				// Configuration.
				sp.setLanguage(0);
				break;
			case ENGLISH:
				config.locale = Locale.ENGLISH;;
				sp.setLanguage(1);
				break;
			case JAPAN:
				config.locale = Locale.JAPAN;
				sp.setLanguage(2);
				break;
			case KOREA:
				config.locale = Locale.KOREA;
				sp.setLanguage(3);
				break;
			}
			resources.updateConfiguration(config, dm);
			Intent intent = new Intent(this, WelcomeActivity.class);
			// The extra is read back from preferences right after it was set. For example, tapping
			// the Japan flag stores 2 and sends "lang" = 2.
			intent.putExtra("lang", sp.getLanguage());
		    // NEW_TASK together with CLEAR_TASK removes this activity and every screen under it.
		    // The app comes back fresh at WelcomeActivity, and each screen inflates its text again
		    // under the new locale.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		    startActivity(intent);
		}
	}
