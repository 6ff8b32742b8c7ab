/*
 * Holds one playlist entry as an immutable value: the constructor fills all seven fields, and the
 * getters hand them back unchanged, with no loading logic of its own.
 */
package com.quanotec.media;

/**
 * 播放列表的条目 (音频或视频)
 */
public class MusicLoader {

	/**
	 * This is a static nested type, so entries are built with new MusicLoader.MusicInfo(...) and
	 * need no MusicLoader instance.
	 */
	public static class MusicInfo {
		private long id;
		private String title;
		private String album;
		private int duration;
		private long size;
		private String artist;
		private String url;

		/**
		 * @param album  封面地址
		 * @param artist 类型 ("audio" 或 "video")
		 * @param url    媒体地址
		 */
		public MusicInfo(long id, String title, String album, int duration, long size, String artist, String url) {
			this.id = id;
			this.title = title;
			this.album = album;
			this.duration = duration;
			this.size = size;
			this.artist = artist;
			this.url = url;
		}

		public long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getAlbum() {
			return album;
		}

		public int getDuration() {
			return duration;
		}

		public String getArtist() {
			return artist;
		}

		public String getUrl() {
			return url;
		}
	}
}
