/*
 * UnityPlayer subclass whose kill() override is empty, so the base class's kill logic never runs
 * for this player.
 */
package com.lorvono.unity;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    @Override
    protected void kill() {
        // 空实现，不执行父类的 kill
    }

}
