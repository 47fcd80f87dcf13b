/*
 * Draws an overlay for a camera view: crop guides that shade the area outside a chosen frame, a
 * composition grid fitted into the unshaded frame, outlines for detected faces, an iris-style
 * shutter animation and a rotatable vertical slider. onDraw makes one pass through drawOverlay,
 * where each crop-guide method paints its shading and returns the rectangle that the grid method
 * then draws into. Drawing reads fields set by public setters. setGrid, setCropGuides,
 * setGridColor and setDetectedFaces invalidate, while setGridThickness, the slider setters and
 * setOverlayRotation only store values. An ObjectAnimator writes shutter progress back through
 * setShutterProgress.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evbeto.android.corecamera.utils.DimensionConverter;

import java.util.List;

public class CameraOverlay extends View {

	private Paint mGridPaint, mCropPaint;
	private int mGrid, mCropGuides;
	private int mRotation;
	/**
	 * Raw list read at draw time, with each element cast to MeteringArea. Null, the initial value,
	 * draws no faces, and an empty list draws nothing either.
	 */
	private List mDetectedFaces = null;
	private Paint mFacePaint, mFaceLinePaint;
	private float mFaceLineWidth;
	private Paint mShutterPaint;
	private Path mShutter;
	/**
	 * Animated between 0 and 1 by mShutterAnimator. At 0 drawShutterAnimation draws nothing, and
	 * at 1 the hole in the shutter has shrunk to radius 0, so the whole view is covered.
	 */
	private float mShutterProgress = 0.0f;
	/**
	 * Finds its target by the property name "shutterProgress", so it calls setShutterProgress.
	 * Renaming that setter would stop the animation from updating the view.
	 */
	private com.nineoldandroids.animation.ObjectAnimator mShutterAnimator;
	
	private static final int SHUTTER_DURATION = 200;
	/**
	 * Alpha bounds for the shutter fill. drawShutterAnimation moves from 255 at progress 0 to 80
	 * at progress 1.
	 */
	private static final int SHUTTER_SOLID_OVERLAY=255;
	private static final int SHUTTER_TRANSPARENT_OVERLAY=80;
	
	// Vertical slider stuff
	private int mVerticalSliderPositionX;
	private int mVerticalSliderPositionY;
	/**
	 * Fraction of mVerticalSliderLength that lies above the vertical middle of the view when
	 * drawn. 0 puts the whole line below the middle, and 1 puts all of it above.
	 */
	private float mVerticalSliderPosition;
	private int mVerticalSliderLength;
	private boolean mVerticalSliderVisible = false;
	
	/**
	 * The upper part of the line uses mVerticalSliderColor and the lower part this hot color. Both
	 * are swapped onto the same mVerticalSliderPaint during each draw.
	 */
	private int mVerticalSliderHotColor;
	private int mVerticalSliderColor;
	private Paint mVerticalSliderPaint;
	private Paint mVerticalSliderImagePaint;
	private Paint mThumbPaint;
	private Bitmap mVerticalSliderImageTop;

	private Bitmap mVerticalSliderImageBottom;
	private Rect mVerticalSliderImageTopRect;
	private Rect mVerticalSliderImageBottomRect;
	/**
	 * Reused on every slider draw for the top and bottom cap positions, so drawing allocates no
	 * rectangles for them.
	 */
	private Rect mVsTopRect;
	private Rect mVsBottomRect;
	/**
	 * Set to pixel values in init from the dp constants. mThumbWidth moves the slider line to the
	 * left of mVerticalSliderPositionX.
	 */
	private int mThumbWidth;
	private int mVerticalSliderImageWidth;
	
	private static final float THUMB_WIDTH_DP = 64.0f;
	private static final float VERTICAL_SLIDER_IMAGE_WIDTH_DP = 24.0f; 
	private static final float VERTICAL_SLIDER_STROKE_WIDTH = 3.0f;

	/**
	 * Values read by the grid switch in drawOverlay. GRID_NONE, or any value not listed there,
	 * draws no grid, and the preference default "0" matches GRID_NONE.
	 */
	public static final int GRID_NONE = 0;
	public static final int GRID_RULE_OF_THIRDS = 0x01;
	public static final int GRID_ONE_QUARTER = 0x02;
	public static final int GRID_CROSSHAIR = 0x03;
	public static final int GRID_TRIANGLES_TL_BR = 0x04;
	public static final int GRID_TRIANGLES_BL_TR = 0x05;

	public static final int GRID_SPIRAL_1 = 0x06;
	public static final int GRID_SPIRAL_2 = 0x07;
	public static final int GRID_SPIRAL_3 = 0x08;
	public static final int GRID_SPIRAL_4 = 0x09;

	public static final String GRID_PREFERENCES_KEY = "grid";
	public static final String GRID_PREFERENCES_DEFAULT = "0";

	// Those thickness need to be compared with our custom-made values, not
	// those from real life.
	public static final int GRID_THICKNESS_THICKER = -3;
	/**
	 * setGridThickness maps only these three negative values to dp widths. Every other value,
	 * HAIRLINE's 0 included, is used as a raw pixel stroke width, and width 0 gives a one-pixel
	 * hairline.
	 */
	public static final int GRID_THICKNESS_THICK = -2;
	public static final int GRID_THICKNESS_THIN = -1;
	public static final int GRID_THICKNESS_HAIRLINE = 0;
	public static final String GRID_THICKNESS_DEFAULT = "-1";

	public static final float GRID_THICKNESS_THICKER_DP = 4.0f;
	public static final float GRID_THICKNESS_THICK_DP = 2.0f;
	public static final float GRID_THICKNESS_THIN_DP = 1.0f;

	public static final String GRID_THICKNESS_KEY = "grid_thickness";

	/**
	 * Values read by the crop switch in drawOverlay. CROP_NONE skips shading, and any other value
	 * not listed there, CROP_SQUARE among them, reaches the square guide through the default case.
	 */
	public static final int CROP_NONE = 0;
	public static final int CROP_SQUARE = 0x001;
	public static final int CROP_16_9 = 0x002;
	public static final int CROP_UPPER_16_9 = 0x003;
	public static final int CROP_LOWER_16_9 = 0x004;
	public static final int CROP_CINEMA_235_1 = 0x005;
	public static final int CROP_WIDESCREEN_MULTIFORMAT_FOR_CINEMA = 0x006;
	public static final int CROP_WIDESCREEN_MULTIFORMAT_FOR_16_9 = 0x007;
	public static final int CROP_3_2 = 0x008;
	public static final int CROP_SAFE_AREAS_NORMAL = 0x009;
	public static final int CROP_SAFE_AREAS_ACTION_SAFE = 10;
	public static final int CROP_SAFE_AREAS_TITLE_SAFE = 11;
	public static final int CROP_CINEMA_SAFE_AREAS_NORMAL = 12;
	public static final int CROP_CINEMA_SAFE_AREAS_ACTION_SAFE = 13;
	public static final int CROP_CINEMA_SAFE_AREAS_TITLE_SAFE = 14;

	public static final String CROPGUIDES_PREFERENCES_KEY = "crop_guides";
	
	public static final String CROPGUIDES_PREFERENCES_DEFAULT = "0";

	/**
	 * About half opacity, so wherever two shaded rectangles overlap, as in the safe-area and
	 * multiformat guides, the overlap comes out darker.
	 */
	private static final int CROP_GUIDES_ALPHA = 127;
	
	// Spirals go ABCD clockwise from top left corner
	private static final int SPIRAL_A = 0;
	/**
	 * Passed to drawGridSpiral, which returns without drawing for any value outside SPIRAL_A to
	 * SPIRAL_D.
	 */
	private static final int SPIRAL_B = 1;
	private static final int SPIRAL_C = 2;
	private static final int SPIRAL_D = 3;

	private static final float FACE_PAINT_THICKNESS_DP = 4.0f;

	public CameraOverlay(Context context) {
		super(context);
		init();
	}

	public CameraOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared setup for all three constructors. It builds every Paint, the shutter Path and its
	 * animator, and turns the size constants into pixels through DimensionConverter, all before
	 * any draw can happen.
	 */
	private void init() {
		
		DimensionConverter converter = new DimensionConverter(getResources());
		
		mGridPaint = new Paint();
		mGridPaint.setColor(Color.BLACK);
		// One-pixel grid line until setGridThickness changes it.
		mGridPaint.setStrokeWidth(1);
		mGridPaint.setStyle(Style.STROKE);

		mCropPaint = new Paint();
		mCropPaint.setColor(Color.BLACK);
		// Set after setColor, because setColor also replaces the alpha with the color's own, which
		// for Color.BLACK is fully opaque.
		mCropPaint.setAlpha(CROP_GUIDES_ALPHA);
		mCropPaint.setStyle(Style.FILL);

		// Kept as a field because drawDetectedFaces uses half of it to place thin black edges on
		// each side of the green stroke.
		mFaceLineWidth = converter.toPixels(FACE_PAINT_THICKNESS_DP);
		mFacePaint = new Paint();
		mFacePaint.setColor(Color.GREEN);
		mFacePaint.setStyle(Style.STROKE);
		mFacePaint.setStrokeWidth(mFaceLineWidth);
		
		mFaceLinePaint = new Paint();
		mFaceLinePaint.setColor(Color.BLACK);
		mFaceLinePaint.setStyle(Style.STROKE);
		// Width 0 draws a hairline, so the black edges stay one pixel wide at any density.
		mFaceLinePaint.setStrokeWidth(0);
		
		mShutter = new Path();
		mShutterPaint = new Paint();
		mShutterPaint.setStyle(Style.FILL);
		mShutterPaint.setColor(Color.BLACK);
		
		
		// Runs the progress from 0 to 1 over SHUTTER_DURATION, 200 ms.
		mShutterAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "shutterProgress", new float[] {0.0f, 1.0f});
		mShutterAnimator.setDuration(SHUTTER_DURATION);
		
		// Vertical Slider Stuff
		
		mVerticalSliderHotColor = getResources().getColor(R.color.preference_accent);
		mVerticalSliderColor = getResources().getColor(R.color.notification_area_background);
		mVerticalSliderPaint = new Paint();
		
		mVerticalSliderPaint.setColor(mVerticalSliderHotColor);
		mVerticalSliderPaint.setStyle(Style.FILL_AND_STROKE);
		mVerticalSliderPaint.setStrokeWidth(converter.toPixels(VERTICAL_SLIDER_STROKE_WIDTH));
		
		mVerticalSliderImagePaint = new Paint();
		mVerticalSliderImagePaint.setColor(mVerticalSliderColor);
		mVerticalSliderImagePaint.setStyle(Style.FILL);
		mVerticalSliderImagePaint.setAntiAlias(true);
		
		mVsBottomRect = new Rect();
		mVsTopRect = new Rect();
		
		mVerticalSliderImageWidth = converter.toPixels(VERTICAL_SLIDER_IMAGE_WIDTH_DP);
		
		mThumbWidth = converter.toPixels(THUMB_WIDTH_DP);
		mThumbPaint = new Paint();
		mThumbPaint.setColor(getResources().getColor(R.color.preference_accent));
		mThumbPaint.setStyle(Style.FILL);
		mThumbPaint.setAntiAlias(true);
		// Gives the thumb circle a soft shadow offset downward.
		mThumbPaint.setShadowLayer(converter.toPixels(1.5f), 0, converter.toPixels(1.0f), Color.BLACK);
		
		// On hardware-accelerated views many Android versions do not render Paint shadow layers on
		// shapes, so the view moves to a software layer when DisplayUtils.hasLayerTypeSupport()
		// passes.
		if (DisplayUtils.hasLayerTypeSupport()) 
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, mThumbPaint);
		
		// Both start disabled, and these setters also invalidate, so the first draw shows no grid
		// or crop shading.
		setGrid(GRID_NONE);
		setCropGuides(CROP_NONE);
	}
	
	/**
	 * The list is stored by reference, so later changes to it show on the next redraw. Pass null
	 * to clear the outlines.
	 */
	public void setDetectedFaces(List faces){
		this.mDetectedFaces = faces;
		invalidate();
	}

	public int getGrid() {
		return mGrid;
	}

	public void setGrid(int grid) {
		this.mGrid = grid;
		invalidate();
	}

	public int getCropGuides() {
		return this.mCropGuides;
	}

	public void setCropGuides(int guides) {
		this.mCropGuides = guides;
		invalidate();
	}

	public void setGridColor(int color) {
		mGridPaint.setColor(color);
		invalidate();
	}

	/**
	 * Does not invalidate, so the new width appears on the next draw. GRID_THICKNESS_THICK asks
	 * DisplayUtils for 2 dp in pixels, while passing 3 sets a 3-pixel stroke.
	 */
	public void setGridThickness(int thickness) {

		switch (thickness) {

		case GRID_THICKNESS_THICKER:
			mGridPaint.setStrokeWidth(DisplayUtils.dpToPixels(GRID_THICKNESS_THICKER_DP, getResources()));
			break;

		case GRID_THICKNESS_THICK:
			mGridPaint.setStrokeWidth(DisplayUtils.dpToPixels(GRID_THICKNESS_THICK_DP, getResources()));
			break;

		case GRID_THICKNESS_THIN:
			mGridPaint.setStrokeWidth(DisplayUtils.dpToPixels(GRID_THICKNESS_THIN_DP, getResources()));
			break;

		default:
			mGridPaint.setStrokeWidth(thickness);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The overlay is drawn first, then View's own onDraw.
		drawOverlay(canvas);
		super.onDraw(canvas);
	}

	/**
	 * The order matters. Crop shading comes first and yields the rectangle the grid is confined
	 * to. Faces, shutter and slider then paint on top, so the shutter darkens everything drawn
	 * before it and the slider stays above the shutter.
	 */
	private void drawOverlay(Canvas canvas) {


		// Draw cropguides and return the area that is not cropped

		RectF croppedArea;

		if (getCropGuides() != CROP_NONE) {

			switch (getCropGuides()) {		
			case CROP_16_9:
			case CROP_UPPER_16_9:
			case CROP_LOWER_16_9:
				
				croppedArea = drawCropGuides169(canvas, getCropGuides());
				break;
				
			case CROP_CINEMA_235_1:
				croppedArea = drawCropGuidesCinema235(canvas);
				break;

			case CROP_WIDESCREEN_MULTIFORMAT_FOR_CINEMA:
				croppedArea = drawCropGuidesWidescreenMultiformatForCinema(canvas);
				break;

			case CROP_WIDESCREEN_MULTIFORMAT_FOR_16_9:
				croppedArea = drawCropGuidesWidescreenMultiformatFor169(canvas);
				break;

			case CROP_3_2:
				croppedArea = drawCropGuides32(canvas);
				break;

			case CROP_SAFE_AREAS_NORMAL:
			case CROP_SAFE_AREAS_ACTION_SAFE:
			case CROP_SAFE_AREAS_TITLE_SAFE:
				croppedArea = drawCropGuidesSafeAreas(canvas, getCropGuides());
				break;

			case CROP_CINEMA_SAFE_AREAS_NORMAL:
			case CROP_CINEMA_SAFE_AREAS_ACTION_SAFE:
			case CROP_CINEMA_SAFE_AREAS_TITLE_SAFE:
				croppedArea = drawCropGuidesCinemaSafeAreas(canvas, getCropGuides());
				break;

			default:
				croppedArea = drawCropGuidesSquare(canvas);
				break;
			}

		} else {
			// With no crop guide the grid spans the whole view.
			croppedArea = new RectF(0, 0, getWidth(), getHeight());
		}

		// Now draw the grid on the cropped area

		if (getGrid() != GRID_NONE) {

			switch (getGrid()) {
			case GRID_RULE_OF_THIRDS:
				drawGridRuleOfThirds(canvas, croppedArea);
				break;

			case GRID_ONE_QUARTER:
				drawGridOneQuarter(canvas, croppedArea);
				break;

			case GRID_CROSSHAIR:
				drawGridCrosshair(canvas, croppedArea);
				break;

			case GRID_TRIANGLES_TL_BR:
				drawGridTrianglesTlBr(canvas, croppedArea);
				break;

			case GRID_TRIANGLES_BL_TR:
				drawGridTrianglesBlTr(canvas, croppedArea);
				break;

			case GRID_SPIRAL_1:
				drawGridSpiral(canvas, croppedArea, SPIRAL_A);
				break;

			case GRID_SPIRAL_2:
				drawGridSpiral(canvas, croppedArea, SPIRAL_B);
				break;

			case GRID_SPIRAL_3:
				drawGridSpiral(canvas, croppedArea, SPIRAL_C);
				break;

			case GRID_SPIRAL_4:
				drawGridSpiral(canvas, croppedArea, SPIRAL_D);
				break;
			}

		}
		
		// Draw detected faces
		drawDetectedFaces(canvas);
		
		// Draw Shutter Animation
		drawShutterAnimation(canvas);
		
		// Draw the vertical slider
		drawVerticalSlider(canvas);
		
	}

	/**
	 * Each face rectangle arrives in camera coordinates, where -1000 to 1000 spans the view on
	 * both axes. It is copied, shifted into 0 to 2000, scaled to pixels, and drawn as a thick
	 * green frame edged with thin black lines.
	 */
	private void drawDetectedFaces(Canvas canvas){

		if (mDetectedFaces != null) {
			// Unchecked cast: every element must be a MeteringArea, or the loop throws
			// ClassCastException.
			for (MeteringArea area : (List<MeteringArea>) mDetectedFaces) {

					Rect realArea = area.area;

				int width = getWidth();
				int height = getHeight();

				// Create a new area so that we don't modify the original
					Rect displayArea = new Rect(realArea);

				// Convert 1000:1000 to our own resolution so that we can display
				// things nicely

				// Add 1000 so that -1000:1000 are in the [0,2000] interval

				displayArea.offset(1000, 1000);

				// This will modify the rect, so that the coordinates with camera
				// 1000:1000 center, are converted into a pixel coordinates

				displayArea.left = (int) (displayArea.left / 2000.0f * width);
				// Example on a 1080x1920 view: a left edge of -500 becomes 500 after the offset,
				// then 500 / 2000 * 1080 = 270 pixels. A top of -500 becomes 500 / 2000 * 1920 =
				// 480.
				displayArea.top = (int) (displayArea.top / 2000.0f * height);
				displayArea.right = (int) (displayArea.right / 2000.0f * width);
				displayArea.bottom = (int) (displayArea.bottom / 2000.0f * height);

					// The green stroke is centred on displayArea, so rectangles inset and outset
					// by half its width trace its inner and outer edges. With a 12-pixel stroke,
					// each edge moves by 6 pixels.
					Rect insetArea = new Rect(displayArea);
					insetArea.inset((int)(mFaceLineWidth/2), (int)(mFaceLineWidth/2));
					Rect outsetArea = new Rect(displayArea);
					outsetArea.inset(-(int)(mFaceLineWidth/2), -(int)(mFaceLineWidth/2));

					canvas.drawRect(displayArea, mFacePaint);
					canvas.drawRect(insetArea, mFaceLinePaint);
					canvas.drawRect(outsetArea, mFaceLinePaint);
			}
		}
	}

	/**
	 * Splits the area into thirds on each axis, offset by the area's origin so cropped regions
	 * work. For left 150 and width 1620, the vertical lines fall at 690 and 1230.
	 */
	private void drawGridRuleOfThirds(Canvas canvas, RectF area) {

		float width = area.width();
		float height = area.height();

		float x1 = area.left + width / 3;
		float x2 = area.left + width * 2 / 3;

		float y1 = height / 3 + area.top;
		float y2 = area.top + height * 2 / 3;

		canvas.drawLine(area.left, y1, area.right, y1, mGridPaint);
		canvas.drawLine(area.left, y2, area.right, y2, mGridPaint);
		canvas.drawLine(x1, area.top, x1, area.bottom, mGridPaint);
		canvas.drawLine(x2, area.top, x2, area.bottom, mGridPaint);

	}

	/**
	 * Same scheme at quarters, giving three lines per axis with the middle one at the centre.
	 */
	private void drawGridOneQuarter(Canvas canvas, RectF area) {
		float width = area.width();
		float height = area.height();

		float x1 = area.left + width / 4;
		float x2 = area.left + width / 2;
		float x3 = area.left + width * 3 / 4;

		float y1 = height / 4 + area.top;
		float y2 = area.top + height / 2;
		float y3 = area.top + height * 3 / 4;

		canvas.drawLine(area.left, y1, area.right, y1, mGridPaint);
		canvas.drawLine(area.left, y2, area.right, y2, mGridPaint);
		canvas.drawLine(area.left, y3, area.right, y3, mGridPaint);
		canvas.drawLine(x1, area.top, x1, area.bottom, mGridPaint);
		canvas.drawLine(x2, area.top, x2, area.bottom, mGridPaint);
		canvas.drawLine(x3, area.top, x3, area.bottom, mGridPaint);
	}

	/**
	 * Draws one horizontal and one vertical line through the centre of the area.
	 */
	private void drawGridCrosshair(Canvas canvas, RectF area) {

		canvas.drawLine(area.left, (area.top + area.bottom) / 2, area.right,
				(area.top + area.bottom) / 2, mGridPaint);
		canvas.drawLine((area.left + area.right) / 2, area.top,
				(area.left + area.right) / 2, area.bottom, mGridPaint);
	}

	/**
	 * Draws the diagonal from top-left to bottom-right. From each of the other two corners it adds
	 * a line ending where it meets the diagonal at a right angle. adjacent1 works out to
	 * w*w*h/(w*w+h*h) and y to w*h*h/(w*w+h*h). For 400x300 they are 192 and 144, giving the point
	 * (144, 108) from the top-left, which lies on the diagonal since 108/144 = 300/400.
	 */
	private void drawGridTrianglesTlBr(Canvas canvas, RectF area) {
		// The trick here is to calculate line instersections to make symmetric
		// triangles

		double angleAlpha = Math.atan(area.height() / area.width());
		double angleBeta = Math.PI / 2 - angleAlpha;

		double adjacent1 = area.width()
				/ (1 / Math.tan(angleAlpha) + 1 / Math.tan(angleBeta));
		double y = adjacent1 / Math.tan(angleBeta);

		// Turn on antialiasing for this one
		mGridPaint.setAntiAlias(true);

		// The diagonal
		canvas.drawLine(area.left, area.top, area.right, area.bottom, mGridPaint);
		// The triangled
		canvas.drawLine(area.left, area.bottom, (float) y + area.left, area.bottom
				- (float) adjacent1, mGridPaint);
		canvas.drawLine(area.right, area.top, area.right - (float) y, area.top + (float) adjacent1,
				mGridPaint);

		// mGridPaint is shared by every grid style, so antialiasing is switched off again straight
		// after this drawing.
		mGridPaint.setAntiAlias(false);
	}

	/**
	 * Mirror of drawGridTrianglesTlBr. The diagonal runs bottom-left to top-right, and the
	 * perpendiculars start from the top-left and bottom-right corners, using the same adjacent1
	 * and y.
	 */
	private void drawGridTrianglesBlTr(Canvas canvas, RectF area) {
		// The trick here is to calculate line instersections to make symmetric
		// triangles

		double angleAlpha = Math.atan(area.height() / area.width());
		double angleBeta = Math.PI / 2 - angleAlpha;

		double adjacent1 = area.width()
				/ (1 / Math.tan(angleAlpha) + 1 / Math.tan(angleBeta));
		double y = adjacent1 / Math.tan(angleBeta);

		// Turn on antialiasing for this one
		mGridPaint.setAntiAlias(true);

		// The diagonal
		canvas.drawLine(area.left, area.bottom, area.right, area.top, mGridPaint);
		// The triangled
		canvas.drawLine(area.left, area.top, (float) y + area.left, area.top + (float) adjacent1,
				mGridPaint);
		canvas.drawLine(area.right, area.bottom, area.right - (float) y, area.bottom
				- (float) adjacent1, mGridPaint);

		mGridPaint.setAntiAlias(false);
	}

	/**
	 * Builds a golden spiral from 12 quarter-ellipse arcs. Each pass splits spiralRect by the
	 * current sector into chunkRect, which holds this arc, and nextRect, which the next pass
	 * splits again. The start angle and the sector both rotate by a quarter turn per pass:
	 * clockwise for SPIRAL_A and SPIRAL_D, counterclockwise for B and C. The finished path is
	 * stroked once at the end.
	 */
	private void drawGridSpiral(Canvas canvas, RectF drawRect, final int spiral) {
		if (spiral < SPIRAL_A || spiral > SPIRAL_D) {
			return;
		}

		// These fractions sum to 1. On a 1000-pixel width, sector 0 gives the right 618 pixels to
		// the arc and leaves the left 382 for the next pass.
		final float PHI = 0.61803f;
		final float PHI_COMPLEMENT = 0.38197f;

		// Make a copy of rect, in case that its a reference
		RectF spiralRect = new RectF(drawRect);
		RectF chunkRect = new RectF();
		RectF nextRect = new RectF();
		Path spiralPath = new Path();

		// Loop counter: the do-while runs exactly 12 passes, each adding one arc.
		int segments = 12;
		int startingAngle = 0;
		int sector = 0;

		// Each spiral gets a first start angle and first sector. Angles are measured clockwise
		// from the positive x axis, as Path.addArc expects.
		switch (spiral) {

		case SPIRAL_A:
			// Spiral A goes to the right, starting at 0 degrees
			startingAngle = 0;
			sector = 0;
			// Golden ratio is on the right
			break;

		case SPIRAL_B:
			// Spiral B goes up, starting at -90 degrees
			startingAngle = -90;
			sector = 0;
			// Golden ratio is on top

			break;

		case SPIRAL_C:
			// Spiral C goes down, starting at 90 degrees
			startingAngle = 90;
			sector = 2;
			// Golden ratio is at bottom
			break;

		case SPIRAL_D:
			// Spiral D goes left, starting at 180 degrees
			startingAngle = 180;
			sector = 2;
			// Golden ratio is on left
			break;
		}

		// Draw 12 segments to get a spiral shape
		do {

			segments--;

			// This is tricky. We need to split up our rect in two, according to
			// which spiral we
			// are going for. The second half (the thinnest one) needs to be
			// expanded vertically
			// according to some other magic numbers. Positive numbers mean take
			// the leftmost area
			// of the rect, vice versa for negative. If we want to take all available
			// height,
			// replace it with full height.

			switch (sector) {
			case 0:
				// Left is our growing edge
				chunkRect.set(spiralRect.right - spiralRect.width() * PHI,
						spiralRect.top, spiralRect.right, spiralRect.bottom);
				nextRect.set(spiralRect.left, spiralRect.top, spiralRect.right
						- spiralRect.width() * PHI, spiralRect.bottom);
				break;

			case 1:
				// Top is our growing edge
				chunkRect.set(spiralRect.left, spiralRect.bottom
						- spiralRect.height() * PHI, spiralRect.right,
						spiralRect.bottom);
				nextRect.set(spiralRect.left, spiralRect.top, spiralRect.right,
						spiralRect.bottom - spiralRect.height() * PHI);
				break;

			case 2:
				// Right is our growing edge
				chunkRect.set(spiralRect.left, spiralRect.top, spiralRect.right
						- spiralRect.width() * PHI_COMPLEMENT, spiralRect.bottom);
				nextRect.set(spiralRect.right - spiralRect.width() * PHI_COMPLEMENT,
						spiralRect.top, spiralRect.right, spiralRect.bottom);
				break;

			case 3:
				// Bottom is our growing edge
				chunkRect.set(spiralRect.left, spiralRect.top, spiralRect.right,
						spiralRect.bottom - spiralRect.height() * PHI_COMPLEMENT);
				nextRect.set(spiralRect.left, spiralRect.bottom
						- spiralRect.height() * PHI_COMPLEMENT, spiralRect.right,
						spiralRect.bottom);
				break;
			}

			// OK, our chunkRect is what we want the next segment to fit in. Now,
			// drawing arcs is unintuitive, we can consider (shortly) that we are always
			// starting at 0 degrees. We have to adjust our chunkRect so that its
			// starting point is that 0 degree point (the right edge). Luckily there
			// are only 4 possible positions.

			switch (startingAngle) {
			// Path.addArc sweeps inside the oval bounded by its rectangle. chunkRect is therefore
			// doubled toward one corner, so the chunk becomes the quarter of the oval whose
			// 90-degree arc starts at startingAngle. For case 0, a chunk (L,T,R,B) grows to (L-w,
			// T-h, R, B). The oval's centre is then (L,T), and the arc runs from (R,T) clockwise
			// to (L,B) across the chunk.
			case -90:
				chunkRect.left = chunkRect.left - chunkRect.width();
				chunkRect.bottom = chunkRect.bottom + chunkRect.height();
				break;

			case 0:
				chunkRect.top = chunkRect.top - chunkRect.height();
				chunkRect.left = chunkRect.left - chunkRect.width();
				break;

			case 90:
				chunkRect.right = chunkRect.right + chunkRect.width();
				chunkRect.top = chunkRect.top - chunkRect.height();
				break;

			case 180:
				chunkRect.right = chunkRect.right + chunkRect.width();
				chunkRect.bottom = chunkRect.bottom + chunkRect.height();
				break;
			}

			// Add the chunk to our spiral path
			spiralPath.addArc(chunkRect, startingAngle, 90);

			// Adjusting all these cute, cute parameters

			if (spiral == SPIRAL_A || spiral == SPIRAL_D) {

				// Keeps the angle within -90, 0, 90 and 180, the only values the adjustment switch
				// handles, and the sector within 0 to 3. 90 + 90 = 180 stays, while 180 + 90 = 270
				// wraps to -90.
				startingAngle += 90;
				if (startingAngle > 180)
					startingAngle -= 360;

				sector++;
				if (sector > 3)
					sector = 0;

			} else {

				// Counterclockwise counterpart: -90 - 90 = -180 wraps to 180, keeping the same
				// four angles.
				startingAngle -= 90;
				if (startingAngle <= -180) {
					startingAngle += 360;
				}

				sector--;
				if (sector < 0)
					sector = 3;
			}

			// Update the rect for next intereaction
			spiralRect.set(nextRect);

		} while (segments > 0);

		// Draw everything at the very end. Switch antialiasing on
		mGridPaint.setAntiAlias(true);
		// The path is stroked, not filled, since mGridPaint uses Style.STROKE.
		canvas.drawPath(spiralPath, mGridPaint);
		mGridPaint.setAntiAlias(false);
	}

	/**
	 * Shades the left and right sides to leave a centred square as tall as the view. Here
	 * measuredHeight holds the view width and measuredWidth the view height. On 1920x1080, left =
	 * 960 - 540 = 420 and right = 1500, and the returned rectangle is 1080 pixels square.
	 */
	private RectF drawCropGuidesSquare(Canvas canvas) {


		float measuredHeight = getWidth();
		float measuredWidth = getHeight();
		float top, left, right;

		left = (measuredHeight / 2) - (measuredWidth / 2);
		right = (measuredHeight / 2) + (measuredWidth / 2);
		top = 0;
		
		canvas.drawRect(0, top, left, measuredWidth, mCropPaint);
		canvas.drawRect(right, top, measuredHeight, measuredWidth, mCropPaint);

		return new RectF(left, top, right, measuredWidth);
	}

	/**
	 * Keeps a band as wide as the view and 9/16 of that width tall. Depending on type, the band is
	 * centred, pinned to the top or pinned to the bottom. On 1920x1200 the band is 1080 tall, and
	 * centred it runs from 60 to 1140.
	 */
	private RectF drawCropGuides169(Canvas canvas, int type) {

		float measuredHeight = getWidth();
		float measuredWidth = getHeight();

		float top, left, right, bottom;

		// 16:9 is - you guessed it - 16/9
		float areaHeight = measuredHeight * 9 / 16; 
		
		switch (type) {
		
		case CROP_UPPER_16_9:
			top = 0;
			bottom = areaHeight;
			break;
			
		case CROP_LOWER_16_9:
			top = measuredWidth - areaHeight;
			bottom = measuredWidth;
			break;
			
		default:
			top = measuredWidth / 2 - areaHeight / 2;
			bottom = measuredWidth / 2 + areaHeight / 2;
			break;
		}
			
		left = 0;
		right = measuredHeight;

		// A bar is drawn only when the band leaves room above or below it, so a view no taller
		// than the band gets no shading.
		if (top > 0)
			canvas.drawRect(left, 0, right, top, mCropPaint);
		if (bottom < measuredWidth)
			canvas.drawRect(left, bottom, right, measuredWidth, mCropPaint);

		return new RectF(left, top, right, bottom);
	}

	/**
	 * Centred band with a 2.35:1 ratio. On a 1920-wide view the band is about 817 tall, so on a
	 * 1080 height it spans about 131.5 to 948.5. Both bars are always drawn.
	 */
	private RectF drawCropGuidesCinema235(Canvas canvas) {

		float measuredHeight = getWidth();
		float measuredWidth = getHeight();

		float areaHeight = (float)(measuredHeight / 2.35f);

		float top, left, right, bottom;

		left = 0;
		right = measuredHeight;
		top = measuredWidth / 2 - areaHeight / 2;
		bottom = measuredWidth / 2 + areaHeight / 2;

		canvas.drawRect(left, 0, right, top, mCropPaint);
		canvas.drawRect(left, bottom, right, measuredWidth, mCropPaint);

		return new RectF(left, top, right, bottom);
	}

	/**
	 * Fits the largest centred 3:2 frame. A view wider than 3:2 gets side bars, and anything else
	 * gets top and bottom bars. On 1920x1080 the ratio is about 1.78, so the frame is 1080 * 1.5 =
	 * 1620 wide, from 150 to 1770.
	 */
	private RectF drawCropGuides32(Canvas canvas) {

		float measuredHeight = getWidth();
		float measuredWidth = getHeight();

		float top, left, right, bottom;

		RectF result;

		// If the view is wider than 3:2, crop the left and right sides.
		// Otherwise, crop the top and bottom sides

		if (measuredHeight / measuredWidth > 1.5) {

			float areaWidth = measuredWidth * 1.5f;

			left = measuredHeight / 2 - areaWidth / 2;
			right = measuredHeight / 2 + areaWidth / 2;
			top = 0;
			bottom = measuredWidth;

			canvas.drawRect(0, top, left, measuredWidth, mCropPaint);
			canvas.drawRect(right, top, measuredHeight, measuredWidth, mCropPaint);
			result = new RectF(left, top, right, bottom);

		} else {

			// Height of a 3:2 frame across the full width. On 1440x1080 it is 960 tall, from 60 to
			// 1020.
			float areaHeight = measuredHeight / 1.5f;

			top = measuredWidth / 2 - areaHeight / 2;
			bottom = measuredWidth / 2 + areaHeight / 2;
			left = 0;
			right = measuredHeight;

			canvas.drawRect(left, 0, right, top, mCropPaint);
			canvas.drawRect(left, bottom, right, measuredWidth, mCropPaint);

			result = new RectF(left, top, right, bottom);

		}

		return result;
	}

	/**
	 * Shades a frame 5% deep on each side, then a 10% frame over it. Horizontal margins come from
	 * the view width and vertical ones from its height. The outer 5% is covered twice and so
	 * appears darker. The returned rectangle is inside the 5% margin for action safe, inside the
	 * 10% margin for title safe, and the whole view otherwise.
	 */
	private RectF drawCropGuidesSafeAreas(Canvas canvas, int type) {

		float measuredHeight = getWidth();
		float measuredWidth = getHeight();

		float top, left, right, bottom;

		float margin5left = measuredHeight * 0.05f;
		float margin5top = measuredWidth * 0.05f;
		float margin10left = measuredHeight * 0.10f;
		float margin10top = measuredWidth * 0.10f;

		// 5 % (action safe area)

		canvas.drawRect(0, 0, margin5left, measuredWidth, mCropPaint);
		// The four strips tile the border without overlap: a full-height left strip, a top strip
		// from its end to the right edge, a right strip below that, and a bottom strip between the
		// left and right strips.
		canvas.drawRect(margin5left, 0, measuredHeight, margin5top, mCropPaint);
		canvas.drawRect(measuredHeight - margin5left, margin5top, measuredHeight,
				measuredWidth, mCropPaint);
		canvas.drawRect(margin5left, measuredWidth - margin5top, measuredHeight
				- margin5left, measuredWidth, mCropPaint);

		// 10 % (title safe area)

		canvas.drawRect(0, 0, margin10left, measuredWidth, mCropPaint);
		canvas.drawRect(margin10left, 0, measuredHeight, margin10top, mCropPaint);
		canvas.drawRect(measuredHeight - margin10left, margin10top, measuredHeight,
				measuredWidth, mCropPaint);
		canvas.drawRect(margin10left, measuredWidth - margin10top, measuredHeight
				- margin10left, measuredWidth, mCropPaint);

		// Now we need to return the area where we will draw the grid; the
		// normal mode returns the full screen.

		RectF result;

		switch (type) {

		case CROP_SAFE_AREAS_ACTION_SAFE:
			result = new RectF(margin5left, margin5top, measuredHeight - margin5left,
					measuredWidth - margin5top);
			break;

		case CROP_SAFE_AREAS_TITLE_SAFE:
			result = new RectF(margin10left, margin10top, measuredHeight - margin10left,
					measuredWidth - margin10top);
			break;

		default:
		case CROP_SAFE_AREAS_NORMAL:
			result = new RectF(0, 0, measuredHeight, measuredWidth);
			break;
		}

		return result;
	}

	/**
	 * Draws the same two safe-area frames as drawCropGuidesSafeAreas, but the vertical margins are
	 * measured inside the centred 2.35:1 band, and the areas above and below the band are shaded
	 * too. At 1920x1080 the band starts near 131.5 and is about 817 tall. The 5% top margin
	 * therefore ends near 172.4 and the 10% one near 213.2.
	 */
	private RectF drawCropGuidesCinemaSafeAreas(Canvas canvas, int type) {

		float measuredHeight = getWidth();
		float measuredWidth = getHeight();

		float left, right, top, bottom;

		float areaHeight = measuredHeight / 2.35f;

		left = 0;
		right = measuredHeight;
		top = measuredWidth / 2 - areaHeight / 2;
		bottom = measuredWidth / 2 + areaHeight / 2;

		float margin5left = measuredHeight * 0.05f;
		// An absolute y position that includes the band top. measuredWidth - margin5top mirrors it
		// from the bottom of the view, which also lands inside the band because the band is
		// centred.
		float margin5top = top + areaHeight * 0.05f;


		float margin10left = measuredHeight * 0.10f;
		float margin10top = top + areaHeight * 0.10f;

		// 5 % (action safe area)

		canvas.drawRect(0, 0, margin5left, measuredWidth, mCropPaint);
		canvas.drawRect(margin5left, 0, measuredHeight, margin5top, mCropPaint);
		canvas.drawRect(measuredHeight - margin5left, margin5top, measuredHeight,
				measuredWidth, mCropPaint);
		canvas.drawRect(margin5left, measuredWidth - margin5top, measuredHeight
				- margin5left, measuredWidth, mCropPaint);

		// 10 % (title safe area)

		canvas.drawRect(0, 0, margin10left, measuredWidth, mCropPaint);
		canvas.drawRect(margin10left, 0, measuredHeight, margin10top, mCropPaint);
		canvas.drawRect(measuredHeight - margin10left, margin10top, measuredHeight,
				measuredWidth, mCropPaint);
		canvas.drawRect(margin10left, measuredWidth - margin10top, measuredHeight
				- margin10left, measuredWidth, mCropPaint);

		// The two areas out of cinema

		canvas.drawRect(0, 0, measuredHeight, top, mCropPaint);
		canvas.drawRect(0, bottom, measuredHeight, measuredWidth, mCropPaint);

		// Now we need to return the area where we will draw the grid; the
		// normal mode returns only the wide screen area

		RectF result;

		switch (type) {

		case CROP_CINEMA_SAFE_AREAS_ACTION_SAFE:
			result = new RectF(margin5left, margin5top, measuredHeight - margin5left,
					measuredWidth - margin5top);
			break;

		case CROP_CINEMA_SAFE_AREAS_TITLE_SAFE:
			result = new RectF(margin10left, margin10top, measuredHeight - margin10left,
					measuredWidth - margin10top);
			break;

		default:
		case CROP_CINEMA_SAFE_AREAS_NORMAL:
			result = new RectF(left, top, right, bottom);
			break;
		}

		return result;
	}

	/**
	 * Shades the 16:9 bars first, then the 2.35:1 bars over them, so the regions outside both
	 * bands come out darker. The grid goes into the 2.35:1 band.
	 */
	private RectF drawCropGuidesWidescreenMultiformatForCinema(Canvas canvas) {

		drawCropGuides169(canvas, CROP_16_9);
		return drawCropGuidesCinema235(canvas);
	}

	/**
	 * Same two guides in the opposite order, so the grid goes into the 16:9 band.
	 */
	private RectF drawCropGuidesWidescreenMultiformatFor169(Canvas canvas) {

		drawCropGuidesCinema235(canvas);
		return drawCropGuides169(canvas, CROP_16_9);

	}

	/**
	 * Fills the whole view except a centred circle, like a closing iris. The circle's radius
	 * shrinks from half the view diagonal at progress 0 to nothing at progress 1. The rectangle
	 * outline runs clockwise on screen and the circle counterclockwise, so under the default
	 * winding fill the circle stays a hole.
	 */
	private void drawShutterAnimation(Canvas canvas) {
		if (mShutterProgress != 0) {
			// Half the view diagonal, which reaches the corners. Each product is integer-divided
			// by 4 before the sum. On 1080x1920 this is sqrt(291600 + 921600), about 1101.5.
			final float radius = (float) Math.sqrt(getWidth() * getWidth() / 4 + getHeight() * getHeight() / 4);
			mShutter.reset();
			mShutter.moveTo(0, 0);
			mShutter.lineTo(getWidth(), 0);
			mShutter.lineTo(getWidth(), getHeight());
			mShutter.lineTo(0, getHeight());
			mShutter.lineTo(0, 0);
			mShutter.addCircle(getWidth() / 2, getHeight() / 2, radius * (1 - mShutterProgress), Path.Direction.CCW);
			mShutter.close();
			// Opacity falls as the iris closes: 255 at progress 0 and 80 at progress 1. At 0.5 it
			// is 80 + 175 * 0.5 = 167.5, truncated to 167.
			mShutterPaint.setAlpha((int)(SHUTTER_TRANSPARENT_OVERLAY + (SHUTTER_SOLID_OVERLAY - SHUTTER_TRANSPARENT_OVERLAY) * (1 - mShutterProgress)));
			canvas.drawPath(mShutter, mShutterPaint);
		}
	}

	// Property setter, used from the animator class

	public void setShutterProgress(float progress) {
		// mShutterAnimator calls this on each frame through the "shutterProgress" property name,
		// so it must stay public with this signature. It invalidates so each frame is redrawn.
		mShutterProgress = progress;
		invalidate();
	}

	public void startShutterAnimation() {

		// Cancels any running animation and starts again from the beginning. With a repeat count
		// of 1, the animation runs one extra time after the first.
		mShutterPaint.setAlpha(SHUTTER_SOLID_OVERLAY);
		mShutterAnimator.setRepeatCount(1);
		mShutterAnimator.cancel();
		mShutterAnimator.start();
	}

	/**
	 * Plays the progress from 0 to 1 once, without cancelling first, closing the iris over the
	 * view.
	 */
	public void startShutterAnimationIn() {

		mShutterPaint.setAlpha(SHUTTER_TRANSPARENT_OVERLAY);
		mShutterAnimator.setRepeatCount(0);
		mShutterAnimator.start();
	}

	/**
	 * reverse() plays the progress back toward 0, opening the iris. Once progress reaches 0,
	 * nothing is drawn.
	 */
	public void startShutterAnimationOut() {

		mShutterPaint.setAlpha(SHUTTER_TRANSPARENT_OVERLAY);
		mShutterAnimator.setRepeatCount(0);
		mShutterAnimator.reverse();
	}
	
	/*
	 * This methods allows you to set an image which is to be used to draw the top 
	 * handle of the vertical slider
	 * 
	 */
	
	public void setVerticalSliderImageTop(int src){
		
		// Accepts only a BitmapDrawable; any other drawable type leaves the previous top image in
		// place. The source rectangle covers the whole bitmap, so drawVerticalSlider scales all of
		// it into the cap.
		Drawable img = getResources().getDrawable(src);
		
		if (img instanceof BitmapDrawable ) {
			
			mVerticalSliderImageTop = ((BitmapDrawable)img).getBitmap();
			mVerticalSliderImageTopRect = new Rect(0,0,mVerticalSliderImageTop.getWidth(), mVerticalSliderImageTop.getHeight());
		}
	}
	
	/*
	 * This methods allows you to set an image which is to be used to draw the bottom 
	 * handle of the vertical slider
	 * 
	 */
	
	public void setVerticalSliderImageBottom(int src){
		
		// Same handling as the top image: BitmapDrawable only, with a full-bitmap source
		// rectangle.
		Drawable img = getResources().getDrawable(src);

		if (img instanceof BitmapDrawable ) {
			
			mVerticalSliderImageBottom = ((BitmapDrawable)img).getBitmap();
			mVerticalSliderImageBottomRect = new Rect(0,0,mVerticalSliderImageBottom.getWidth(), mVerticalSliderImageBottom.getHeight());
		}
	}
	
	public int getVerticalSliderPositionX() {
		return mVerticalSliderPositionX;
	}

	/**
	 * None of the slider setters invalidate, so a change appears only on the next redraw.
	 */
	public void setVerticalSliderPositionX(int mSliderPositionX) {
		this.mVerticalSliderPositionX = mSliderPositionX;
	}

	public int getVerticalSliderPositionY() {
		return mVerticalSliderPositionY;
	}
	
	public void setVerticalSliderPositionY(int mSliderPositionY) {
		this.mVerticalSliderPositionY = mSliderPositionY;
	}

	public float getVerticalSliderPosition() {
		return mVerticalSliderPosition;
	}

	public void setVerticalSliderPosition(float mSliderPosition) {
		this.mVerticalSliderPosition = mSliderPosition;
	}

	public int getVerticalSliderLength() {
		return mVerticalSliderLength;
	}

	public void setVerticalSliderLength(int mSliderLength) {
		this.mVerticalSliderLength = mSliderLength;
	}

	public boolean isVerticalSliderVisible() {
		return mVerticalSliderVisible;
	}

	public void setVerticalSliderVisible(boolean mSliderVisible) {
		this.mVerticalSliderVisible = mSliderVisible;
	}
	
	/**
	 * A method which draws the vertical slider.
	 * 
	 */
	public void drawVerticalSlider(Canvas canvas) {
		
		// Draws nothing unless made visible. When visible it draws both cap bitmaps, so both must
		// first be set through setVerticalSliderImageTop and setVerticalSliderImageBottom.
		if (isVerticalSliderVisible()){
			
			// use mThumbWidth as the starting value from the right
			
			int startX = getVerticalSliderPositionX() - mThumbWidth;
			int yMiddle = getHeight() / 2;
			int startY , endY;

			canvas.save();
			// Rotates the whole slider by mRotation degrees around mVerticalSliderPositionX at the
			// vertical middle. save and restore keep the rotation off any later drawing on this
			// canvas.
			canvas.rotate(mRotation, getVerticalSliderPositionX(), yMiddle);
					
			// Example: length 400, position 0.25 and middle 960 give startY 860 and endY 1260.
			// With a 72-pixel cap width, each end is then pushed out by 36 * 0.8 = 28.8 and
			// truncated into the ints as 831 and 1288.
			startY = yMiddle - (int) (getVerticalSliderLength() * getVerticalSliderPosition());
			endY = (int) (startY + getVerticalSliderLength());
			
			// Make room for the images by subtracting their width Y, with a little correction (80% perhaps?)

			startY -= mVerticalSliderImageWidth/2 * 0.80f;
			endY += mVerticalSliderImageWidth/2 * 0.80f;

			// Draw the top part
			mVerticalSliderPaint.setColor(mVerticalSliderColor);
			// The line splits at the middle: mVerticalSliderColor above it, the hot color below.
			// The paint keeps the hot color afterwards and is also used for the bitmaps.
			canvas.drawLine(startX, startY, startX, yMiddle, mVerticalSliderPaint);
			
			// Draw the bottom part
			mVerticalSliderPaint.setColor(mVerticalSliderHotColor);
			canvas.drawLine(startX, yMiddle, startX, endY, mVerticalSliderPaint);
			
			// Now drawing handle caps
			
			// Top cap rectangle
			mVsTopRect.set(startX - mVerticalSliderImageWidth/2, startY - mVerticalSliderImageWidth, startX + mVerticalSliderImageWidth/2, startY);
			
			// Bottom cap rectangle
			mVsBottomRect.set(mVsTopRect.left, endY, mVsTopRect.right, endY + mVerticalSliderImageWidth);
			
			// Top cap drawn
			canvas.drawCircle(mVsTopRect.centerX(), mVsTopRect.centerY(), mVerticalSliderImageWidth / 2, mVerticalSliderImagePaint);
			// Each cap is a filled circle in mVerticalSliderColor with the bitmap scaled over it
			// into a cap-width square. The top square ends at startY and the bottom one starts at
			// endY.
			canvas.drawBitmap(mVerticalSliderImageTop, mVerticalSliderImageTopRect, mVsTopRect, mVerticalSliderPaint);

			// Bottom cap drawn
			canvas.drawCircle(mVsBottomRect.centerX(), mVsBottomRect.centerY(), mVerticalSliderImageWidth / 2, mVerticalSliderImagePaint);
			canvas.drawBitmap(mVerticalSliderImageBottom, mVerticalSliderImageBottomRect, mVsBottomRect, mVerticalSliderPaint);
			
			// Draw the small circle at the center of the slider
			float circleRadius = mVerticalSliderImageWidth / 2 * 0.80f;
			// The thumb stays at the vertical middle whatever the position, so changing the
			// position moves the line past it. Its radius is 80% of half the cap width.
			canvas.drawCircle(startX, yMiddle, circleRadius, mThumbPaint);
		
			canvas.restore();
	
		}
	}
	
	public void setOverlayRotation(int rotationAngle){
		
		// Only drawVerticalSlider reads this angle, and this setter does not invalidate.
		this.mRotation = rotationAngle;
		
	}
	
	public int getOverlayRotation(){
		
		return mRotation;
		
	}
	
}
