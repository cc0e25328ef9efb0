/* Stand-in for the QQ sharing SDK's result callback (no registry serves the SDK). */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
