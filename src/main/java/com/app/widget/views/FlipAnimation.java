/*
 * Spins a view one full turn around its vertical centre axis, using a Camera to project the 3D
 * rotation into each frame's matrix. initialize records the view's centre and fixes the duration
 * and easing. applyTransformation then builds the matrix for each frame.
 */
package com.app.widget.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    Camera camera = new Camera();
    int pivotX;
    int pivotY;
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        
        // The pivot is the view's centre in its own coordinates. A 200x100 view gives a pivot of
        // (100, 50).
        pivotX = width/2;
        pivotY = height/2;
        
        // 800ms with deceleration means the spin starts fast and slows down as it nears a full
        // turn.
        setDuration(800);
        setInterpolator(new DecelerateInterpolator());
    }

    /*
     * 变化的Matrix转换
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The rotation is interpolatedTime times 360, so halfway through the view is at 180
        // degrees, showing its back, and it ends facing front again.
        int degrees = 360;

        final Matrix matrix = t.getMatrix();
        // Without the save/restore pair, rotations would build up across frames on the shared
        // Camera.
        camera.save();                                  //保存Camera原状态
        camera.rotateY(degrees * interpolatedTime);     //沿y轴旋转
        camera.getMatrix(matrix);                       //将旋转变换作用到Matrix
        // Moving to the pivot before the rotation and back after it makes the turn happen around
        // the centre instead of the top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);       //将旋转点移动到中心
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }
}
