/*
 * Shows a remote web page, given by the "title" and "url" extras, in a WebView, after appending a
 * device query parameter to the url. A custom WebViewClient keeps link navigation inside the view
 * and hands mp4 links to an external player. For one specific title it also swallows links and
 * injects a script that puts product clicks into the url hash. Plain-http image requests under
 * /image/ are served from a local cache directory, downloading the file first when it is absent.
 * The back button, close button and system back key step through the WebView history before
 * finishing.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotec.bean.YWDJSBridge;
import com.quanotec.util.Configs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpHomeActivity extends Activity {
	private WebView wv_desc;
	private String html_tpl="";
	private String desc="";
	private ImageButton btn_back;
	private ImageButton btn_close;
	private Bundle getBundle;
	private TextView tv_title;
	private YWDApplication app;
	/**
	 * Script injected after page loads for one title: clicking any .wx_product element sets
	 * location.hash to "#wx_product=" plus its data-pid, which puts the product id into the page
	 * url that onPageFinished checks.
	 */
	String js="document.querySelectorAll('.wx_product').forEach(function(p){p.addEventListener('click', function(){ location.hash = '#wx_product=' + p.dataset.pid }, false);});";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_http_home);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Precondition: the extras must carry "title" and "url", since both are dereferenced below
		// and in the client without null checks.
		getBundle = this.getIntent().getExtras();
		tv_title =(TextView) this.findViewById(R.id.tv_title);
		tv_title.setText(getBundle.getString("title"));
		wv_desc =(WebView) this.findViewById(R.id.wv_desc); 
		wv_desc.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");
		//1.设置常用属性
		WebSettings ws=wv_desc.getSettings();
        ws.setJavaScriptEnabled(true);//JS支持
        ws.setAllowFileAccess(true);//允许访问文件
        ws.setPluginState(PluginState.ON);//开启插件
        ws.setDomStorageEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setTextZoom(100);
        String url=getBundle.getString("url");
        if(url.contains("?")){
        	url+="&device=android";
        }else{
        	url+="?device=android";
        }
        Log.e("TAG", "url:====== "+url);
         //2.加载数据
        wv_desc.loadUrl(url);
        
        //3.设置自定义WebViewClient
		wv_desc.setWebViewClient(new webViewClient());
		
		btn_close=(ImageButton) this.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Pauses the page before the activity closes.
				wv_desc.onPause();
				HttpHomeActivity.this.finish();
			}
		});
		btn_back=(ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
		       // Steps back through page history first and only finishes once there is nothing
		       // left to go back to.
		       if(wv_desc.canGoBack())
		    	   wv_desc.goBack();
		       else
		    	   HttpHomeActivity.this.finish();
			}  
		});
		//底部更多按钮点击
		ImageButton btn_bottom_more=(ImageButton) this.findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent_more = new Intent(HttpHomeActivity.this,
							MoreActivity.class);
					HttpHomeActivity.this.startActivity(intent_more);
				}
		});
		
	}

	
	  @Override
 	 public void onBackPressed() {   
 	    	 // The system back key behaves like btn_back: history first, then the default finish.
 	    	 if(wv_desc.canGoBack())
 	    		wv_desc.goBack();
 	    	else
 	    		super.onBackPressed();  
 	 }  
  
	/**
	 * 自定义webViewClient，当点击WebView中新打开的网址链接时，新的链接显示在当前WebView中   
	 */
	public static File CacheDir = new File(Configs.getFiles()+"/offlinedata");
	/** 图片服务器地址 (缓存时去掉这一段), 可指向别的主机 */
	public static String ImageHost = "http://www.tripguide.example/image";
	/**
	 * Decides how links, page loads and resource requests behave inside wv_desc, and uses the
	 * activity's getBundle, js and buttons.
	 */
	private class webViewClient extends WebViewClient {
	    	
		 @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches "mp4" anywhere in the url, not just as an extension; returning true stops
			// the WebView from loading it itself.
			if(url.contains("mp4")){				
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				Log.v("URI:::::::::",uri.toString());
				intent.setDataAndType(uri, "video/mp4"); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return true;
			}else{
				 // For the title compared here, "weixin" links only show a notice, and every other
				 // link is swallowed too because true is returned without loading. For any other
				 // title, the link loads in this same view.
				 if(getBundle.getString("title").equals("在线商城")){
						if(url.contains("weixin")){
							 AlertDialog.Builder builder = new AlertDialog.Builder(HttpHomeActivity.this);
						     builder.setTitle("提示");
						     builder.setMessage("请在天一阁微信公众号在线商城中查看详细信息");
						     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						         @Override
						         public void onClick(DialogInterface dialog, int which) {
						        	 dialog.dismiss();
						         }
						     });
						     builder.show();
						}
					}else{
						 view.loadUrl(url);
					}			
					return true;
			}
		 }  
		
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	        }
		 
		 @Override
		    public void onPageFinished(WebView view, String url) {
			 	super.onPageFinished(view, url);
			 	// Close is shown only when there is history, so it can leave a page that back
			 	// would only step through.
			 	if(wv_desc.canGoBack()){
			 		btn_close.setVisibility(View.VISIBLE);
			 	}else{
			 		btn_close.setVisibility(View.GONE);
			 	}
			 	
			 	if(getBundle.getString("title").equals("在线商城")){
				 	// Reinjected after each finished load, because a new page drops listeners
				 	// added to the earlier one.
				 	wv_desc.loadUrl("javascript:" + js);
					// A url carrying the script's hash marker shows the notice, then steps back
					// off that page and hides close.
					if(url.contains("wx_product")){
						AlertDialog.Builder builder = new AlertDialog.Builder(HttpHomeActivity.this);
					    builder.setTitle("提示");
					    builder.setMessage("请在天一阁微信公众号在线商城中查看详细信息");
					    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	 dialog.dismiss();
					        }
					    });
					    builder.show();
					    wv_desc.goBack();
					    btn_close.setVisibility(View.GONE);
					}
				}
		 }	
		 @Override
		 public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			 //只拦截http的/image/图片请求，其他请求按原来的方式加载
			 if(url.contains("mp4")){
				Log.i("sss", "");
			 }
			 // Maps the url to a cache file, e.g. ImageHost+"/a/b.jpg@200w" becomes
			 // CacheDir+"/a/b.jpg" once the "@" suffix below is cut.
			 String path = CacheDir + url.replace(ImageHost, "");
			 // Everything from the first "@" is dropped, so all url variants of one image share a
			 // single cache file.
			 if(path.contains("@")){
				 path=path.substring(0, path.indexOf("@"));
			 }
			 // Only plain http urls whose path starts with /image/ are intercepted; returning null
			 // lets the WebView load anything else normally.
			 if (url.startsWith("http://") && Uri.parse(url).getPath().startsWith("/image/")) {
				 try {
					 // Keeps the resolved file inside CacheDir: a path that canonicalises
					 // elsewhere, for example through "..", or that throws here, is left to the
					 // WebView.
					 if (!new File(path).getCanonicalPath().startsWith(CacheDir.getCanonicalPath() + File.separator)) {
						 return null;
					 }
				 } catch (IOException e) {
					 return null;
				 }
				 //1.本地文件不存在时下载到缓存目录
				 try {
					 URL httpURL =  new URL(url);
					 File f = new File(path);
					 // Downloads only when the file is missing; an existing file is reused without
					 // any freshness check.
					 if (!f.exists()) {						 
						if (!f.getParentFile().exists()) {
							f.getParentFile().mkdirs();
						}
						//2.开启网络输入流
						InputStream is = httpURL.openConnection()
								.getInputStream();
						//3.开启文件输出流写入数据到本地
						FileOutputStream fos = new FileOutputStream(f);
						//4.开始读取写入
						byte[] buffer = new byte[1024 * 4];
						int len = -1;
						try {
							while ((len = is.read(buffer)) != -1) {//等于-1的时候表示流结束了
								fos.write(buffer, 0, len);
							}
						} finally {
							is.close();
							fos.flush();
							fos.close();
						}
					}
				} catch (IOException e) {
					// Removes a partial file so a later request retries the download; the read
					// below then fails and null is returned.
					new File(path).delete();
				}
				 try {
					 //本地读取
					if (url.contains(".png")) {
						return new WebResourceResponse(
								"image/png", "utf-8", new FileInputStream(new File(
										path)));
					} else if (url.contains(".jpg") || url.contains(".jpeg")) {
						return new WebResourceResponse(
								"image/jpeg", "utf-8", new FileInputStream(
										new File(path)));
					} else {
						//如果是其他类型,则按gif类型来处理
						return new WebResourceResponse(
								"image/gif", "utf-8", new FileInputStream(new File(
										path)));
					}

				} catch (FileNotFoundException e) {
				}
			}
			return null;
		 }
	   
  }

}
