/* Stand-in for the QQ sharing SDK's Bundle keys for a share to Qzone; the others are QQShare's. */
package com.tencent.connect.share;

public class QzoneShare extends QQShare {
	public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
}
