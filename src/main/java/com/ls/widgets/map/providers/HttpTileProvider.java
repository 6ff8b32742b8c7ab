package com.ls.widgets.map.providers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ls.widgets.map.commands.GetHttpTileTask;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.TileManagerDelegate;
import com.lorvono.android.R;
import com.quanotec.util.Configs;
import com.quanotec.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This is the HttpTileProvider. It loads map tiles over http, caching them
 * in local files, and queues tile requests while processing is paused.
 * 
 */
public class HttpTileProvider extends TileProvider {
	/**
	 * Static, so every new provider replaces the queue shared by all instances, and clearQueue
	 * acts on whichever was made last.
	 */
	public static Queue<GetHttpTileTask> commandQueue;
	static final HashMap<String, String> set = new HashMap<String, String>();
	private String url;

	/**
	 * An empty transparent drawable to use as the default.
	 */
	static final Drawable transparent = new ColorDrawable(0); // transparent

	private Dialog mDialog = null;

	private String DBDIR;

	private Context context;

	private String destName;

	private static final String TAG = "IcsTestActivity";

	public HttpTileProvider(Context context, OfflineMapConfig config,String destName) {
		super(config);
		this.context = context;
		this.destName = destName;

		commandQueue = new LinkedList<GetHttpTileTask>();
	}

	/**
	 * Process a request for a map tile.
	 * 
	 * @param zoomLevel
	 *            the zoom level
	 * @param col
	 *            the x position of the tile
	 * @param row
	 *            the y position of the tile
	 * @param delegate
	 *            the delegate to callback when the tile is ready
	 */
	@Override
	public void requestTile(final int zoomLevel, final int col, final int row, TileManagerDelegate delegate) {
		this.delegate = delegate;

		String maprootPath = config.getMapRootPath();
		// Cache directory per map root and map id; the root path must contain "map/" and a later
		// "/" or substring throws.
		DBDIR = Configs.getFiles() + "offlinedata/" + maprootPath.substring(maprootPath.indexOf("map/"), maprootPath.lastIndexOf("/")) + "/" + config.getMap_id() + "/";

		url = config.getMapRootPath() + "@" + zoomLevel + "." + col + "." + row + ".png";
		
		Log.e("MapImageUrl", "Url===" + url);
		// 本地缓存中的地图魔板
		File dir = new File(DBDIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		final String local = DBDIR + zoomLevel + "." + col + "." + row + ".png";

		// Same zoom:col:row form as the key removed from set when the task finishes.
		final String key = zoomLevel + ":" + col + ":" + row;

			GetHttpTileTask task = new GetHttpTileTask(context, url, local) {
				@Override
				protected void onPostExecute(Boolean b) {
					
					try {
						// Tile ready and error reports are both followed by releasing the key and
						// closing the task's stream.
						if(b.equals(Boolean.TRUE)){
							delegate.onTileReady(zoomLevel, col, row, getResult());
						}else{
							delegate.onError(null);
						}
					} finally {
						set.remove(zoomLevel + ":" + col + ":" + row);
						try {
							closeStream();
						} catch (IOException e) {
							e.printStackTrace();
							delegate.onError(null);
						}
					}

				}
			};
			// While paused, tasks are held and only started by startProcessingCommands, in the
			// order they were requested.
			if (paused) {
				synchronized (commandQueue) {
					commandQueue.add(task);
				}
			}

			else {
				task.execute();
			}
	}

	public static void clearQueue() {
		commandQueue.clear();
	}

	@Override
	protected InputStream loadingTile() {
		return context.getResources().openRawResource(R.raw.no_pic);
	}

	@Override
	protected InputStream openTile(int zoomLevel, int col, int row) throws IOException {
		//以前离线地图的路径
		 DBDIR = Configs.getFiles() + "map/"+destName+"/" + zoomLevel + "/";

		 // Older offline layout: map/destName/zoom/col_row.png, unlike the dotted names that
		 // requestTile caches.
		 final String local = DBDIR + col+"_"+row + ".png";

        // 原始图片路径
        url = config.getMapRootPath() + "@" + zoomLevel + "." + col + "." + row + ".png";
       
        // 本地缓存中的地图魔板
        if (Utils.fileIsExists(local) == true) {
            File file = new File(local);
            return new FileInputStream(file);
        } else {

            // A missing file gives the bundled no_pic image rather than an exception.
            return context.getResources().openRawResource(R.raw.no_pic);
        }
        
	}

	/**
	 * Start processing old queued commands.
	 */
	 @Override
	 public void startProcessingCommands() {
	 // Cleared before draining, so requests arriving meanwhile start at once instead of joining a
	 // queue about to be emptied.
	 paused = false;
	 synchronized (commandQueue) {
	 Iterator<GetHttpTileTask> it = commandQueue.iterator();
	 while (it.hasNext()) {
	 GetHttpTileTask task = it.next();
	 task.execute();
	 }
	 commandQueue.clear();
	 }
	 }

	/**
	 * Pause processing new commands, enqueue them instead.
	 */
	@Override
	public void pauseProcessingCommands() {
		paused = true;
	}

	/**
	 * Stop processing new commands and clear the command queue.
	 */
	@Override
	public void stopProcessingCommands() {
		synchronized (commandQueue) {
			commandQueue.clear();
		}
	}

}
