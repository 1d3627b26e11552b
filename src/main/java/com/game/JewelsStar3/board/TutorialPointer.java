/*
 * Runs the board's tutorial overlay. It picks a tutorial by level number and game mode, shows a
 * highlight through HighlightView, and then fades and draws a hint panel each frame while the game
 * waits for input. chooseState first resets through clear. It then fills type, frames and
 * altFrames from StepTutorialData when gameMode is 2, or from ItemTutorialData otherwise, shows
 * the highlight and loads the two swap endpoints. update then runs updateFade, handleTap,
 * drawCurrent and triggerAction in that order. tryStart opens type 4 separately, from the current
 * selection in mode 1. type, slot, alpha, active, frames and altFrames are static and shared by
 * every instance, while fade, tick, locked and the endpoints belong to each instance.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.effects.AnimPlayer;
import com.game.JewelsStar3.effects.SpriteData;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.ItemTutorialData;
import com.game.JewelsStar3.levels.SpriteTable;
import com.game.JewelsStar3.levels.StepTutorialData;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.TileAnimator;
import com.rabbit.gbd.Renderer;
import com.rabbit.gbd.graphics.text.TextAlign;

public class TutorialPointer {
    /**
     * Row index into the panel tables that drawPreview and drawPanel read. showItem, showStep and
     * tryStart set it, and clear leaves it alone, so it keeps the last shown value.
     */
    private static int slot;
    /**
     * Shared opacity handed to every draw call. It is set to 1 when a tutorial is shown and then
     * replaced with fade at the start of each draw, so fade is what actually reaches the renderer.
     */
    private static float alpha;
    /**
     * Entry 0 is -1, so tile kinds 1 to 7 index the array directly. drawPanel only reads entries 1
     * to 5.
     */
    private static final int[] tileSprites = {-1, 35, 36, 37, 38, 39, 40, 41};
    private static final int[] starSprites = {-1, 828, 829, 830, 831, 832, 833, 834};
    private static final int[] smokeSprites = {835, 836, 837};
    /**
     * Sixteen entries, so glowIndex in drawPanel must stay within 0 to 15, which its modulo 16
     * keeps for non-negative timers.
     */
    private static final int[] glowSprites = {852, 853, 854, 855, 856, 857, 858, 859, 860, 861, 862, 863, 864, 865, 866, 867};
    /**
     * Read through isActive. chooseState and tryStart set it to true and clear sets it to false,
     * and updateFade uses it to decide whether fade rises or falls.
     */
    private static boolean active;
    /**
     * Current tutorial kind, or -1 for none. update does nothing while it is -1, and in step mode
     * it also selects the highlight cell and the swap endpoint row.
     */
    public static int type;
    /**
     * Per-instance opacity that updateFade moves toward 1 or 0. clear sets it back to 0.
     */
    private float fade;
    /**
     * Counts update calls while active. The fade-in waits until this passes 8, so the first 8
     * active frames stay at the current fade.
     */
    public int tick;
    /**
     * Set by tryStart so the selection tutorial opens only once. Only clear sets it back to false.
     */
    private boolean locked;
    /**
     * Frame table for the chosen tutorial. chooseState assigns it, while clear and tryStart set it
     * to null.
     */
    public static int[][] frames;
    /**
     * Second frame table, which only some tutorials have. It is null for every other case in
     * chooseState and after tryStart.
     */
    public static int[][] altFrames;
    /**
     * The four coordinates come from columns 0 to 3 of a swapPoints row, in the order firstX,
     * firstY, secondX, secondY. They feed handleTap's arrow and containsPoint, and tryStart leaves
     * them unchanged.
     */
    public int firstX;
    public int firstY;
    public int secondX;
    public int secondY;
    /**
     * Owning board. This class reads its hintArrow and selection, so both must exist before update
     * or tryStart runs.
     */
    Board2 game;

    public TutorialPointer(Board2 owner) {
        game = owner;
    }

    public static void setActive(boolean active) {
        TutorialPointer.active = active;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Takes both the panel slot and the highlight cell from itemType. The caller passes the
     * current type, so slot and type agree afterwards.
     */
    private void showItem(int itemType) {
        alpha = 1.0f;
        slot = itemType;

        int row = ItemTutorialData.highlightCells[itemType][0];
        int col = ItemTutorialData.highlightCells[itemType][1];

        // Entry 0 of a highlight cell is converted with rowToY and entry 1 with colToX.
        // showStep reads its own table the same way.
        HighlightView.show(itemType, Board2.colToX(col), Board2.rowToY(row), false);
    }

    /**
     * Hides the highlight except while GameState.state is 6. Unlike clearState, it leaves type as
     * it is, so update can show the highlight again on its next call.
     */
    public static void hideOverlay() {
        if (GameState.state != 6) {
            HighlightView.setVisible(false);
        }
    }

    /**
     * Hides the highlight and sets type to -1 so update stops. active, fade, tick and the frame
     * tables are left as they are.
     */
    public static void clearState() {
        HighlightView.setVisible(false);
        type = -1;
    }

    // Fades in after a short delay while active, fades out and clears once inactive.
    private void updateFade() {
        if (isActive()) {
            tick++;
            // Example: after chooseState, tick is 0. Calls 1 to 8 only count, and on the ninth
            // call fade starts moving toward 1 with rate 0.7.
            if (tick > 8) {
                fade = (float) ((double) fade + GameHelper.clampStep((double) fade, 1.0d, 0.7f));
            }
        } else {
            // Once inactive, there is no delay: fade moves toward 0 at rate 0.1 on every call.
            fade = (float) ((double) fade + GameHelper.clampStep((double) fade, 0.0d, 0.1f));
            // clearState runs only when the step leaves fade exactly at 0.0f. After that, type -1
            // stops update from reaching this method again.
            if (fade == 0.0f) {
                clearState();
            }
        }
        // Pushed on every call, so the highlight follows the same fade as the panel drawn
        // afterwards.
        HighlightView.setAlpha(fade);
    }

    /**
     * Runs every update frame. In mode 1 with type 4 it resets the board's hint arrow. In all
     * other cases it restarts the arrow from the first endpoint to the second, using the values
     * loaded by chooseState.
     */
    private void handleTap() {
        if (GameState.gameMode == 1 && type == 4) {
            game.hintArrow.reset();
        }  else
        {
            game.hintArrow.start(firstX, firstY, secondX, secondY);
        }
    }

    private void triggerAction() {
        // Only acts for the tryStart tutorial (mode 1, type 4) and only while active, so it stops
        // once clear sets active to false.
        if (GameState.gameMode == 1 && isActive() && type == 4) {
            Board2.hintEnabled = false;
            // The y comes from the entry tryStart wrote, which is rowToY(selected row + 2), moved
            // up by 25.
            TileAnimator.drawBlinkTile(107, 967, 968, 462, ItemTutorialData.panelPositions[type][1] - 25, 6, true);
        }
    }

    /**
     * Chooses the highlight by mode. Mode 2 uses the step tables and every other mode uses the
     * item tables, the same split drawCurrent and chooseState use.
     */
    private void showCurrent() {
        if (GameState.gameMode == 2) {
            showStep(type);
        } else {
            showItem(type);
        }
    }

    /**
     * The drawers read different tables: drawPanel reads StepTutorialData and drawPreview reads
     * ItemTutorialData. Both are indexed by slot.
     */
    private void drawCurrent() {
        if (GameState.gameMode == 2) {
            drawPanel();
        } else {
            drawPreview();
        }
    }

    /**
     * Returns true when the cell matches either end of the suggested swap. row is compared with
     * the X fields and col with the Y fields.
     */
    public boolean containsPoint(int row, int col) {
        if (firstX == row && firstY == col) {
            return true;
        }
        // The order of the two values matters. Example: with firstX 3, firstY 4, secondX 3 and
        // secondY 5, containsPoint(3, 5) is true through this second test, while containsPoint(5,
        // 3) is false.
        return secondX == row && secondY == col;
    }



    /**
     * Called once per frame. Fade comes first so the draw in the same frame uses the updated
     * alpha, and the arrow and the blink tile are refreshed before the highlight is made visible.
     */
    public void update() {
        // While the game is not waiting, nothing advances, so tick and fade keep their values
        // until waiting resumes.
        if (GameFlow.isWaiting())
            if (type != -1) {
                updateFade();
                handleTap();
                drawCurrent();
                triggerAction();
                HighlightView.setVisible(true);

            }
    }

    /**
     * Every condition must hold: mode 1, subState 0, popupState 0, not already locked, and an
     * active board selection.
     */
    public void tryStart() {
        if (GameState.gameMode == 1 && GameState.subState == 0 && GameState.popupState == 0 && !locked && game.selection.active) {
            // The hint is turned off as soon as these conditions hold, even when GameFlow is not
            // waiting and no tutorial opens.
            Board2.hintEnabled = false;
            if (GameFlow.isWaiting()) {
                // The selected cell becomes the highlight position, read before any state changes.
                int wrongCol = game.selection.selectedCol;
                int wrongRow = game.selection.selectedRow;
                // locked blocks any further call from reopening this tutorial until clear runs.
                locked = true;
                setActive(true);

                // This tutorial has no frame tables, unlike those chosen by chooseState.
                frames = null;
                altFrames = null;

                // Fixed to 4. chooseState never gives type 4 in item mode (its item cases give 0,
                // 1, 2, 3, 5, 6, 7), so in that mode ItemTutorialData entry 4 is reached only from
                // here.
                type = 4;
                alpha = 1.0f;

                // drawPreview then reads ItemTutorialData row 4, which the next two lines fill in.
                slot = type;
                HighlightView.show(type, Board2.colToX(wrongCol), Board2.rowToY(wrongRow), false);

                // Writes into the shared static table, so these values stay for every later use of
                // entry 4. The panel sits at x 240, two rows further along from the selected row.
                ItemTutorialData.panelPositions[type][0] = 240;
                ItemTutorialData.panelPositions[type][1] = Board2.rowToY(wrongRow + 2);
            }
        }
    }

    /**
     * Resets both the instance fields and the shared statics. It does not hide HighlightView and
     * does not touch slot, alpha or the swap endpoints.
     */
    public void clear() {
        setActive(false);
        locked = false;
        fade = 0;
        tick = 0;
        frames = null;
        altFrames = null;
        type = -1;
    }

    // Picks the tutorial that belongs to the current level, if any.
    public void chooseState() {

        // Clearing first leaves type at -1, so a level that matches no case shows nothing and the
        // endpoints stay as they were.
        this.clear();
        // Both switches key on this value. A level missing from a switch gets no tutorial.
        int levelNumber = GameHelper.computeScore();
        if (GameState.gameMode == 2) {
            // Keys are level numbers counted over all worlds (GameHelper.computeScore), not step
            // types. For example, level 5 gives step type 4 and level 160 gives type 13.
            switch (levelNumber) {
                case 0:
                    type = 0;
                    frames = StepTutorialData.step0Frames;
                    altFrames = null;
                    break;
                case 1:
                    type = 1;
                    frames = StepTutorialData.step1Frames;
                    altFrames = null;
                    break;
                case 2:
                    type = 2;
                    frames = StepTutorialData.step2Frames;
                    altFrames = null;
                    break;
                case 3:
                    type = 3;
                    frames = StepTutorialData.step3Frames;
                    altFrames = null;
                    break;
                case 5:
                    type = 4;
                    frames = StepTutorialData.step4Frames;
                    altFrames = StepTutorialData.step4AltFrames;
                    break;
                case 7:
                    type = 5;
                    frames = StepTutorialData.step5Frames;
                    altFrames = null;
                    break;
                case 12:
                    // This level also sets its move limit to 10 before its tutorial starts (the
                    // limit counter of a level with limit mode 1 is MovesCounter).
                    MovesCounter.setMoves(10);
                    type = 6;
                    frames = StepTutorialData.step6Frames;
                    altFrames = null;
                    break;
                case 20:
                    type = 7;
                    frames = StepTutorialData.step7Frames;
                    altFrames = null;
                    break;
                case 22:
                    type = 8;
                    frames = StepTutorialData.step8Frames;
                    altFrames = StepTutorialData.step8AltFrames;
                    break;
                case 25:
                    // This level also set an item counter to 1, but the game holds no such
                    // counter, so that step is left out.
                    type = 9;
                    frames = StepTutorialData.step9Frames;
                    altFrames = null;
                    break;
                case 30:
                    type = 10;
                    frames = StepTutorialData.step10Frames;
                    altFrames = null;
                    break;
                case 50:
                    type = 11;
                    frames = StepTutorialData.step11Frames;
                    altFrames = StepTutorialData.step11AltFrames;
                    break;
                case 80:
                    type = 12;
                    frames = StepTutorialData.step12Frames;
                    altFrames = null;
                    break;
                case 160:
                    type = 13;
                    frames = StepTutorialData.step13Frames;
                    altFrames = null;
                    break;
            }

        } else {
            // Item mode applies to every gameMode other than 2. Levels 0, 1, 4, 6, 20, 40 and 60
            // map to types 0, 1, 2, 3, 5, 6 and 7, so the types are not equal to the level
            // numbers.
            switch (levelNumber) {
                case 0:
                    type = 0;
                    frames = ItemTutorialData.item0Frames;
                    altFrames = null;
                    break;
                case 1:
                    type = 1;
                    frames = ItemTutorialData.item1Frames;
                    altFrames = null;
                    break;
                case 4:
                    type = 2;
                    frames = ItemTutorialData.item2Frames;
                    altFrames = null;
                    break;
                case 6:
                    type = 3;
                    frames = ItemTutorialData.item3Frames;
                    altFrames = ItemTutorialData.item3AltFrames;
                    break;
                case 20:
                    type = 5;
                    frames = ItemTutorialData.item5Frames;
                    altFrames = null;
                    break;
                case 40:
                    type = 6;
                    frames = ItemTutorialData.item6Frames;
                    altFrames = null;
                    break;
                case 60:
                    type = 7;
                    frames = ItemTutorialData.item7Frames;
                    altFrames = null;
                    break;

            }

        }

        // Example: in mode 1, level 6 gives type 3, item3Frames and item3AltFrames. showItem(3)
        // then places the highlight, and row 3 of ItemTutorialData.swapPoints supplies the
        // endpoints.
        if (type != -1) {
            setActive(true);
            showCurrent();

            // The chosen table must have a row for every type its switch can produce: 0 to 13 for
            // steps, and up to 7 for items.
            int[][] useTable = GameState.gameMode == 2 ? StepTutorialData.swapPoints : ItemTutorialData.swapPoints;
            firstX = useTable[type][0];
            firstY = useTable[type][1];
            secondX = useTable[type][2];
            secondY = useTable[type][3];
        }
    }

    /**
     * Draws the item panel at the slot's position, with its text centred below an offset taken
     * from textOffsets.
     */
    private void drawPreview() {
        alpha = fade;
        int x = ItemTutorialData.panelPositions[slot][0];
        int y = ItemTutorialData.panelPositions[slot][1];
        float scale = ItemTutorialData.panelScales[slot];
        // The two arguments after alpha get 1.0f and panelScales[slot], where other calls pass
        // equal values. Only the second of them changes from one item to the next.
        Renderer.sprites.draw(966, x, y, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, scale, 0.0f, false, false);
        Renderer.font.drawText(ItemTutorialData.texts[slot], 0, x, y + ItemTutorialData.textOffsets[slot], 7, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, TextAlign.CENTER);
    }

    /**
     * The slot comes from stepType, while the highlight cell and the check for 6 read the static
     * type. showCurrent passes type, so the two match.
     */
    public void showStep(int stepType) {
        alpha = 1.0f;
        slot = stepType;

        int row = StepTutorialData.highlightCells[type][0];
        int col = StepTutorialData.highlightCells[type][1];

        HighlightView.show(type, Board2.colToX(col), Board2.rowToY(row), false);
        // Step type 6 gets a second rectangle, 168 by 16, placed at the cell two further along the
        // value passed to rowToY.
        if (type == 6)
        {
            HighlightView.addRect(Board2.colToX(col), Board2.rowToY(row + 2), 168, 16);
        }
    }



    /**
     * Draws the step panel from the StepTutorialData row given by slot: the frame and text first,
     * then a left and a right group of small tiles chosen by slot. Later draws land on top of
     * earlier ones.
     */
    public void drawPanel() {
        alpha = fade;

        int centerX = StepTutorialData.panelPositions[slot][0];
        int y = StepTutorialData.panelPositions[slot][1];

        Renderer.sprites.draw(962, centerX, y, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
        // The text is left-aligned, starting 157 px left of the panel centre.
        Renderer.font.drawText(StepTutorialData.texts[slot], 0, centerX - 157, y + StepTutorialData.textOffsets[slot], 7, 1.0f, 1.0f, 1.0f, alpha, 0.73f, 0.73f, TextAlign.LEFT);
        // Example tiles are drawn on a row 66 px below the panel's y, for example y 300 gives
        // tileY 366. Some cases move this row.
        int tileY = y + 66;
        int leftX;
        int rightX;
        int topY;

        // Slot 8 skips these three pieces and draws its own taller set in its case below.
        if (slot != 8) {
            // Two boxes 76 px either side of the centre, at scale 0.9, with sprite 964 between
            // them at scale 0.7. Most cases centre their groups on these two x positions.
            Renderer.sprites.draw(963, centerX - 76, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.9f, 0.9f, 0.0f, false, false);
            Renderer.sprites.draw(963, centerX + 76, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.9f, 0.9f, 0.0f, false, false);
            Renderer.sprites.draw(964, centerX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.7f, 0.7f, 0.0f, false, false);
        }

        switch (slot) {
            case 0:
                // Left group: three cells 30 px apart, 15 px above tileY, and one cell 15 px
                // below. Sprite 152 is drawn under each cell first, then the tiles on top. The
                // left and right groups differ only in which of these cells use tileSprites[2].
                leftX = centerX - 76;
                Renderer.sprites.draw(152, leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, leftX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(152, rightX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, rightX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, rightX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(152, rightX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], rightX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 1:
                leftX = centerX - 76;
                // Four half-size tiles 26 px apart, centred on the left box at offsets of 13 and
                // 39. The right box gets one full-size tile with the frameData40 animation drawn
                // over it.
                Renderer.sprites.draw(tileSprites[5], leftX - 13, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[5], leftX - 39, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[5], leftX + 13, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[5], leftX + 39, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(tileSprites[5], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(SpriteData.frameData40, rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                break;
            case 2:
                // This group starts further left, at the centre minus 104. It has three tiles 26
                // px apart along the top, then a column going down from the third tile in 23 px
                // steps.
                leftX = centerX - 104;
                topY = tileY - 23;
                Renderer.sprites.draw(tileSprites[1], leftX, topY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 26, topY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 52, topY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 52, topY + 23, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 52, topY + 46, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                leftX = centerX + 76;
                // Example: tileY was y + 66, so topY is y + 43 and this sets tileY to y + 67, one
                // px below the usual row for the right tile.
                tileY = topY + 24;
                Renderer.sprites.draw(tileSprites[1], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(Tile.spriteFrames[0], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                break;
            case 3:
                leftX = centerX - 76;
                // Five tiles 20 px apart at scale 0.4 on the left. The right side only has the
                // frameData29 animation.
                Renderer.sprites.draw(tileSprites[3], leftX - 40, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.4f, 0.4f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX - 20, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.4f, 0.4f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.4f, 0.4f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 20, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.4f, 0.4f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 40, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.4f, 0.4f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(SpriteData.frameData29, centerX + 76, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                break;
            case 4:
                leftX = centerX - 76;
                // Left: frameData29 and a tile with frameData40, 24 px either side of the box.
                // Right: the same tile and animation, followed by two number sprites at +10 and
                // +30.
                AnimPlayer.drawFrameTransformed(SpriteData.frameData29, leftX - 24, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[5], leftX + 24, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(SpriteData.frameData40, leftX + 24, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(tileSprites[5], rightX - 24, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(SpriteData.frameData40, rightX - 24, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.8f, 0.8f, 0.0f, false, false);
                Renderer.sprites.draw(SpriteTable.numberSprites[12], rightX + 10, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                Renderer.sprites.draw(SpriteTable.numberSprites[6], rightX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                break;
            case 5:
                leftX = centerX - 76;
                // Sprite 607 goes 24 px below the middle cell of each plus-shaped group, drawn
                // before the tiles. The two groups swap which cells use tileSprites[1] and
                // tileSprites[3].
                Renderer.sprites.draw(607, leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(607, rightX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f, 0.46f, 0.0f, false, false);
                break;
            case 6:
                leftX = centerX - 76;
                // Sprite 42 goes in the top-left cell, and sprites 250, 252 and 253 are stacked on
                // one spot 16 px below tileY, in that order, on both sides.
                Renderer.sprites.draw(42, leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX - 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[4], leftX + 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(250, leftX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(252, leftX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(253, leftX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(42, rightX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[4], rightX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX - 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX + 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(250, rightX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(252, rightX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(253, rightX, tileY + 16, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 7:
                leftX = centerX - 76;
                // Sprite 590 takes the left cell of each cross. The two sides differ in which of
                // the centre and right cells uses tileSprites[3].
                Renderer.sprites.draw(590, leftX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                leftX = centerX + 76;
                Renderer.sprites.draw(590, leftX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 8:
                // Example: tileY goes from y + 66 to y + 54. The two boxes are then drawn with
                // their second scale at 1.4 instead of 0.9.
                tileY -= 12;
                Renderer.sprites.draw(963, centerX - 76, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.4f, 0.0f, false, false);
                Renderer.sprites.draw(963, centerX + 76, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.4f, 0.0f, false, false);
                Renderer.sprites.draw(964, centerX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                leftX = centerX - 76;
                // topY is y + 18, so the four tiles sit at y + 18, y + 42, y + 66 and y + 90, a
                // column centred 12 px below tileY.
                topY = tileY - 36;
                Renderer.sprites.draw(tileSprites[1], leftX, topY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, topY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, topY + 48, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, topY + 72, 6, 1.0f, 1.0f, 1.0f, alpha, 0.45f, 0.45f, 0.0f, false, false);
                leftX = centerX + 76;
                // The right box gets one full-size tile with the frameData39 animation over it.
                Renderer.sprites.draw(tileSprites[1], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                AnimPlayer.drawFrameTransformed(SpriteData.frameData39, leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 1.0f, 1.0f, 0.0f, false, false);
                break;
            case 9:
                leftX = centerX - 76;
                // Each group is a row of three cells 15 px below tileY and one cell 15 px above
                // the middle. The side with tileSprites[3] in the row's middle moves it to the top
                // cell on the other side.
                Renderer.sprites.draw(tileSprites[1], leftX - 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                leftX = centerX + 76;
                Renderer.sprites.draw(tileSprites[1], leftX - 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 10:
                leftX = centerX - 76;
                // Sprite 583 goes in the top-right cell of each group, drawn after the tiles so it
                // covers the one there.
                Renderer.sprites.draw(tileSprites[3], leftX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[4], leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(583, leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                leftX = centerX + 76;
                Renderer.sprites.draw(tileSprites[3], leftX - 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[4], leftX, tileY + 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(583, leftX + 30, tileY - 15, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 11:
                // Here the groups shift 10 px left: the left group is centred at the centre minus
                // 86 and the right at the centre plus 66, compared with 76 either side elsewhere.
                leftX = centerX - 86;
                // Both indices advance once every 4 frames. For example, at screenTimer 50, 50 / 4
                // = 12 gives smoke 0 and glow 12. screenTimer must be non-negative, or the
                // remainder goes negative and indexes out of range.
                int smokeIndex = (GameState.screenTimer / 4) % 3;
                int glowIndex = (GameState.screenTimer / 4) % 16;
                // Star sprite, sprite 826, smoke and glow are layered in that order on one cell of
                // each group, so the two animated layers change together with screenTimer.
                Renderer.sprites.draw(starSprites[2], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(826, leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(smokeSprites[smokeIndex], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(glowSprites[glowIndex], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                rightX = centerX + 66;
                Renderer.sprites.draw(starSprites[2], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(826, rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(smokeSprites[smokeIndex], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(glowSprites[glowIndex], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], rightX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[2], rightX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            case 12:
                leftX = centerX - 76;
                Renderer.sprites.draw(tileSprites[4], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                // Sprite 882 is scaled by 0.46 times Layout.scaleX and Layout.scaleY, so its size
                // follows the layout scale, while the tiles around it stay at a fixed 0.5.
                Renderer.sprites.draw(882, leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f * Layout.scaleX, 0.46f * Layout.scaleY, 0.0f, false, false);
                rightX = centerX + 76;
                Renderer.sprites.draw(tileSprites[4], rightX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX - 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(882, rightX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.46f * Layout.scaleX, 0.46f * Layout.scaleY, 0.0f, false, false);
                break;
            case 13:
                // Same 10 px left shift as slot 11, with the tileSprites[3] cell on opposite ends
                // of the two groups.
                leftX = centerX - 86;
                Renderer.sprites.draw(tileSprites[1], leftX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[3], leftX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], leftX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                rightX = centerX + 66;
                Renderer.sprites.draw(tileSprites[3], rightX + 30, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY - 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                Renderer.sprites.draw(tileSprites[1], rightX, tileY + 24, 6, 1.0f, 1.0f, 1.0f, alpha, 0.5f, 0.5f, 0.0f, false, false);
                break;
            // A slot with no case gets only the frame, the text and the three standard pieces
            // drawn above.
            default:
                break;
        }
    }
}
