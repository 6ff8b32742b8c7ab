package com.ls.widgets.map.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;

import com.ls.widgets.map.providers.AsyncTask1;
import com.lorvono.android.R;
import com.quanotec.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This is the GetHttpTileTask as used by the HttpTileProvider.
 * 
 *
 */
public class GetHttpTileTask extends AsyncTask1<Integer, Integer, Boolean > {

	private Context contexts;
	/**
	 * The url of the tile.
	 */
	private String url;
	/**
	 * The Drawable after completing the task.
	 */
	private Drawable result;

	/**
	 * An empty transparent drawable to use as the default.
	 */
	private static final Drawable transparent = new ColorDrawable(0); // transparent

	/**
	 * Holds the tile stream across steps; it ends up on the cache file, a downloaded body or a raw
	 * resource, and is closed only through closeStream.
	 */
	private InputStream is;
	
	private String local;
    
	/**
	 * Instantiates a new gets the http tile task.
	 * 
	 * @param contexts
	 *            the context
	 * @param url
	 *            the url of the tile to load
	 * @param local
	 *            the local cache file of the tile
	 */
	public GetHttpTileTask(Context contexts, String url,String local ) {
		this.contexts = contexts;
		this.url = url;
		this.local = local;
	}

	/**
	 * Gets the result.
	 * 
	 * @return the result
	 */
	public Drawable getResult() {
		return result;
	}
	
	public void closeStream() throws IOException{
		if(is != null){
			is.close();
		}
	}
	
	
    
	@Override
	protected Boolean doInBackground( Integer... params ) {
		
		//本地缓存中的地图魔板
		if(is==null&&Utils.fileIsExists(local)){
			
			File f = new File(local);
			try {
				is = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				Log.i("mapmapmap3", "IOException");
				e.printStackTrace();
			}
		}
		
		// Reached when no cache file exists or it could not be opened.
		if(is==null)
		{
			Log.i("mapmapmap", "IOException");
	    	HttpGet request = new HttpGet(url);
	        HttpClient client = new DefaultHttpClient();
	        HttpResponse response = null;
	        
	        try {
				response = client.execute(request);
				
				final int statusCode = response.getStatusLine().getStatusCode();
	            // Any status other than 200 falls back to the bundled no_map image instead of
	            // failing the tile.
	            if(statusCode==200)
	            {
	            	HttpEntity entity = response.getEntity();
	            	is = entity.getContent();
	            	
	            	// Save the downloaded tile to the local cache file, then read it back from there
	            	try
	                {
	                        // The body is copied to the cache file and then reopened from disk, so
	                        // the decoded bitmap comes from the same bytes later requests will
	                        // read.
	                        OutputStream out = null;

	                		Log.i("map", local);
	            			File f = new File(local);
	        				out = new BufferedOutputStream(new FileOutputStream(f));
	        				//写入OutputStream
	        				int b;
	        				// Copies one byte per call; the buffered output stream keeps this from
	        				// becoming one file write per byte.
	        				while ((b = is.read()) != -1) {
	        					out.write(b);
	        				}
	        				out.close();
	                		
	                		//读取，返回
	        				Log.i("mapmapmap", "IOException");
	        				
	        				is = new FileInputStream(f);
	                    }
	                    catch (MalformedURLException e) {
							
						}catch(IOException e)
	                    {
							// If writing the cache fails, is may still be the partly read network
							// stream, and decoding below works on whatever is left of it.
							Log.i("map", "IOException" + e.getMessage());
							new File(local).delete();
	                    }
	                
	            }
	            else
	            {
	            	is = contexts.getResources().openRawResource(R.raw.no_map);
	            }
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}
		
		// Null here means the cache file could not be opened and the request threw, so the task
		// reports failure.
		if(is!=null){
			
			try {
				Bitmap b = BitmapFactory.decodeStream( is );
				if (b != null) {
					BitmapDrawable d = new BitmapDrawable(b);
					// Starts from transparent so the caller can fade the tile in; bounds are set
					// to the bitmap's pixel size.
					result = new TransitionDrawable(new Drawable[] { transparent, d });
					result.setBounds(0, 0, d.getBitmap().getWidth(), d.getBitmap().getHeight());
					return true;
				}
				else{
					return false;
				}

			} catch (OutOfMemoryError e) {
				return false;
			}
		}
		return false;

	}

	
}
