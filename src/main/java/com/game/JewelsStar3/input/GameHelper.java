/*
 * Static helpers shared by the game's screens: frame-time scaling, angle math, digit-sprite number
 * drawing, partial sprite drawing, sound and music toggles, screen switching, world and level
 * progress, screen shake and horizontal drag input with fling. updateFrameTime sets scaleFactor
 * each frame. scaledFrames, scaleTime and everything built on them (scoreIncrement, updateShake,
 * computeDrag, the TileAnimator timers) read it, and get 0 before its first call. handleDrag reads
 * the InputQueue snapshots into shared static drag state, and computeDrag turns that state into a
 * per-frame delta. Those deltas also fill a ten-entry ring whose average becomes the fling speed
 * after release.
 */
package com.game.JewelsStar3.input;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.JewelsStar3.levels.AppConfig;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Texture;
import com.rabbit.gbd.graphics.g2d.SpriteFrame;
import com.rabbit.gbd.utils.FrameClock;

public class GameHelper {
    /**
     * Last ten per-frame drag deltas in arrival order, oldest at index 0; pushRing fills it and
     * computeAverage reads the first ringCount entries.
     */
    public static int[] ringBuffer = new int[10];
    /**
     * Clamped frame delta in seconds from the last updateFrameTime; 0 until that runs, which makes
     * scaledFrames and scaleTime return 0.
     */
    private static float scaleFactor;
    private static float frameTicks;
    /**
     * Fraction of a 60 Hz frame left over from earlier calls, carried forward so screenTimer
     * counts whole frames without drift.
     */
    private static float frameAccumulator;
    /**
     * dirX and dirY are read at the same index and give the four diagonal shake directions
     * (-1,-1), (1,-1), (1,1), (-1,1).
     */
    private static int[] dirX = {-1, 1, 1, -1};
    private static int[] dirY = {-1, -1, 1, 1};
    private static int dragDelta = 0;
    private static boolean dragging = false;
    /**
     * True from touch start until the drag passes 12 px in total; a gesture that ends while still
     * true counts as a tap and gets no fling.
     */
    private static boolean isTap = false;
    private static int totalDrag = 0;
    private static int dragStartX = 0;
    private static int dragStartY = 0;
    private static int lastX = 0;
    private static int prevX = 0;
    /**
     * Scaled frames since the last fling decay step in computeDrag.
     */
    private static int sampleTimer = 0;
    public static int ringCount = 0;
    /**
     * Fling speed in pixels per frame after release; its sign follows dragDelta, which is positive
     * when the finger moved left.
     */
    public static int averageRing = 0;

    public static double toRadians(double degrees) {
        return Math.PI * degrees / 180.0;
    }

    /**
     * Smallest unsigned angle between two headings in degrees, 0 to 180. Both are first brought
     * into [0, 360) because Java's % keeps the dividend's sign; e.g. 350 and 10 differ by 340,
     * which becomes 360 - 340 = 20.
     */
    public static double angleDifference(double angleA, double angleB) {
        double normA = angleA % 360.0;
        double normB = angleB % 360.0;
        if (normA < 0.0) {
            normA += 360.0;
        }
        if (normB < 0.0) {
            normB += 360.0;
        }
        double diff = Math.abs(normA - normB);
        if (!(diff < 180.0)) {
            diff = 360.0 - diff;
        }
        return diff;
    }

    /**
     * Signed move from 'from' toward 'to' of at most 'step' (expected positive) that never passes
     * 'to'; e.g. from 3 to 0 with step 1 gives -1, and from 0.5 it gives -0.5.
     */
    public static double clampStep(double from, double to, double step) {
        return from > to ? (from - to < step ? -(from - to) : -step) : (to - from < step ? to - from : step);
    }

    /**
     * Converts a per-frame amount tuned for 60 fps into this frame's amount; at a 1/30 s delta it
     * roughly doubles.
     */
    public static float scaleTime(float frameTime) {
        return scaleFactor * 60.0F * frameTime;
    }

    /**
     * Sums getLevelCount for every world below the current one, plus currentLevel: the level's
     * number over all worlds. In world 0 the result is currentLevel alone.
     */
    public static int computeScore() {
        int level = GameState.worldIndex;
        int score = GameState.currentLevel;
        while (--level >= 0) {
            score += GameProgress.getLevelCount(level);
        }
        return score;
    }

    /**
     * Next amount to add when counting currentScore up to targetScore: bigger gaps add bigger
     * tiers, scaled by frame time. E.g. a gap of 50 gives 4 + 3 = 7, which stays 7 at a 0.0167 s
     * delta but becomes 13 at 0.0333 s.
     */
    public static int scoreIncrement(int currentScore, int targetScore) {
        int diff = targetScore - currentScore;
        int increment = (diff >= 1 ? 4 : 1) + (diff > 10 ? 3 : 0) + (diff > 100 ? 30 : 0) + (diff > 1000 ? 300 : 0) + (diff > 10000 ? 3000 : 0);
        increment = scaledFrames(diff > 100000 ? increment + 30000 : increment);
        // Capping at the gap means the count never overshoots; when the target is not above the
        // current value, the gap itself (zero or negative) is returned.
        return increment > diff ? diff : increment;
    }

    /**
     * Draws the absolute value from its last digit leftward, at most 8 digits, zero-padded to
     * 'minDigits' digits. Mode 1 takes x as the left edge, mode 2 as the right edge and mode 5 as the
     * centre. E.g. 3 digits 20 wide at x 100: mode 1 draws at 140, 120, 100 and mode 5 at 120,
     * 100, 80. Other modes draw nothing and return 0.
     */
    public static int drawNumber(int value, int x, int y, int imgWidth, int minDigits, int alignMode, int[] imgArr, int layer) {
        value = Math.abs(value);
        int digitCount = digitCount(value);
        if (digitCount < minDigits) {
            digitCount = minDigits;
        }
        --digitCount;
        switch (alignMode) {
            case 1:
                x += digitCount * imgWidth;
                for (int i = 0; i < 8; ++i) {
                    // A value of 0 draws nothing unless minDigits is at least 1.
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImage(imgArr[digit], x - i * imgWidth, y, layer);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 8; ++i) {
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImage(imgArr[digit], x - i * imgWidth, y, layer);
                    }
                }
                break;
            case 3:
            case 4:
            default:
                x = 0;
                break;
            case 5:
                x += digitCount * imgWidth / 2;
                for (int i = 0; i < 8; ++i) {
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImage(imgArr[digit], x - i * imgWidth, y, layer);
                    }
                }
        }
        // Modes 1 and 5 return the shifted x where the rightmost digit went (140 and 120 in the
        // example above); mode 2 returns x unchanged.
        return x;
    }

    /**
     * Decimal digit count of the absolute value; the do-while makes 0 count as one digit.
     */
    public static int digitCount(int number) {
        int count = 0;
        number = Math.abs(number);
        do {
            ++count;
            number /= 10;
        } while (number != 0);
        return count;
    }

    public static void clearLayer(int layer) {
        Engine.graphics.setLayerVisible(layer, false);
    }

    /**
     * Same digit layout and align modes as drawNumber, but digits sit imgWidth * scale apart and
     * go through drawImageTransformed with the given shade, alpha and scale. E.g. 20-wide digits
     * at scale 0.5 are placed 10 apart. Modes other than 1, 2 and 5 draw nothing.
     */
    public static void drawScaledNumber(int value, float x, float y, int imgWidth, int minDigits, int alignMode, int[] imgArr, int layer, float alpha, float scale, float shade) {
        float newX;
        value = Math.abs(value);
        int digitCount = digitCount(value);
        if (digitCount < minDigits) {
            digitCount = minDigits;
        }
        --digitCount;
        float scaledWidth = imgWidth * scale;
        switch (alignMode) {
            case 1:
                newX = x + digitCount * scaledWidth;
                for (int i = 0; i < 8; ++i) {
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImageTransformed(imgArr[digit], newX - i * scaledWidth, y, layer, shade, shade, shade, alpha, scale, scale, 0.0F, false, false);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 8; ++i) {
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImageTransformed(imgArr[digit], x - i * scaledWidth, y, layer, shade, shade, shade, alpha, scale, scale, 0.0F, false, false);
                    }
                }
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
                newX = x + digitCount * scaledWidth / 2.0F;
                for (int i = 0; i < 8; ++i) {
                    if (value != 0 || i < minDigits) {
                        int digit = value % 10;
                        value /= 10;
                        Engine.graphics.drawImageTransformed(imgArr[digit], newX - i * scaledWidth, y, layer, shade, shade, shade, alpha, scale, scale, 0.0F, false, false);
                    }
                }
        }
    }

    /**
     * Draws the frame's region with its width argument cut to the left 'progress' share, at full
     * height, like a horizontal fill bar. E.g. an 80-wide frame at progress 0.25 hides 60 and
     * draws 20; progress 1 draws the whole frame.
     */
    public static void drawClippedSprite(int img, int x, int y, int layer, float progress) {
        SpriteFrame entry = Engine.graphics.getFrame(img);
        float hiddenWidth = entry.getWidth() * (1.0F - progress);
        Engine.graphics.drawRegion(img, x, y, layer, entry.getSrcX(), entry.getSrcY(), entry.getOriginX(), entry.getOriginY(), (int) (entry.getWidth() - hiddenWidth), (int) entry.getHeight(), 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
    }

    /**
     * Same left-share crop as drawClippedSprite, also scaled uniformly and rotated by 'rotation'.
     */
    public static void drawTintedSprite(int img, int x, int y, int layer, float progress, float scale, float rotation) {
        SpriteFrame entry = Engine.graphics.getFrame(img);
        float hiddenWidth = entry.getWidth() * (1.0F - progress);
        Engine.graphics.drawRegion(img, x, y, layer, entry.getSrcX(), entry.getSrcY(), entry.getOriginX(), entry.getOriginY(), (int) (entry.getWidth() - hiddenWidth), (int) entry.getHeight(), 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, rotation, false, false);
    }

    /**
     * Refreshes GameProgress.soundEnabled from the engine on each draw and picks the on or off
     * image for tile index 6. A tap here only starts the tile animation; the switching is done by
     * toggleSound.
     */
    public static void drawSoundToggle(int x, int y, int layer, boolean animate) {
        GameProgress.soundEnabled = Engine.audio.isSoundEnabled();
        if (GameProgress.soundEnabled) {
            TileAnimator.drawBlinkTile(6, 637, 641, x, y, layer, animate);
        } else {
            TileAnimator.drawBlinkTile(6, 640, 641, x, y, layer, animate);
        }
    }

    /**
     * True when every bit set in mask is also set in value, so a mask of 0 always matches; e.g.
     * value 6 matches mask 4 but not mask 9.
     */
    public static boolean maskMatches(int value, int mask) {
        return (value & mask) == mask;
    }

    /**
     * Tests the first InputQueue snapshot, which handleDrag treats as the touch start, against the
     * sprite drawn at x, y; false when there is no such snapshot this frame.
     */
    public static boolean isTouchInside(int spriteId, int x, int y) {
        if (InputQueue.getSnapFirstFlag()) {
            int touchX = InputQueue.getSnapFirstX();
            int touchY = InputQueue.getSnapFirstY();
            if (Engine.graphics.hitTest(touchX, touchY, 2, 2, 2, 2, spriteId, x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads "bg//" + name, hands it to the layer with scaleMode, shows the layer and then disposes
     * the local Texture. Always returns true.
     */
    public static boolean showBackground(String name, int layer, int scaleMode) {
        Texture tex = new Texture(Engine.files.getFile("bg//" + name));
        Engine.graphics.setLayerTexture(layer, tex, 0, 0);
        Engine.graphics.setLayerVisible(layer, true);
        Engine.graphics.setLayerScaleMode(layer, scaleMode);
        tex.dispose();
        Engine.graphics.setLayerVisible(layer, true);
        return true;
    }

    public static double toDegrees(double radians) {
        return 180.0 * radians / Math.PI;
    }

    /**
     * Signed step in degrees, at most 'step', that turns 'from' toward 'to' the short way round.
     * E.g. from 350 to 10 with step 5, the direct gap of 340 is over 180, so the wrapped gap of 20
     * is used and the result is +5, turning through 360; from 10 to 350 gives -5.
     */
    public static double rotateToward(double from, double to, double step) {
        from %= 360.0;
        if (from < 0.0) {
            from += 360.0;
        }
        to %= 360.0;
        if (to < 0.0) {
            to += 360.0;
        }
        double diff = Math.abs(from - to);
        if (diff < 180.0) {
            diff = step > diff ? diff : step;
            step = from > to ? -diff : diff;
        } else {
            // shorter way goes across 0/360
            double wrapped = 360.0 - diff;
            wrapped = step > wrapped ? wrapped : step;
            step = from < to ? -wrapped : wrapped;
        }
        return step;
    }

    public static void updateFrameTime() {
        // With fixedTimestep set, the engine delta is forced to 1/60 s, so every frame advances
        // the game by the same amount.
        if (AppConfig.fixedTimestep) {
            FrameClock.setDelta(0.0167F);
        }
        // The raw delta is read first so the two checks below compare the unclamped value; the
        // clamped value is reread afterwards.
        scaleFactor = FrameClock.getDelta();
        // keep the frame time between 1/60 and 1/30 seconds
        if (scaleFactor > 0.0333F) {
            FrameClock.setDelta(0.0333F);
        }
        if (scaleFactor < 0.0167F) {
            FrameClock.setDelta(0.0167F);
        }
        scaleFactor = FrameClock.getDelta();
        // Converts seconds into 60 Hz frames and passes on only whole frames; at a 0.025 s delta
        // each call adds 1.5, so screenTimer advances by 1, then 2, alternately.
        frameAccumulator += scaleFactor * 60.0F;
        frameTicks = (int) frameAccumulator;
        frameAccumulator -= frameTicks;
        GameState.screenTimer = (int) (GameState.screenTimer + frameTicks);
    }

    /**
     * Resets screenTimer only when the target changes, so calling this every frame with the same
     * id does not keep restarting the timer.
     */
    public static void setScreen(int screenId) {
        if (GameState.nextState != screenId) {
            GameState.nextState = screenId;
            GameState.screenTimer = 0;
        }
    }

    /**
     * Music counterpart of drawSoundToggle on tile index 7; the switching is done by toggleMusic.
     */
    public static void drawMusicToggle(int x, int y, int layer, boolean animate) {
        GameProgress.musicEnabled = Engine.audio.isMusicEnabled();
        if (GameProgress.musicEnabled) {
            TileAnimator.drawBlinkTile(7, 636, 641, x, y, layer, animate);
        } else {
            TileAnimator.drawBlinkTile(7, 639, 641, x, y, layer, animate);
        }
    }

    /**
     * Same hit test as isTouchInside, but on the third snapshot, which handleDrag treats as the
     * release.
     */
    public static boolean isTouchHeld(int spriteId, int x, int y) {
        if (InputQueue.getSnapThirdFlag()) {
            int touchX = InputQueue.getSnapThirdX();
            int touchY = InputQueue.getSnapThirdY();
            if (Engine.graphics.hitTest(touchX, touchY, 2, 2, 2, 2, spriteId, x, y)) {
                return true;
            }
        }
        return false;
    }

    public static void openMarket() {
        Activity activity = (Activity) Engine.context;
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getApplication().getPackageName())).addFlags(268435456));
    }

    /**
     * Unlike setScreen, this writes nextScreen and always resets screenTimer, even when the value
     * is unchanged.
     */
    public static void setCurrentLevel(int levelIndex) {
        GameState.screenTimer = 0;
        GameState.nextScreen = levelIndex;
    }

    /**
     * Flips the engine's sound flag from its current state. Switching on also queues sound slot 0,
     * which plays on the next SoundManager.playQueued now that sound is enabled.
     * GameProgress.soundEnabled keeps the value read before the flip.
     */
    public static void toggleSound() {
        GameProgress.soundEnabled = Engine.audio.isSoundEnabled();
        if (!GameProgress.soundEnabled) {
            Engine.audio.setSoundEnabled(true);
            SoundManager.markPlayed(0);
        } else {
            Engine.audio.setSoundEnabled(false);
        }
    }

    /**
     * Carries currentLevel over the getLevelCount thresholds into the next world and caps the
     * world at 4. Returns true only when no world was passed.
     */
    public static boolean addProgress(int points) {
        boolean sameWorld = true;
        GameState.currentLevel += points;
        int levelCount;
        // The level count is reread for each world as the remainder carries over; e.g. level 18
        // plus 5 with 20 levels in that world leaves level 3 of the next world. Once capped at
        // world 4, the loop keeps subtracting world 4's count until the level fits.
        while (GameState.currentLevel >= (levelCount = GameProgress.getLevelCount(GameState.worldIndex))) {
            sameWorld = false;
            GameState.currentLevel -= levelCount;
            ++GameState.worldIndex;
            if (GameState.worldIndex >= 5) {
                GameState.worldIndex = 4;
            }
        }
        return sameWorld;
    }

    /**
     * Frame count tuned for 60 fps, scaled and truncated. scaledFrames(1) is 1 at both ends of the
     * clamped range (60 × delta is 1.002 or 1.998), while scaledFrames(7) gives 7 or 13.
     */
    public static int scaledFrames(int frames) {
        return (int) (scaleFactor * 60.0F * frames);
    }

    /**
     * Switching on forces the track for the current screen to restart. Switching off stops channel
     * 0, where playBgm plays music, before disabling. GameProgress.musicEnabled keeps the value
     * read before the flip.
     */
    public static void toggleMusic() {
        GameProgress.musicEnabled = Engine.audio.isMusicEnabled();
        if (!GameProgress.musicEnabled) {
            Engine.audio.setMusicEnabled(true);
            SoundManager.playBgm(true);
        } else {
            Engine.audio.stopChannel(0);
            Engine.audio.setMusicEnabled(false);
        }
    }

    /**
     * Uniform integer in [0, bound), since each result is hit by exactly two of the 2 × bound
     * possible draws; a bound of 0 or less returns 0.
     */
    public static int randomBelow(int bound) {
        return bound <= 0 ? 0 : GameState.random.nextInt(bound * 2) % bound;
    }

    public static void markRedraw() {
        GameState.needsRedraw = true;
    }

    /**
     * Draws image 23 at x 240 in 27 rows 32 apart (y 0 to 832) on layer 5. It draws only on the
     * first call after markRedraw, then clears the flag.
     */
    public static void redrawAll() {
        if (GameState.needsRedraw) {
            for (int i = 0; i < 27; ++i) {
                Engine.graphics.drawImage(23, 240, i * 32, 5);
            }
            GameState.needsRedraw = false;
            return;
        }
    }

    /**
     * Offsets are zeroed on every call and set only on the frame a step fires, so the shake shows
     * as brief 2 px diagonal jolts. A step fires once shakeTimer passes 3 scaled frames, and it
     * lowers shakeCounter by one scaled frame.
     */
    public static void updateShake() {
        GameState.shakeOffsetX = 0;
        GameState.shakeOffsetY = 0;
        if (GameState.shakeCounter > 0) {
            GameState.shakeTimer += scaledFrames(1);
            if (GameState.shakeTimer > 3) {
                GameState.shakeTimer = 0;
                GameState.shakeCounter -= scaledFrames(1);
                // Clamping before the % keeps the array index from going negative, which Java's %
                // would give for a negative counter.
                if (GameState.shakeCounter < 0) {
                    GameState.shakeCounter = 0;
                }
                GameState.shakeOffsetX = dirX[GameState.shakeCounter % 4] * 2;
                GameState.shakeOffsetY = dirY[GameState.shakeCounter % 4] * 2;
            }
        }
    }

    /**
     * Starts a 15-step shake only when fewer than 10 steps remain, so repeated calls during a
     * fresh shake do not extend it.
     */
    public static void resetShake() {
        if (GameState.shakeCounter < 10) {
            GameState.shakeCounter = 15;
        }
    }

    /**
     * Clears drag and fling state so the next gesture starts from rest; ringCount 0 makes
     * ringBuffer count as empty without erasing it.
     */
    public static void resetState() {
        dragStartX = 0;
        dragStartY = 0;
        lastX = 0;
        prevX = 0;
        dragDelta = 0;
        dragging = false;
        ringCount = 0;
        averageRing = 0;
        isTap = false;
    }

    /**
     * Handles this frame's InputQueue snapshots in start, move, release order, so one frame can
     * hold a whole gesture. A move's delta is prevX - lastX. E.g. a start at x 200 and a move to
     * 190 give 10, still a tap; a move to 185 brings totalDrag to 15, over 12, so the gesture
     * becomes a drag. Returns whether a touch is still down after the release is handled.
     */
    public static boolean handleDrag() {
        int dx = 0;
        dragDelta = 0;
        if (InputQueue.getSnapFirstFlag()) {
            lastX = InputQueue.getSnapFirstX();
            dragging = true;
            prevX = lastX;
            ringCount = 0;
            averageRing = 0;
            totalDrag = 0;
            isTap = true;
        }
        if (InputQueue.getSnapSecondFlag()) {
            lastX = InputQueue.getSnapSecondX();
            dragging = true;
            dx = prevX - lastX;
            dragDelta = dx;
            totalDrag += dragDelta;
            if (Math.abs(totalDrag) > 12) {
                isTap = false;
            }
        }
        if (InputQueue.getSnapThirdFlag()) {
            if (isTap) {
                averageRing = 0;
            } else {
                // On the release of a real drag, the fling speed becomes the mean of the buffered
                // deltas.
                computeAverage();
            }
            dragging = false;
        }
        // Makes the next move's delta relative to this frame's position.
        prevX = lastX;
        return dragging;
    }

    /**
     * Horizontal scroll amount for this frame. While touching, it buffers dragDelta from the
     * latest handleDrag and returns it, or 0 while the gesture is still a tap. After release, it
     * returns averageRing as that value decays.
     */
    public static int computeDrag() {
        int delta = 0;
        if (dragging) {
            pushRing(dragDelta);
            if (!isTap) {
                delta = dragDelta;
            }
        } else {
            // after release the remaining speed decays by one step every 8 frames
            sampleTimer += scaledFrames(1);
            if (sampleTimer >= 8) {
                sampleTimer = 0;
                // clampStep moves the speed by 1 toward 0 from either sign; e.g. a speed of 3
                // yields 3, 2, 1 for about 8 frames each, then 0.
                averageRing += (int) clampStep(averageRing, 0.0, 1.0);
            }
            delta = averageRing;
        }
        return delta;
    }

    public static boolean isDragging() {
        return dragging;
    }

    /**
     * True on the release frame of a gesture whose total movement never passed 12 px.
     */
    public static boolean isTapReleased() {
        return InputQueue.getSnapThirdFlag() && isTap;
    }

    /**
     * Keeps only the latest ten values: when full, entries shift down one place, dropping the
     * oldest, and the new value goes at index 9.
     */
    public static void pushRing(int value) {
        if (ringCount >= 10) {
            for (int i = 0; i < 9; ++i) {
                ringBuffer[i] = ringBuffer[i + 1];
            }
            ringCount = 9;
        }
        ringBuffer[ringCount] = value;
        ++ringCount;
    }

    /**
     * Integer mean truncated toward zero, or 0 when the buffer is empty; e.g. 10, 12 and 7 give 29
     * / 3 = 9.
     */
    private static void computeAverage() {
        int sum = 0;
        for (int i = 0; i < ringCount; ++i) {
            sum += ringBuffer[i];
        }
        averageRing = ringCount != 0 && sum != 0 ? sum / ringCount : 0;
    }
}
