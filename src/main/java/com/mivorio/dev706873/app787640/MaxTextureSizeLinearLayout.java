/*
 * Stores the canvas's maximum bitmap width and height in the static MaxTextureSize fields when
 * this layout draws on a hardware-accelerated canvas from Ice Cream Sandwich on. The constructors
 * enable drawing so onDraw runs, and onDraw sets willNotDraw again after its first pass, returning
 * the layout to a plain container.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{

	public MaxTextureSizeLinearLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setWillNotDraw( false );
	}

	public MaxTextureSizeLinearLayout( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		setWillNotDraw( false );
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			if ( canvas.isHardwareAccelerated() )
			{
				MaxTextureSize.width = canvas.getMaximumBitmapWidth();
				MaxTextureSize.height = canvas.getMaximumBitmapHeight();
			}
		}

		setWillNotDraw( true );

	}
}
