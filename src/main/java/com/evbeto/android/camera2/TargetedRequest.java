package com.evbeto.android.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

/**
 * One builder of a RequestBuilders pair and the template it was created from.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class TargetedRequest
{
	final RequestBuilders owner;
	final int target;
	final CaptureRequest.Builder builder;

	TargetedRequest(RequestBuilders owner, int target, CaptureRequest.Builder builder)
	{
		this.owner = owner;
		this.target = target;
		this.builder = builder;
	}
}
