/*
 * Draws a divider drawable beneath each visible RecyclerView child, over the items; the drawable
 * is loaded once in the constructor.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualetec.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration 
{
	private Drawable mDivider;

	public DividerItemDecoration(Context context) 
	{
		mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) 
	{
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) 
		{
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// Each line starts just below the child's bottom margin and is as tall as the
			// drawable's intrinsic height. For example, a child ending at 200 with margin 4 and a
			// 2-pixel drawable gets top 204 and bottom 206.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}
}
