/*
 * Gzip helpers for packet bodies that may start with a plain header. Compression copies the first
 * offset bytes unchanged and gzips the rest. Decompression first checks for the gzip magic at
 * offset, returns the input as is when it is absent, and otherwise copies the header and inflates
 * the rest.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 工具类
 * 
 * 
 */
public abstract class GZipUtils {

	/**
	 * Chunk size used for every read and write, in bytes.
	 */
	public static final int BUFFER = 1024 * 2;

	public static byte[] compress(byte[] sourceBytes, int offset, int length) throws Exception {
		// Only the first length bytes starting at index 0 are used; offset marks the split inside
		// that range. For example, length 10 and offset 4 produce 4 raw bytes followed by a gzip
		// stream of the other 6.
		ByteArrayInputStream in = new ByteArrayInputStream(sourceBytes, 0, length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER];
		// 先把偏移量之前的头部数据原样拷贝
		if (offset > 0) {
			do {
				int readSize = in.read(data, 0, offset);
				if (readSize == -1) {
					break;
				}
				out.write(data, 0, readSize);
				offset -= readSize;
			} while (offset > 0);
		}
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		int count;
		while ((count = in.read(data, 0, BUFFER)) != -1) {
			gzip.write(data, 0, count);
		}

		// The gzip trailer is written only by finish or close, so both must happen before
		// toByteArray or the stream would be incomplete.
		gzip.finish();
		gzip.flush();
		gzip.close();

		return out.toByteArray();
	}

	/**
	 * 判读是不是gzip格式
	 * 
	 * @param ret
	 * @param index
	 * @return
	 */
	public static boolean isGzip(byte[] ret, int index) {
		// Reads two bytes little-endian, the first as the low byte and the second as the high
		// byte, and compares them with the gzip magic constant. The array needs at least index + 2
		// bytes.
		int head = (ret[index] & 0xff) | (ret[index + 1] << 8 & 0xff00);
		if (head == GZIPInputStream.GZIP_MAGIC) {// 35615;
			return true;
		} else {
			return false;
		}

	}

	public static byte[] decompress(byte[] sourceBytes) throws Exception {
		return decompress(sourceBytes, 0, sourceBytes.length);
	}

	public static byte[] decompress(byte[] sourceBytes, int offset, int length) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(sourceBytes, 0, length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		if (!isGzip(sourceBytes, offset)) {// 不是gzip
			// Returns the caller's own array, not a copy.
			return sourceBytes;
		}

		byte[] data = new byte[BUFFER];

		// 先把偏移量之前的头部数据原样拷贝
		if (offset > 0) {
			do {
				int readSize = in.read(data, 0, offset);
				if (readSize == -1) {
					break;
				}
				out.write(data, 0, readSize);
				offset -= readSize;
			} while (offset > 0);
		}

		GZIPInputStream gunzip = new GZIPInputStream(in);
		int count;
		while ((count = gunzip.read(data, 0, BUFFER)) != -1) {
			out.write(data, 0, count);
		}

		gunzip.close();

		return out.toByteArray();
	}

	public static byte[] compress(byte[] sourceBytes) throws Exception {
		// Returns the same array without compressing it.
		return sourceBytes;
	}

}
