/*
 * Configures Glide through its GlideModule hook to prefer ARGB_8888 decoding, with full alpha at
 * four bytes per pixel, and registers no extra components.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    @Override
    public void applyOptions( Context context, GlideBuilder builder )
    {
          builder.setDecodeFormat( DecodeFormat.PREFER_ARGB_8888 );
	}

    @Override
    public void registerComponents( Context context, Glide glide )
    {
    }
}
