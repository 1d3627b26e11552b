// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Draws nothing. Keeps the fade listener and calls it back at once, marks sprites
// loaded, gives every frame one 80 x 60 placeholder centred on (x, y) and hit-tests
// touches against it.
package com.rabbit.gbd.graphics;

import com.rabbit.gbd.graphics.g2d.SpriteFrame;
import com.rabbit.gbd.graphics.transition.TransitionCallback;
import com.rabbit.gbd.graphics.transition.TransitionType;

public class Graphics {
    private static final SpriteFrame FRAME = new SpriteFrame(0, 0, 80, 60, 40, 30);
    private TransitionCallback listener;
    private boolean loaded;

    public void setupScreen(int width, int height, int a, int b, int c, int d, PixelFormat format) {
    }

    public void setClearMode(int mode, boolean clear) {
    }

    public void setListener(TransitionCallback l) {
        listener = l;
    }

    public void loadSprites(String path) {
        loaded = true;
    }

    public void selectSpriteSet(int set) {
    }

    public boolean isLoaded(int set) {
        return loaded;
    }

    public void flush() {
    }

    public void pause() {
    }

    public void startTransition(TransitionType type, int mode, float seconds) {
        if (listener == null) {
            return;
        }
        if (type == TransitionType.FadeInFromBlack) {
            listener.onFadeInDone();
        } else if (type == TransitionType.FadeOutToBlack) {
            listener.onFadeOutDone();
        }
    }

    public void drawImage(int id, float x, float y, int layer) {
    }

    public void drawImageTransformed(int id, float x, float y, int layer, float r, float g, float b, float a,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
    }

    public void drawRegion(int id, int x, int y, int layer, int srcX, int srcY, int originX, int originY,
            int w, int h, float r, float g, float b, float a, float scaleX, float scaleY, float rotation,
            boolean flipX, boolean flipY) {
    }

    public SpriteFrame getFrame(int id) {
        return FRAME;
    }

    public boolean hitTest(int touchX, int touchY, int padL, int padT, int padR, int padB, int id, int x, int y) {
        SpriteFrame f = getFrame(id);
        int left = x - f.getOriginX();
        int top = y - f.getOriginY();
        return touchX + padR >= left && touchX - padL <= left + f.getWidth()
                && touchY + padB >= top && touchY - padT <= top + f.getHeight();
    }

    public void setLayerVisible(int layer, boolean visible) {
    }

    public void setLayerTexture(int layer, Texture texture, int x, int y) {
    }

    public void setLayerScaleMode(int layer, int mode) {
    }
}
