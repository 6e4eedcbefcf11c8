// Stand-in for the 91 platform SDK: a portrait.
package com.nd.commplatform.entry;

import android.graphics.Bitmap;

public class NdIcon {
	private final Bitmap img;

	public NdIcon(Bitmap img) {
		this.img = img;
	}

	public Bitmap getImg() {
		return img;
	}
}
