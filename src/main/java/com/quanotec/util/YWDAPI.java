/*
 * Builds HTTP calls to the app's backend through one shared OkHttp client, using a chained Request
 * object started by Get, Post or Upload and finished by execute. Static fields hold the base
 * addresses, app key, token, version and two flags that the static setters change and every later
 * execute reads. execute adds the shared parameters, picks a base address by tag, may answer some
 * GET paths from local JSON files, and otherwise sends params as query, form or multipart data.
 * Results reach the caller only through RequestCallback, from a background thread for network
 * calls and from the calling thread for local files.
 */
package com.quanotec.util;

import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.lorvono.android.YWDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class YWDAPI
{
	private static final String API_URL1 = "https://analytics.travelapp.example/";
    private static final String API_URL = YWDApplication.https;
	private static final String API_APPKEY = YWDApplication.getAPPKEY();
	/**
	 * Copied from the application once when the class loads, so a new token is only seen here
	 * after SetAccessToken is called.
	 */
	private static String AccessToken = YWDApplication.access_token;
	private static String VersionName = YWDApplication.versionName;
	/**
	 * Read only for a GET on the path "dest"; together with isnetwork being false it makes execute
	 * answer from a local file.
	 */
	private static boolean OffLineDate = false;
	private static boolean isnetwork = false;


    /**
     * Shared by every Request, so the timeouts set in execute apply to all calls.
     */
    private final static OkHttpClient client = new OkHttpClient();

	private SharePreferenceUtil util;

	public static void setIsnetwork(boolean t)
	{
		isnetwork = t;
	}

	public static void SetAccessToken(String token)
	{
		AccessToken = token;
	}
	
	public static void setOffLineDate(boolean set)
	{
		OffLineDate = set;
	}
	
	public static Request Get(String path)
	{
		Request r = new Request();
		r.setMethod(Method.Get);
		r.setPath(path);
		return r;
	}

	public static Request Post(String path)
	{
		Request r = new Request();
		r.setMethod(Method.Post);
		r.setPath(path);
		return r;
	}
	
	public static Request Upload(String path)
	{
		Request r = new Request();
		r.setMethod(Method.Upload);
		r.setPath(path);
		return r;
	}
		
	public interface RequestCallback
	{
		void OnSuccess(JsonObject result, Request r);
		void onFailure(String error, int status, Request r);
	}
	
	public enum Method
	{
		Post,
		Get,
		Upload,
		OffLineGet
	}
	
	public static class UploadFile
	{
		public String name;

		public byte[] data;

		/**
		 * Defaults to PNG; the checks are case-sensitive, so "a.JPG" is still sent as image/png.
		 */
		public MediaType getMediaType()
		{
			MediaType mt = MediaType.parse("image/png");

			if (name.endsWith(".jpg"))
			{
				mt = MediaType.parse("image/jpeg");
			}
			else if (name.endsWith(".gif"))
			{
				mt = MediaType.parse("image/gif");
			}

			return mt;
		}

		/**
		 * Reads the whole file into memory in 100-byte chunks; the loop ends when read returns 0
		 * or -1.
		 */
		public UploadFile(File file) throws IOException
		{
			this.name = file.getName();

			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			byte[] buffer = new byte[100];
			int readlen;

			while ((readlen = fis.read(buffer, 0, 100)) > 0)
			{
				ba.write(buffer, 0, readlen);
			}

			this.data = ba.toByteArray();
		}

		public UploadFile(byte[] data, String name)
		{
			this.data = data;
			this.name = name;
		}

		public UploadFile(InputStream is, String name) throws IOException
		{
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			byte[] buffer = new byte[100];
			int readlen;

			while ((readlen = is.read(buffer, 0, 100)) > 0)
			{
				ba.write(buffer, 0, readlen);
			}

			this.data = ba.toByteArray();
			this.name = name;
		}
	}
	
	public static class Request
	{

		private Method method = Method.Get;
		private String path;
		private RequestCallback callback;
		private String tag = "";
		
		public String getTag() {
			return tag;
		}

		public Request setTag(String tag) {
			this.tag = tag;
			return this;
		}

		/**
		 * Keyed by form field name, so adding a second file under the same key replaces the first;
		 * only Upload sends these.
		 */
		private HashMap<String, UploadFile> files = new HashMap<String, UploadFile>();
		
		
		public Request setMethod(Method m)
		{
			this.method = m;
			return this;
		}
		
		public Method getMethod() {
			return this.method;
		}
		public Request setPath(String path)
		{
			this.path = path;
			return this;
		}
		
		public String getPath() {
			return this.path;
		}
		
		/**
		 * A repeated key overwrites the earlier value, and execute later overwrites appkey,
		 * access_token, version and lang.
		 */
		public Request addParam(String key, String value) {
			this.params.put(key, value);
			return this;
		}
		
		public Request addParam(String key, int value) {
			this.params.put(key, String.valueOf(value));
			return this;
		}
		
		public Request addFile(String key, File file) throws IOException {

			this.files.put(key, new UploadFile(file));
			return this;
		}
		
		public Request addFile(String key, byte[] bytes, String fileName) throws IOException {
			this.files.put(key, new UploadFile(bytes, fileName));
			return this;
		}
		
		public Request addFile(String key, InputStream is, String fileName) throws IOException {
			this.files.put(key, new UploadFile(is, fileName));
			return this;
		}
		
		public Request setCallback(RequestCallback callback) {
			this.callback = callback;
			return this;
		}
		/**
		 * A HashMap, so the order of query or form fields is not fixed.
		 */
		private HashMap<String, String> params = new HashMap<String, String>();
		
		/**
		 * Canonical paths resolve ".." and links, and the added separator stops a sibling such as
		 * "offlinedata2" from matching; an IOException counts as outside.
		 */
		private static boolean isInsideFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}
		
		public void execute() {
			// Drops one leading slash so appendEncodedPath does not double it; an empty path
			// throws StringIndexOutOfBoundsException here.
			if (this.path.substring(0,1).equals("/"))
			{
				this.path = this.path.substring(1);
			}
			this.params.put("appkey", YWDAPI.API_APPKEY);
			this.params.put("access_token", YWDAPI.AccessToken);
			Log.e("TAG","API_VERSION===" + VersionName);
			this.params.put("version",  VersionName);
			// Codes 0 to 3 map to ch, en, jp, kr; any other value falls back to ch.
			int type = YWDApplication.util.getLanguage();
			if (type ==0)
			{
				this.params.put("lang",  "ch");
			}else if (type == 1)
			{
				this.params.put("lang",  "en");
			}else if (type == 2)
			{
				this.params.put("lang",  "jp");
			}else if (type == 3)
			{
				this.params.put("lang",  "kr");
			}else
			{
				this.params.put("lang",  "ch");
			}
			Uri.Builder ub;
			
			// Only the tag "tongji" selects API_URL1; every other tag, including the default empty
			// one, uses API_URL.
			if (this.getTag().equals("tongji"))
			{
				ub = Uri.parse(API_URL1).buildUpon().appendEncodedPath(this.path);
			}else
			{
				ub = Uri.parse(API_URL).buildUpon().appendEncodedPath(this.path);
			}
			// Only GET puts params in the query; OffLineGet skips this and the body branches, so
			// it is sent as a GET with no parameters.
			if (this.getMethod() == Method.Get) {
				// Requires path exactly "dest", OffLineDate set and isnetwork false.
				boolean offline = this.path.equals("dest");
				offline = offline & OffLineDate;

				if (!isnetwork & offline)
				{
					// Built from destid, e.g. destid "42" gives offlinedata/42dest.json; a missing
					// destid gives "nulldest.json".
					String fileName = Configs.getFiles()
							+ "offlinedata/" + this.params.get("destid")+ "dest.json";

					File f = new File(fileName);
					File offlineDir = new File(Configs.getFiles() + "offlinedata/");
					// A destid such as "../x" resolves outside offlinedata and is reported as
					// "no_files".
					if (f.exists() && isInsideFolder(offlineDir, f)) {// 如果的确存在离线包
						String str1 = Utils
								.file2String(
										"utf-8",
										Configs.getFiles()
												+ "offlinedata/"
												+this.params.get("destid")+"dest.json");
						JsonParser parser = new JsonParser();
						// A file whose top level is not a JSON object throws ClassCastException
						// straight to the caller.
						JsonObject jObj = (JsonObject) parser.parse(str1);
						// Runs on the calling thread before execute returns, so a callback must
						// already be set.
						callback.OnSuccess(jObj, this);
						
					}else
					{
						callback.onFailure("no_files", 0, this);
					}
					return;
				}

				// the home page is always served from the offline package
				if (this.path.equals("home1"))
				{

					// Served locally whatever the network flags are, and never sent to the server.
					String fileName = Configs.getFiles()
							+ "offlinedata/" + "homedest.json";

					File f = new File(fileName);
					if (f.exists()) {// 如果的确存在离线包
						String str1 = Utils
								.file2String(
										"utf-8",
										Configs.getFiles()
												+ "offlinedata/"
												+ "homedest.json");
						JsonParser parser = new JsonParser();
						JsonObject jObj = (JsonObject) parser.parse(str1);
						callback.OnSuccess(jObj, this);
					}else
					{
						callback.onFailure("no_files", 0, this);
					}
					return;
					
				}
				for (String key : this.params.keySet()) {
					// A null value, such as an unset access token, throws NullPointerException
					// here.
					ub.appendQueryParameter(key, this.params.get(key).toString());
				}
	
			}
			
			com.squareup.okhttp.Request.Builder rb = new com.squareup.okhttp.Request.Builder().url(ub.toString());
			// Logs the address with the query removed, so the token and other params stay out of
			// the log.
			Log.e("url", ub.build().buildUpon().clearQuery().toString());
			if (this.method == Method.Post) {
				FormEncodingBuilder fb = new FormEncodingBuilder();
				
				for (String key : this.params.keySet()) {
					fb.add(key, this.params.get(key).toString());
				}

				rb.post(fb.build());
			}

			if (this.method == Method.Upload) {
				MultipartBuilder mb = new MultipartBuilder()
						.type(MultipartBuilder.FORM);

				for (String key : this.params.keySet()) {
					mb.addFormDataPart(key, this.params.get(key).toString());
				}

				for (String key : this.files.keySet()) {
					UploadFile file = this.files.get(key);
					mb.addFormDataPart(key, file.name,
							RequestBody.create(file.getMediaType(), file.data));
				}

				rb.post(mb.build());
			}
			
			final Request owner = this;
			
			com.squareup.okhttp.Request request = rb.build();
			client.setConnectTimeout(5, TimeUnit.SECONDS);
			client.setReadTimeout(10, TimeUnit.SECONDS);
			// enqueue returns at once; the callbacks below run on an OkHttp worker thread, so UI
			// work must be posted to the main thread.
			client.newCall(request).enqueue(new Callback() {

			    @Override
			    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
			    	if (callback != null)
			    	{
			    		// Network errors use status 0, the same as a missing offline file.
			    		callback.onFailure(e.getMessage(), 0, owner);
			    	}
			    }

			    @Override
			    public void onResponse(Response response) throws IOException {
			    	if (callback != null)
			    	{
			   
			    		// Only exactly 200 succeeds; e.g. a 404 is reported as message "404" with
			    		// status 404.
			    		if (response.code() != 200)
			    		{
			    			
			    			callback.onFailure(String.valueOf(response.code()), response.code(), owner);
			    		}else
			    		{
			    			
			    			try{
			    				JsonParser parser = new JsonParser();
				    			JsonObject jObj = (JsonObject)parser.parse(response.body().string());
				    			// The body must be a JSON object with a boolean "error"; if it is
				    			// missing, the exception is caught below and reported with status
				    			// 200.
				    			if (jObj.get("error").getAsBoolean())
				    			{
				    				callback.onFailure("error", 200, owner);
				    				
				    			}else
				    			{
				    				callback.OnSuccess(jObj, owner);
				    				
				    			}
				    		}catch(Exception e)
				    		{
				    			callback.onFailure(e.toString(), 200, owner);
				    		}
			    		}
			    	}
			    }

			});
		}
		
		
	}
}
