package com.mivorio.dev706873.app787640;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public void a( GlideBuilder builder )
    {
          // Makes Glide decode bitmaps at full ARGB_8888 quality.
          builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
