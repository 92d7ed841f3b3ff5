/*
 * Draws a filled bar whose width grows from 0 to the view's width while a repeating ValueAnimator
 * runs, then drops back to empty and grows again. startAnimation builds the animator. Its update
 * listener turns the animated percent and the width stored by onSizeChanged into progressWidth,
 * reports the whole seconds left in the cycle through onTick, and calls invalidate so onDraw
 * paints the new rectangle. Each restart of a cycle calls onRepeat. Until onSizeChanged has run,
 * width is 0, so any frame before layout draws an empty bar.
 */
package com.evmetix.legend.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.town.core.DensityUtils;
import app.town.core.TimeFormatter;

public class MoveProgressView extends View {
    private Paint paint;
    //剩余时间
    private float remainingTime;
    //百分比
    private float percent;
    //控件的宽高
    private int width, height;
    //进度条当前宽度
    private int progressWidth;
    //进度条的高度
    private int barHeight;
    //进度条到边界的padding
    private float padding;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private ValueAnimator animator;
    private Rect rect = new Rect();
    private OnProgressFinishListener progressFinishListener;

    /**
     * Bar height is fixed at 22 dp and padding at 0 dp here, and the paint fills with one fixed
     * green; nothing is read from attrs.
     */
    public MoveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = DensityUtils.dp2px(context, 22.0F);
        padding = DensityUtils.dp2px(context, 0.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#63e18c"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With padding 0 the rectangle spans x from 0 to progressWidth and y from 0 to barHeight;
        // the view's own height plays no part in the drawing.
        RectF rectF = new RectF(padding * 2, padding * 2, progressWidth - padding * 2, barHeight - padding * 2);
        canvas.drawRect(rectF, paint);
    }

    /**
     * Every call cancels the previous animator, resets the bar to empty and builds a new animator
     * that runs 0 to 100 and repeats forever.
     */
    public void startAnimation(int duration, int delay) {
        if (animator != null) {
            animator.cancel();
        }
        progressWidth = 0;
        animator = ValueAnimator.ofFloat(0, 100).setDuration(duration);
        updateListener = new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                // Runs of one second or less draw the bar full on every frame. Longer ones scale
                // it: percent 40 with width 300 gives (int)(12000.0) / 100 = 120 px.
                if(duration <= 1000){
                    progressWidth = width;
                }else {
                    progressWidth = (int) (percent * width) / 100;
                }
                // Milliseconds left in the cycle: duration 5000 at play time 2600 gives 2400,
                // which reaches onTick as 2 after the seconds are truncated.
                remainingTime = duration - animation.getCurrentPlayTime();

                if(progressFinishListener != null){
                    progressFinishListener.onTick(TimeFormatter.format((long) (remainingTime / 1000f)));
                }
                invalidate();
            }
        };
        animator.addUpdateListener(updateListener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Rewinds the play time to 0, so duration minus getCurrentPlayTime starts again
                // from the full duration in the new cycle.
                animator.setCurrentPlayTime(0);
                if(progressFinishListener != null){
                    progressFinishListener.onRepeat();
                }
            }
        });
        // With INFINITE repeats the animator never ends on its own; only the cancel at the start
        // of the next startAnimation call stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * 设置进度条结束回调 倒计时
     * @param listener 监听器
     */
    public void setProgressFinishListener(OnProgressFinishListener listener){
        this.progressFinishListener = listener;
    }

    public interface OnProgressFinishListener {
        /**
         * 到达100%之后
         */
        void onRepeat();

        /**
         * 剩余时间（秒，已格式化）
         */
        void onTick(String time);
    }
}
