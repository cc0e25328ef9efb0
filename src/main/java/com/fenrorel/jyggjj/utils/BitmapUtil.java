/*
 * Encodes bitmaps as JPEG bytes in two ways. One lowers quality until the bytes fit a size cap and
 * decodes them back into a Bitmap. The other Base64-encodes a full-quality copy as a single line.
 */
package com.fenrorel.jyggjj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/** 压缩后的上限 */
	private static final int MAX_KB = 100;

	/**
	 * 质量压缩：逐步降低JPEG质量直到不超过100KB
	 */
	public static Bitmap qualityCompress(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// KB uses integer division, so 150,000 bytes is 146 KB and quality steps 100, 90, 80 and
		// so on. The loop stops at quality 10 even if the bytes are still over the cap.
		while (baos.size() / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 图片转为Base64字符串
	 */
	public static String getImgStr(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
