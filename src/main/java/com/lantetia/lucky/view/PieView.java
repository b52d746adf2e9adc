/*
 * Draws a lottery wheel with equal sectors, one per label in mStrings, and spins it to a chosen
 * sector. setmStrings must run before the first draw, because init creates the paints and the
 * angles array that onDraw uses. Each onDraw records every sector's start angle into angles in
 * ascending order. Touch handling and the end of a spin both binary-search that array to turn a
 * canvas angle into a sector index. rotate animates the view's rotation property; when it finishes
 * it sets ZhuanPanFragment.canSpin back to true and passes the label under the top of the wheel to
 * RotateListener, if one is set.
 */
package com.lantetia.lucky.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.lantetia.lucky.R;
import com.lantetia.lucky.fragment.ZhuanPanFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PieView extends View {

    private static final String TAG = PieView.class.getSimpleName();


    /**
     * Replaces the labels and rebuilds the paints and the angles array for the new count, then
     * asks for a new layout and a redraw.
     */
    public void setmStrings(List<String> mStrings) {
        this.mStrings = mStrings;
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Clears the spin state and resizes angles to the current list without rebuilding the paints;
     * any rotation left on the view by an earlier spin stays as it is.
     */
    public void reset() {
        startAngle = 0;
        sweepAngle = 0;
        mCount = mStrings.size();
        angles = new float[mCount];
        position = 0;
        rotateToPosition = 0;

        invalidate();
    }

    //饼图静态数据
    private List<String> mStrings = new ArrayList<>();

    //颜色池
    private final int[] sectorColor =
            {Color.parseColor("#FFCDD2"),
                    Color.parseColor("#E1BEE7"),
                    Color.parseColor("#C5CAE9"),
                    Color.parseColor("#BBDEFB"),
                    Color.parseColor("#B2EBF2"),
                    Color.parseColor("#FFCCBC"),
                    Color.parseColor("#C8E6C9"),
                    Color.parseColor("#FFE0B2"),
                    Color.parseColor("#CFD8DC")};

    // 饼图中心点坐标
    private int mCenter;
    // 饼图半径
    private int mRadius;
    // 扇形偏移角度
    private float startAngle;
    // 扇形的夹角
    private float sweepAngle;
    // 扇形的数量
    private int mCount;
    // 背景画笔
    private Paint mBgPaint;
    // 饼图画笔
    private Paint mArcPaint;
    // 文字画笔
    private Paint mTextPaint;
    /**
     * Holds the target rotation in degrees set by rotate; when a spin ends it is overwritten with
     * the canvas angle that sits at the top.
     */
    private int rotateToPosition;
    /**
     * Holds each sector's start angle, written by onDraw; it must stay ascending for
     * Arrays.binarySearch to work.
     */
    private float[] angles;
    /**
     * COMPLEX_UNIT_PX returns 40 unscaled, so labels are 40 pixels on every screen density.
     */
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 40,
            getResources().getDisplayMetrics());
    /**
     * Holds the insertion point from the last binary search, which is one past the index of the
     * matching sector.
     */
    private int position;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the label of the sector at the top of the wheel once a spin ends.
     */
    public interface RotateListener {
        void value(String name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square from the smaller spec size: with size 800 and left padding 20, mCenter
        // is 400 and mRadius is (800 - 40) / 2 = 380, since only the left padding is used and it
        // is applied on both sides.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        mCenter = size / 2;
        mRadius = (size - getPaddingLeft() * 2) / 2;
        setMeasuredDimension(size, size);
    }

    /**
     * Called from setmStrings; the constructors don't call it, so a view inflated from XML has no
     * paints until labels are set.
     */
    private void init() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.parseColor("#FF4500"));

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_tab_text_n));
        mTextPaint.setTextSize(mTextSize);

        mCount = mStrings.size();

        angles = new float[mCount];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed; returning true claims the gesture, and every other action
        // goes to View.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                float x = event.getX();
                float y = event.getY();
                float extX = x - mCenter;
                float extY = y - mCenter;
                // 根据触点相对圆心的位置换算角度
                float angle = 0;
                // atan only covers -90 to 90, so the quadrant adds an offset that brings the
                // result into 0 to 360 in canvas terms, where y grows downward and angles run
                // clockwise: extX = -10, extY = 10 gives -45 + 180 = 135, and extX = 10, extY =
                // -10 gives -45 + 360 = 315.
                if ((extX < 0 && extY > 0) || (extX < 0 && extY < 0)) {
                    angle = 180;
                } else if (extX > 0 && extY < 0) {
                    angle = 360;
                }
                angle += (float) Math.toDegrees(Math.atan(extY / extX));
                int range = (int) Math.sqrt(extX * extX + extY * extY);
                // A touch outside the sector radius leaves position unchanged.
                if (range < mRadius) {
                    // The cast truncates the angle; the negated result minus one is the insertion
                    // point, one past the sector whose start angle is below the touch.
                    int index = Arrays.binarySearch(angles, (int) angle);
                    position = -index - 1;
                }
            } catch (Exception e) {
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private RectF sectorRectF;

    @Override
    protected void onDraw(Canvas canvas) {

        //绘制背景颜色
        canvas.drawCircle(mCenter, mCenter, (mCenter - getPaddingLeft() / 2), mBgPaint);
        // 扇形的夹角

        sweepAngle = 360f / mCount; // 扇形夹角随子模块个数变化而变化
        // Every draw lays the sectors out from 0 again, so angles stays within one turn.
        startAngle = 0;
        // With -15, eight sectors start at -15, 30, 75 and so on.
        if (mCount % 4 == 0 || mCount > 12) {
            // 个数为4的倍数或多于12个时强制调整起始角度
            startAngle = -15;
        }
        // Bounds of the sector oval, inset by the left padding on every side; drawTexts also reads
        // this field.
        sectorRectF = new RectF(getPaddingLeft(), getPaddingLeft(), mCenter * 2
                - getPaddingLeft(), mCenter * 2 - getPaddingLeft());
        // 根据数据集绘制饼图
        for (int i = 0; i < mCount; i++) {
            // The nine colours repeat by index, so with 10 sectors the last one reuses the first
            // colour, right next to it.
            mArcPaint.setColor(sectorColor[i % 9]);
            canvas.drawArc(sectorRectF, startAngle, sweepAngle, true, mArcPaint);
            // 绘制文字
            if (mStrings.size() > i) {
                try {
                    String text = mStrings.get(i);
                    // A two-character label gets a leading space and becomes three characters, so
                    // it follows the three-character layout in drawTexts.
                    if (text.length() == 2){
                        text = " "+text;
                    }
                    // drawTexts reads startAngle and sweepAngle, so it must run before startAngle
                    // is advanced below.
                    drawTexts(canvas,text);
                } catch (Exception e) {
                }
            }
            // Stored after drawing so it holds this sector's start; adding sweepAngle each pass
            // keeps the array ascending.
            angles[i] = startAngle;

            Log.d(TAG, "onDraw: " + angles[i] + "     " + i);
            startAngle += sweepAngle;
        }
        super.onDraw(canvas);
    }

    private void drawTexts(Canvas canvas, String msg) {
        Path path = new Path();
        int len = msg.length();
        path.addArc(sectorRectF, startAngle, sweepAngle);
        mTextPaint.measureText(msg);
        // 文字沿扇形弧线居中，逐字向圆心方向排列，最多6个字
        float msgFirst = mTextPaint.measureText(msg.substring(0, 1));
        // Offset along the arc that centres the first character: half the sector's arc length
        // minus half the glyph width, e.g. 2π·380/8/2 ≈ 149 minus half the glyph with 8 sectors.
        int x = (int) (2 * Math.PI * mRadius / mCount / 2 - msgFirst / 2);
        // Integer division: a radius of 380 gives 63.
        float y = mRadius / 6;
        // ascent is negative, so v is normally negative, and subtracting larger multiples of it
        // pushes each later character further from the arc toward the centre; from the third
        // character on, the offset is also scaled by 0.7.
        int v = (int) ((mTextPaint.ascent() + mTextPaint.descent()) * 1.55);
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                canvas.drawTextOnPath(msg.substring(0, 1), path, x, y, mTextPaint);
            } else if (i == 1) {
                canvas.drawTextOnPath(msg.substring(1, 2), path, x, y - v, mTextPaint);
            } else if (i == 2) {
                canvas.drawTextOnPath(msg.substring(2, 3), path, x, (y - v * 3.5f) * 0.7f, mTextPaint);
            } else if (i == 3) {
                canvas.drawTextOnPath(msg.substring(3, 4), path, x, (y - v * 5f) * 0.7f, mTextPaint);
            } else if (i == 4) {
                canvas.drawTextOnPath(msg.substring(4, 5), path, x, (y - v * 6.5f) * 0.7f, mTextPaint);
            } else if (i == 5) {
                canvas.drawTextOnPath(msg.substring(5, 6), path, x, (y - v * 8f) * 0.7f, mTextPaint);
            }
        }
    }

    private ObjectAnimator animator;

    /**
     * 360 / mCount is integer division, so 7 sectors give v = 51; with 8 sectors and randomNum 3,
     * v is 45 and the target is 45 * 5 = 225.
     */
    public void rotate(int randomNum) {
        float v = 360 / mCount;
        rotateToPosition = (int) (v * (mCount - randomNum));
        // Starts from 0 every time and adds six full turns, so 225 becomes 2385 degrees, and the
        // view ends at rotateToPosition modulo 360.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, rotateToPosition + 360f * 6);
        animator.setDuration(4000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());
        // Starting this animator cancels any running ObjectAnimator with the same target and
        // property, which fires that animator's onAnimationCancel.
        animator.setAutoCancel(true);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Allows another spin whether or not a listener is set.
                ZhuanPanFragment.canSpin = true;

                if (listener != null) {
                    try {
                        // Canvas angle 270 is the top of the wheel. After a clockwise turn of r,
                        // the sector at 270 - r sits there: r = 225 gives 45, and r = 300 gives
                        // -30, wrapped to 330.
                        rotateToPosition = 270 - rotateToPosition;
                        if (rotateToPosition < 0) {
                            rotateToPosition = 360 + rotateToPosition;
                        }
                        for (float a : angles) {
                            System.out.println("=======" + a);
                        }
                        System.out.println("=======" + angles + " " + rotateToPosition);
                        // Continuing the 8-sector example: the top angle 45 falls between 30 and
                        // 75, binarySearch returns -3, position becomes 2, and mStrings.get(1) is
                        // reported.
                        position = -Arrays.binarySearch(angles, rotateToPosition) - 1;
                        if (mStrings.isEmpty()) {
                            return;
                        }
                        try {
                            listener.value(mStrings.get(position - 1));
                        } catch (Exception e) {
                            System.out.println("=======" + mStrings);
                            System.out.println("=======" + (position - 1));
                            System.out.println("======111111");
                        }
                    } catch (Exception e) {
                        System.out.println("======222222222222");
                    }
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled spin also allows spinning again but reports no label.
                ZhuanPanFragment.canSpin = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private RotateListener listener;

    /**
     * Optional; without a listener a spin still animates and still allows the next spin.
     */
    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    public void setValue(String portion, String power) {

    }
}
