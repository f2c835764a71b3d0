/*
 * A scratch-off cover: a solid layer in the guajiang color is painted into an off-screen bitmap,
 * and touch strokes clear it along a path drawn with a CLEAR transfer mode. Each touch point that
 * lands inside the linked TextView's on-screen rectangle is mapped to a countNum by countNum grid
 * of EraseItem cells. Once mPointCount distinct cells are erased, ShowResult fires once, until
 * ReStartdraw resets the state. The bitmap, canvas, paint and path are built lazily by EraseBitmp
 * on the first draw, so setmTextView and that first draw must both come before touches are
 * handled.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.vo.nh.EraseItem;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class EraseView  extends View {
	private TextView mTextView;
	private Canvas mCanvas;
	private Path path;
	private Paint paint;
	private boolean isMove = false;
	private Bitmap bitmap = null;
	private Bitmap frontBitmap = null;
	private Context mContext;
	private int DrawPointCount = 0;
	/**
	 * One EraseItem per grid cell in row-major order, so a cell at column xdis and row ydis is at
	 * index ydis * countNum + xdis.
	 */
	private ArrayList<EraseItem> EraseItemList = new ArrayList<EraseItem>();
	private boolean isgetViewRect = true;
	private boolean isSHowResult = false;
	/**
	 * 将文字分割成XX*XX，xx是countNum的个数
	 */
	private int countNum = 10;
	/**
	 * Width and height in pixels of one grid cell over the text, recomputed on each touch event.
	 */
	float minWidth, minhigth;

	private int Percentage = 0;
	/**
	 * 擦过mPointCount个方块时显示结果
	 */
	private int mPointCount = 20;
	/**
	 * 文字所在矩形大小
	 */
	private Rect Textrect, rectParent;
	/**
	 * 画笔
	 */
	private Paint textPaint;
	/**
	 * 当前改点的坐标
	 */
	private int xPos, yPos;
	/**
	 * 可以使用橡皮擦
	 */
	public boolean mAbleErase = false;
	/**
	 * 擦除的回调
	 * 
	 */
	public interface showTextHitListen {
		void ShowTextHit();
		void hideTextHit();
		void ShowResult();
	}

	public showTextHitListen mShowTextHitListen;

	public EraseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(16);
		// With countNum at 10 this gives (int) (100 * 0.6) = 60.
		Percentage = (int) ((countNum * countNum) * 0.6);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
			if (mCanvas == null) {
				EraseBitmp();
			}
			// The stroke is cleared into the bitmap after the bitmap is drawn here, so each draw
			// shows the path as it stood at the previous draw.
			canvas.drawBitmap(bitmap, 0, 0, null);
			mCanvas.drawPath(path, paint);
			super.onDraw(canvas);
	}



	public TextView getmTextView() {
		return mTextView;
	}

	public void setmTextView(TextView mTextView) {
		this.mTextView = mTextView;
	}

	/**
	 * 初始化画布，方块
	 */
	public void EraseBitmp() {
		// Called from onDraw so the view already has its size, since Bitmap.createBitmap rejects a
		// zero width or height.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444); // 位图
		frontBitmap = CreateBitmap(mContext.getResources().getColor(R.color.guajiang), getWidth(), getHeight());
		paint = new Paint(); // 创建一个画笔
		paint.setStyle(Paint.Style.STROKE); // 设置非填充
		// CLEAR makes each stroked pixel transparent in the bitmap, which is what exposes whatever
		// lies behind this view.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true); // 去除锯齿
		paint.setDither(true); // 防抖动
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(10); // 笔宽10像素
		path = new Path();
		mCanvas = new Canvas(bitmap); // 所有mCanvas画的东西都被保存在了bitmap中
		//给画布覆盖一层纯色图
		mCanvas.drawBitmap(frontBitmap, 0, 0, null);
		
		// Resetting the counter and rebuilding the grid lets a rebuilt cover start with no cells
		// erased.
		DrawPointCount = 0;
		EraseItemList.clear();
		for (int i = 0; i < countNum; i++) {
			for (int j = 0; j < countNum; j++) {
				EraseItem mEraseItem = new EraseItem();
				EraseItemList.add(mEraseItem);
			}
		}
	}

	/**
	 * Clearing mCanvas makes the next onDraw call EraseBitmp to repaint the cover and the grid; no
	 * invalidate is made here, so the rebuild waits for the next draw.
	 */
	public void ReStartdraw() {
		isSHowResult = false;
		isgetViewRect = true;
		DrawPointCount = 0;
		mCanvas = null;
		if (mShowTextHitListen != null) {
			mShowTextHitListen.ShowTextHit();
		}
	} 

	/**
	 * Takes screen coordinates, matching Textrect from getGlobalVisibleRect; the bounds are
	 * strict, so a point lying exactly on the border counts as outside.
	 */
	public void iscontainsInText(float x, float y) {
		boolean isXcontains = false, isYcontain = false;
		if (Textrect.left < x && x < Textrect.right) {
			isXcontains = true;
		}
		if (Textrect.top < y && y < Textrect.bottom) {
			isYcontain = true;
		}

		if (EraseItemList.size() > 0 && isXcontains && isYcontain) {
			int xdis = (int) ((x - (Textrect.left)) / minWidth);

			int ydis = (int) ((y - (Textrect.top)) / minhigth);

			// Only cells with both indices from 0 to countNum - 1 count. Example: 200 px wide text
			// gives 20 px cells; x 65 px past left gives xdis 3, and with ydis 2, k is 23.
			if (xdis >= 0 && xdis < countNum && ydis >= 0 && ydis < countNum) {
				// 点在第几个方块内
				int k = ydis * countNum + xdis;
				if (k < countNum * countNum) {
					EraseItem mEraseItem = EraseItemList.get(k);
					// Each cell adds to DrawPointCount only on its first hit, so going over the
					// same spot again does not count twice.
					if (!mEraseItem.isErase) {
						DrawPointCount++;
						mEraseItem.isErase = true;
					}
				 
				}
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) { 
	    float ax = event.getX();
	    float ay = event.getY();
	    
			// The view's own screen rectangle turns the local event coordinates into screen
			// coordinates that can be compared with Textrect.
			rectParent = new Rect();
			getGlobalVisibleRect(rectParent);
	 
		Textrect = new Rect();
		mTextView.getGlobalVisibleRect(Textrect);
		// Example: text 200 px wide with countNum 10 gives cells 20 px wide.
		minWidth = (Textrect.right - Textrect.left) / (float) countNum;
		minhigth = (Textrect.bottom - Textrect.top) / (float) countNum;
		isgetViewRect = false;

		// With erasing off the event is still consumed, so no stroke is drawn and nothing reaches
		// the listener.
		if(!mAbleErase){
			return true;
		}
		if (mShowTextHitListen != null) {
			mShowTextHitListen.hideTextHit();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isMove = false;
			path.reset();
			path.moveTo(ax, ay);
			invalidate(); 
			// The down point is also checked, so a single tap on the text marks one cell.
			if (DrawPointCount < mPointCount && !isSHowResult) {
				iscontainsInText(rectParent.left+ax, rectParent.top+ay);
			}

			// On ACTION_DOWN the flag is set even with no listener, so a later listener will not
			// get ShowResult for this round.
			if (DrawPointCount >= mPointCount && !isSHowResult) {
				isSHowResult = true;
				if (mShowTextHitListen != null) {
					mShowTextHitListen.ShowResult();
				}

			} 
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isMove = true;
			path.lineTo(ax, ay);
			invalidate();
		
			if (DrawPointCount < mPointCount && !isSHowResult) {
				// Here the local coordinates are cut to whole pixels before the offset is added,
				// unlike on ACTION_DOWN.
				iscontainsInText((int)ax+rectParent.left, (int)ay+rectParent.top);
			}

			// Unlike ACTION_DOWN, the flag is set and the count reset only when a listener is
			// present.
			if (DrawPointCount >= mPointCount && !isSHowResult) {
				if (mShowTextHitListen != null) {
					isSHowResult = true;
					mShowTextHitListen.ShowResult();
					DrawPointCount = 0;
				}
			}
			return true;
		}
		// Other actions, such as ACTION_UP, are consumed without changing the path.
		return true;
	}
 


	/**
	 * Fills an int array of width * height pixels with one color and wraps it as an ARGB_8888
	 * bitmap, so memory use grows with the view's area.
	 */
	public Bitmap CreateBitmap(int color, int width, int height) {
		int[] colors = new int[width * height];
		for (int n = 0; n < colors.length; n++) {
			colors[n] = color; 
		}
		return Bitmap.createBitmap(colors, width, height,
				Bitmap.Config.ARGB_8888);
	}  

	public void setshowTextHitListen(showTextHitListen myshowTextHitListen) {
		this.mShowTextHitListen = myshowTextHitListen;
	}
 
}
