/*
 * Uses MusicAdapter unchanged; only the constructor is declared, and it passes the context and
 * list through.
 */
package com.quanotec.util;

import android.content.Context;

import com.quanotec.media.MusicLoader;

import java.util.List;

/**
 * 讲解页的音频/视频列表：与 MusicAdapter 相同的行。
 */
public class ListViewMusicAdapter extends MusicAdapter {

	public ListViewMusicAdapter(Context context, List<MusicLoader.MusicInfo> listData) {
		super(context, listData);
	}
}
