/*
 * Holds four shared horizontal slide animations of 300 ms, with offsets measured in multiples of
 * the animated view's own width.
 */
package com.prirarix.indoorsdk.common;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画集合
 */
public class Animations {
    /**
     * Moves a view from its place to one full width left, sliding it off that side; toRightAction
     * mirrors this to the right.
     */
    public static Animation toLeftAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
    public static Animation LeftToMidAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
            0, Animation.RELATIVE_TO_SELF, 0);
    public static Animation toRightAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
            0, Animation.RELATIVE_TO_SELF, 0);
    public static Animation RightToMidAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
            0, Animation.RELATIVE_TO_SELF, 0);

    static {
        // Runs after the field initializers above, so all four objects exist when their durations
        // are set.
        toLeftAction.setDuration(300);
        LeftToMidAction.setDuration(300);
        toRightAction.setDuration(300);
        RightToMidAction.setDuration(300);
    }
}
