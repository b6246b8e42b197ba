/*
 * A single drawable piece on the board, extending PieceRules for its type codes and move tables.
 * clear resets a cell and must run before putStone or vStartMove, since it allocates the direction
 * arrays those methods fill. putStone sets colour, sprite index and per-side move codes.
 * vStartMove, vStartFlip, vStartClickStone and vStartShowCandidate begin animations; the caller
 * advances them each frame with the elapsed time through bMove, bFlip, vClickStone and
 * vMoveCandidate, and each ends in its stop method. Move, flip and click all share the fAliveTime
 * and fDeadTime counters.
 */
package com.obvora.drshogi;

public class StoneSprite extends PieceRules{

    public static final int EMPTY = 0;
    public static final int BLACK = 1;
    public static final int WHITE = 2;
    /**
     * Per-frame flip tables indexed 0..5: stoneX is the horizontal scale and stoneS the offset,
     * and bFlip negates stoneS for frames counted from 6.
     */
    private static final float ary_stoneX[] = {1,1,1.1f,0.7f,0,1.1f};
    private static final float ary_stoneS[] = {0,3,10,23,0,-3};

    /**
     * Current drawn position; dx and dy hold the move target that stopMove snaps to.
     */
    float rx;
    float ry;
    float dx, dy;
    /**
     * stone is EMPTY, BLACK or WHITE; sstone is the value given to vStartFlip; rStone is the
     * sprite index, -1 when empty; eyePt is +1 or -1 depending on side.
     */
    int stone, sstone, rStone, rPrevStone, StoneStyle, eyePt;
    /**
     * backBoard is -1 when empty and 0 or 6 after putStone; during a flip it holds the frame
     * number, 0..5 or 6..11.
     */
    int backBoard, rPrevBoard, type, rPrevType;
    boolean bWhite;
    /**
     * Time accumulated by the running animation; steps happen only once it passes fDeadTime, which
     * clear sets to 0.
     */
    float fAliveTime;
    float fDeadTime;
    int[] direction;
    boolean bMoving;
    boolean bFlipping;
    boolean bStoneAvailable;
    boolean bStoneNotAvailable;
    boolean bStoneEnemyAvailable;
    boolean bCStone;
    /**
     * Scale for the click pulse, grown by vClickStone and reset to 1 when it ends.
     */
    float ratio;
    boolean bStoneEnemyAvailablePrisonPawn;
    boolean bAckKingPrison;
    float stoneX, stoneS;
    boolean bWhatCheckKing;
    boolean bKingStoneAvailable;
    boolean bKingStoneAvailablePrisonPawn;
    boolean bWhatCheckKingPrisonPawn;
    boolean bPrisonDraw;
    int[] rPrevdirection;
    int zIndex;
    float wRatio;
    float hRatio;
    boolean bCandidate;
    /**
     * Current candidate marker position; cdx and cdy are where it is heading.
     */
    float crx;
    float cry;
    float cdx;
    float cdy;
    float fCandidateTime;
    float sx; // 부드러운 움직임을 위한 값
    float sy;
    boolean meIsWhite;

    private void vStopClickStone()
    {
        bCStone = false;
        ratio = 1.0f;
        fAliveTime = 0;
    }

    /**
     * Returns true while the flip runs. If stone no longer equals the value given to vStartFlip,
     * the flip is dropped and stoneX and stoneS are reset.
     */
    public boolean bFlip(float time) {

        if(sstone != stone){
            stoneX = 1.0f;
            stoneS = 0;
            bFlipping = false;
            return false;
        }

        if (bFlipping) {
            fAliveTime += time;

            // Once 0.455 s have passed beyond fDeadTime, the flip ends with the move sound and
            // vStopFlip.
            if (fAliveTime > fDeadTime + 0.455f) {
                if (!GameActivity.mSaveGame.soundDisabled)
                    GameAssets.soundMove.play(1);
                vStopFlip();
            } else if (fAliveTime > fDeadTime) {
                int iStoneNum;

                if(backBoard > 5 && backBoard <= 10) {
                    // The frame is 6 plus 12 per second elapsed, so 0.25 s gives 6 + 3 = 9, with
                    // stoneS = -23 and stoneX = 0.7. Just under 0.455 s gives frame 11, which adds
                    // 9 to rStone once, since 11 fails the range test on later frames.
                    iStoneNum = 6 + (int) (12.0f * (fAliveTime - fDeadTime));
                    backBoard = iStoneNum;
                    stoneS = -ary_stoneS[backBoard - 6];
                    stoneX = ary_stoneX[backBoard - 6];
                    if(backBoard == 11)
                        rStone += 9;
                }

                // Same counting from frame 0 for the other side; reaching frame 5 adds 9 to
                // rStone, and later frames skip this block because 5 fails backBoard < 5.
                if(backBoard < 5){
                    if(backBoard > 4)
                    {
                        backBoard = 0;
                        return bFlipping;
                    }

                    iStoneNum = (int)(12.0f * (fAliveTime - fDeadTime));
                    backBoard = iStoneNum;
                    stoneS = ary_stoneS[backBoard];
                    stoneX = ary_stoneX[backBoard];
                    if(backBoard == 5)
                        rStone += 9;
                }
            }
        }
        return bFlipping;
    }

    public boolean bMove(float time) {


        // Returns true while the move runs, so the caller keeps calling it each frame.
        if (bMoving) {
            fAliveTime += time;

            // Ends 0.5 s after fDeadTime with the move sound, and stopMove then places the piece
            // exactly at (dx, dy).
            if (fAliveTime > fDeadTime + 0.5f) {
                if (!GameActivity.mSaveGame.soundDisabled)
                    GameAssets.soundMove.play(1);
                stopMove();
            } else if (fAliveTime > fDeadTime) {
                // fAliveTime is the total elapsed time, not this frame's, so the steps grow. ry aims
                // 0.1 above dy until stopMove snaps it to dy.
                rx += (dx - rx) * fAliveTime * 1.3f;
                ry += (dy-0.1f - ry) * fAliveTime * 1.3f;
                // sx and sy ease toward 1.1 during the move, and stopMove returns them to 1.
                sx += (1.1f - sx) * 2.2f * fAliveTime;
                sy += (1.1f - sy) * 2.2f * fAliveTime;
            }
        }
        return bMoving;
    }

    public void clear(int style, int x, int y)
    {
        // Also allocates fresh direction arrays; the candidate marker starts and rests at (x, y).
        stone = EMPTY;
        backBoard = -1;
        bFlipping = false;
        bMoving = false;
        type = -1;
        rPrevType = -1;
        bStoneAvailable = false;
        bStoneNotAvailable = false;
        bStoneEnemyAvailable = false;
        bStoneEnemyAvailablePrisonPawn = false;
        bAckKingPrison = false;
        bWhatCheckKing = false;
        bKingStoneAvailablePrisonPawn = false;
        bWhatCheckKingPrisonPawn = false;
        direction = new int[9];
        rPrevdirection = new int[9];
        StoneStyle = style;
        fAliveTime = 0;
        fDeadTime = 0;
        sx = 1.0f;
        sy = 1.0f;
        stoneX = 1.0f;
        stoneS = 0;
        ratio = 1.0f;
        rPrevBoard = EMPTY;
        rStone = -1;
        rPrevStone = -1;
        eyePt = 0;
        zIndex = 0;
        wRatio = 1.0f;
        hRatio = 1.0f;
        crx = x;
        cry = y;
        cdx = crx;
        cdy = cry;
        fCandidateTime = 0;
    }

    public void putStone(boolean bwhite, int x, int y, int stype, boolean me, boolean prison) // stype : stone type
    {
        type = stype;
        rx = x;
        ry = y;
        bPrisonDraw = prison;
        meIsWhite = me;
        bWhite = bwhite;

        // Computes the same scaled size as whRatio into the inherited fp array.
        switch (stype) {
            case PROMOTEDPAWN:
            case PAWN:
                fp[0] = 22.5f;
                fp[1] = 27.0f;
                break;
            case PROMOTEDLANCE:
            case LANCE:
                fp[0] = 23.5f;
                fp[1] = 28.0f;
                break;
            case PROMOTEDKNIGHT:
            case KNIGHT:
                fp[0] = 25.5f;
                fp[1] = 29.0f;
                break;
            case ROOK:
            case BISHOP:
            case PROMOTEDBISHOP:
            case PROMOTEDROOK:
                fp[0] = 27.7f;
                fp[1] = 31.0f;
                break;
            case KING:
                fp[0] = 28.7f;
                fp[1] = 32.0f;
                break;
            default:
                fp[0] = 26.7f;
                fp[1] = 30.0f;
        }
        fp[0] = fp[0] * 0.0405f;
        fp[1] = fp[1] * 0.034f;
        // 3x3 주변 칸마다 이동 가능 여부를 계산한다
        int index = 0;
        // Each style occupies a block of 15 sprite indices, and rStone = type + 15 * StoneStyle,
        // so a white rook in style 2 is 5 + 30 = 35.
        int styleBase = 15 * StoneStyle;
        for (int k = 0; k < 9; k++) direction[k] = 0;

        // direction[(tl + 1) * 3 + (sl + 1)] holds moveDirection for x = tl, y = sl, so index 4 is
        // the centre and always 0. For a black pawn with me true, dir is 1 and only (0, 1), index
        // 5, gets 1.
        for (int tl = -1; tl < 2; tl++) {
            for (int sl = -1; sl < 2; sl++) {
                direction[index++] = moveDirection(stype, tl, sl, bwhite, me);
            }
        }

        // When bwhite equals me, backBoard is 0 and eyePt -1; otherwise backBoard is 6 and eyePt
        // 1, which matches the dir sign moveDirection uses.
        if (bwhite) {
            stone = WHITE;
            rStone = stype + styleBase;
            if (me) {
                backBoard = 0;
                eyePt = -1;
            } else {
                backBoard = 6;
                eyePt = 1;
            }
        } else {
            stone = BLACK;
            rStone = stype + styleBase;
            // The black king uses the next index, 8 + 15 * StoneStyle.
            if(stype == KING) rStone = stype + 1 + styleBase;

            if (me) {
                backBoard = 6;
                eyePt = 1;
            } else {
                backBoard = 0;
                eyePt = -1;
            }
        }
    }

    public void stopMove() {
        // Ends a move: position snaps to the target, zIndex returns to 0, and the rPrev snapshot
        // is set back to -1 or EMPTY.
        rx = dx;
        ry = dy;
        sx = 1.0f;
        sy = 1.0f;
        zIndex = 0;
        rPrevStone = -1;
        rPrevBoard = EMPTY;
        rPrevType = -1;
        bMoving = false;
        fAliveTime = 0;
    }

    public float fabs(float f) {
        if (f >= 0) return f;
        else return -f;
    }

    public void vClickStone(float time) {

        if (bCStone) {
            fAliveTime += time;

            if (fAliveTime > fDeadTime + 0.055f) {
                if (!GameActivity.mSaveGame.soundDisabled)
                    GameAssets.soundClick.play(0.4f);
                vStopClickStone();
            } else if (fAliveTime > fDeadTime) {
                // ratio grows by total elapsed time times 3.5 on each frame. At 0.016 s per frame
                // with fDeadTime 0, ratio goes 1.056, 1.168, 1.336, and the fourth frame passes
                // 0.055 s and ends the pulse with the click sound.
                ratio += fAliveTime * 3.5f;
            }
        }
    }

    public void vMove(int x, int y) {
        // Places the piece at once and stops any move in progress, without the sound or the rPrev
        // reset that stopMove does.
        rx = x;
        ry = y;
        sx = 1.0f;
        sy = 1.0f;
        bMoving = false;
        fAliveTime = 0;
    }

    public void vMoveCandidate(float time) {

        if(bCandidate) {
            fCandidateTime += time;

            float target, current;

            // Arrival is tested only on the axis with the larger remaining distance; within 0.05
            // there, vStopMoveCandidate snaps both coordinates to the target.
            if (fabs(cdx - crx) > fabs(cdy - cry)) {
                target = cdx;
                current = crx;
            } else {
                target = cdy;
                current = cry;
            }

            if (fabs(target - current) < 0.05f)
                vStopMoveCandidate();
            else {
                // As in bMove, the step fraction grows with total fCandidateTime rather than with
                // this frame's time.
                crx += (cdx - crx) * fCandidateTime * 5.0f;
                cry += (cdy - cry) * fCandidateTime * 5.0f;
            }
        }
    }

    public void vStartClickStone() {
        bCStone = true;
        ratio = 1;
    }

    public void vStartFlip(int ss) {
        // ss is compared with stone on every bFlip frame, and a mismatch stops the flip.
        sstone = ss;
        bFlipping = true;
    }

    /**
     * (fromX, fromY) is the start cell. The pre-move state is kept in
     * the rPrev fields until stopMove clears it.
     */
    public void vStartMove(int fromX, int fromY, int ex, int ey) {
        // Drawn at zIndex 1 while moving; stopMove puts it back to 0.
        zIndex = 1;
        //   rPrevdirection[k] : 이전 이동 방향을 표시 움직이기 전의 상황을 표시함

        rPrevType = type;
        // Any leftover flip scale or offset is cleared, so the moving piece draws without
        // distortion.
        stoneX = 1.0f;
        stoneS = 0;
        rPrevStone = rStone;
        rPrevBoard = backBoard;
        for (int p = 0; p < 9; p++) rPrevdirection[p] = direction[p];

        rx = fromX;
        ry = fromY;
        dx = ex;
        dy = ey;
        fAliveTime = 0;
        bMoving = true;
    }

    public void vStartShowCandidate(int x, int y) {
        // The target becomes the marker's previous position and the marker jumps to (x, y), so it
        // then slides from (x, y) back to where it was.
        cdx = crx;
        cdy = cry;
        crx = x;
        cry = y;
        fCandidateTime = 0;
        bCandidate = true;
    }

    public void vStopFlip() {
        bFlipping = false;
        fAliveTime = 0;

        // Adds 9 only while rStone is still a base index 0..5 within this style's block, so a
        // sprite already raised during bFlip is not raised twice; in style 1, LANCE 16 becomes 25.
        if(rStone >= 15*StoneStyle && rStone < 15*StoneStyle+6)
            rStone = rStone + 9;

        // Frames 1..5 fall back to 0 and frames above 5 fall back to 6, the two resting values.
        if(backBoard < 6 && backBoard > 0)
            backBoard = EMPTY;
        else if(backBoard > 5)
            backBoard = 6;

        stoneX = 1.0f;
        stoneS = 0;
    }

    public void vStopMoveCandidate() {
        bCandidate = false;
        crx = cdx;
        cry = cdy;
        fCandidateTime = 0;
    }

}
