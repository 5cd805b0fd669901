// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: the SDK's checked error.
package com.videogo.exception;

public class BaseException extends Exception {
	public BaseException(String message) {
		super(message);
	}
}
