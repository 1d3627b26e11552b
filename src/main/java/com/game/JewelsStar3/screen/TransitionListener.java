/*
 * Turns graphics engine callbacks into the GameState flags that screens poll: fadeInDone lets the
 * splash finish loading, and fadeOutDone lets a screen call setState. Each callback sets one flag
 * and clears the other. Signal 7 pauses graphics and shows the MoreGames dialog.
 */
package com.game.JewelsStar3.screen;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.MoreGamesDialog;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.g2d.SpriteEventListener;
import com.rabbit.gbd.graphics.transition.TransitionCallback;

class TransitionListener implements TransitionCallback, SpriteEventListener {
    final ScreenManager owner;

    TransitionListener(ScreenManager sm) {
        this.owner = sm;
    }

    @Override
    public void onFadeInDone() {
        GameState.fadeInDone = true;
        GameState.fadeOutDone = false;
    }

    @Override
    public void onSignal(int value) {
        if (value == 7) {
            Engine.graphics.pause();
            MoreGamesDialog.show();
        }
    }

    @Override
    public void onFadeOutDone() {
        GameState.fadeOutDone = true;
        GameState.fadeInDone = false;
        GameHelper.clearLayer(0);
    }
}
