/*
 * Defines shogi piece type codes, where each promoted code is its base code plus 9, and each
 * player's counts of captured pieces held in hand. moveDirection classifies each of the eight
 * neighbouring offsets as blocked, one step, sliding or knight jump. moveDirectionDraw gives a
 * pixel offset and rotation angle for a marker on that side, and whRatio gives a scaled width and
 * height per type. Promotion and Demotion convert between base and promoted codes.
 * moveDirectionDraw and whRatio return the shared arrays p and fp, so each call overwrites what an
 * earlier caller received.
 */
package com.obvora.drshogi;

public class PieceRules {
    public static final int PAWN = 0;
    public static final int LANCE = 1;
    public static final int KNIGHT = 2;
    public static final int SILVER = 3;
    public static final int BISHOP = 4;
    public static final int ROOK = 5;
    public static final int GOLD = 6;
    public static final int KING = 7;

    /**
     * These share values 9 and 10 with PROMOTEDPAWN and PROMOTEDLANCE, so the caller's context
     * decides which meaning applies.
     */
    public static final int MEPRISON = 9;
    public static final int OPPPRISON = 10;

    public static final int PROMOTEDPAWN = 9;
    public static final int PROMOTEDLANCE = 10;
    public static final int PROMOTEDKNIGHT = 11;
    public static final int PROMOTEDSILVER = 12;
    public static final int PROMOTEDBISHOP = 13;
    public static final int PROMOTEDROOK = 14;

    public static final int STONE_ONEWORD = 0;
    public static final int STONE_TWOWORDS = 1;
    public static final int STONE_SYMBOL = 2;

    /**
     * Returned by moveDirectionDraw as {x offset, y offset, angle in degrees}; the same array is
     * reused on every call.
     */
    int[] p = new int[3];
    int[] g_sgP = new int[3];
    /**
     * Returned by whRatio as {width, height} and also written by StoneSprite.putStone.
     */
    float[] fp = new float[2];
    float[] g_spfP = new float[2];
    /**
     * Count of captured pieces per base type, indexed 0 (PAWN) to 6 (GOLD); KING or a promoted
     * code would fall outside the 7 slots.
     */
    public int[] mePrisoner;
    public int[] oppPrisoner;

    //----------------------------------------------------------------------------------------
    // 포로에서 검색하기
    //----------------------------------------------------------------------------------------
    public boolean bsearchMePrisoner(int type)
    {
        // True when at least one piece of that base type is held.
        return mePrisoner[type] > 0;
    }

    public boolean bsearchOppPrisoner(int type)
    {
        return oppPrisoner[type] > 0;
    }

    //----------------------------------------------------------------------------------------
    // 포로를 삭제하고, 포로의 타입을 리턴한다.
    //----------------------------------------------------------------------------------------
    public int isearchMePrisoner(int type)
    {
        // There is no zero check, so the caller must first see bsearchMePrisoner return true or
        // the count goes negative.
        mePrisoner[type]--;
        return type;
    }

    public int isearchOppPrisoner(int type)
    {
        // Same rule as isearchMePrisoner, applied to the opponent's counts.
        oppPrisoner[type]--;
        return type;
    }

    //----------------------------------------------------------------------------------------
    // 포로를 초기화하기
    //----------------------------------------------------------------------------------------
    PieceRules()
    {
        mePrisoner = new int[7];
        oppPrisoner = new int[7];

        for(int i=0; i<7; i++) {
            mePrisoner[i] =  0;
            oppPrisoner[i] = 0;
        }
    }

    //----------------------------------------------------------------------------------------
    // 백그라운드의 방향
    // 입력값: dx,dy,방향
    //----------------------------------------------------------------------------------------
    public int[] moveDirectionDraw(int x, int y, float direction) {

        // x and y are each -1, 0 or 1. Any nonzero direction uses offsets that mirror the first
        // table top to bottom, while angles still follow x and y clockwise with y pointing down:
        // (0,-1) is 0, (1,0) is 90, (0,1) is 180. For (0,0) or any other pair no branch matches,
        // and p keeps the previous call's values.
        if(direction == 0) {
            if (x == -1 && y == -1) {
                p[0] = -17;
                p[1] = -18;
                p[2] = 315;
            } else if (x == 1 && y == -1) {
                p[0] = 17;
                p[1] = -18;
                p[2] = 45;
            } else if (x == 0 && y == -1) {
                p[0] = 0;
                p[1] = -29;
                p[2] = 0;
            } else if (x == 0 && y == 1) {
                p[0] = 0;
                p[1] = 29;
                p[2] = 180;
            } else if (x == 1 && y == 0) {
                p[0] = 19;
                p[1] = 1;
                p[2] = 90;
            } else if (x == -1 && y == 0) {
                p[0] = -19;
                p[1] = 1;
                p[2] = 270;
            } else if (x == 1 && y == 1) {
                p[0] = 22;
                p[1] = 29;
                p[2] = 135;
            } else if (x == -1 && y == 1) {
                p[0] = -22;
                p[1] = 29;
                p[2] = 225;
            }
        }
        else
        {
            if (x == -1 && y == -1) {
                p[0] = -22;
                p[1] = -29;
                p[2] = 315;
            } else if (x == 1 && y == -1) {
                p[0] = 22;
                p[1] = -29;
                p[2] = 45;
            } else if (x == 0 && y == -1) {
                p[0] = 0;
                p[1] = -29;
                p[2] = 0;
            } else if (x == 0 && y == 1) {
                p[0] = 0;
                p[1] = 29;
                p[2] = 180;
            } else if (x == 1 && y == 0) {
                p[0] = 19;
                p[1] = -1;
                p[2] = 90;
            } else if (x == -1 && y == 0) {
                p[0] = -19;
                p[1] = -1;
                p[2] = 270;
            } else if (x == 1 && y == 1) {
                p[0] = 17;
                p[1] = 18;
                p[2] = 135;
            } else if (x == -1 && y == 1) {
                p[0] = -17;
                p[1] = 18;
                p[2] = 225;
            }
        }

        return p;
    }

    //----------------------------------------------------------------------------------------
    //  돌이 그려지는 크기/백그라운드 사이즈
    //----------------------------------------------------------------------------------------
    public float[] whRatio(int type) {

        // SILVER, GOLD and PROMOTEDSILVER have no case and take the default size. Codes 9 and 10
        // are sized as PROMOTEDPAWN and PROMOTEDLANCE even when meant as MEPRISON or OPPPRISON.
        switch (type) {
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
            case BISHOP:
            case ROOK:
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

        // Each axis has its own scale; for PAWN, 22.5 * 0.0405 = 0.91125 wide and 27.0 * 0.034 =
        // 0.918 high.
        fp[0] = fp[0] * 0.0405f;
        fp[1] = fp[1] * 0.034f;

        return fp;
    }

    public int Demotion(int type)
    {
        // KING and GOLD have no promoted form and pass through. Promoted codes lose 9, so
        // PROMOTEDBISHOP 13 becomes BISHOP 4, and base codes come back unchanged.
        if(type != KING && type != GOLD)
        {
            if(type >= PROMOTEDPAWN)
            {
                type = type - PROMOTEDPAWN;
            }
        }

        return type;
    }

    public int Promotion(int type)
    {
        // Adds 9 to base codes other than KING and GOLD, so ROOK 5 becomes PROMOTEDROOK 14; codes
        // of 9 or above come back unchanged.
        if(type != KING && type != GOLD)
        {
            if(type < PROMOTEDPAWN)
            {
                type = type + PROMOTEDPAWN;
            }
        }

        return type;
    }

    //----------------------------------------------------------------------------------------
    //  이동 규칙도 여기에 표현 좌석의 2칸이상 움직일 수 있는 규칙도 표현
    //  입력: 돌의 타입, 방향(NSEW), 흰색돌 여부, 각 돌이 자신의 색인가 여부
    //  출력: 여러 칸 움직일 수 있는 방향은 2, 한 칸 움직이는 방향은 1, 나이트는 3, 움직일 수 없는 방향은 0
    //--------------------------------------------------------------------------------------------
    public int moveDirection(int type, int x, int y, boolean white, boolean me)
    {
        boolean direction;

        if(white)
        {
            // direction is true exactly when white and me differ, and then dir is 1; y == dir is
            // the piece's forward step and y == -dir its backward step.
            direction = me ? false : true;
        }
        else
        {
            direction = me ? true : false;
        }

        //--------------------------------------------------
        // 방향에 따른 값 부호변환
        //--------------------------------------------------
        int dir = 1;
        if(direction) dir = 1;
        else dir = -1;
        //--------------------------------------------------
        // 규칙에 따른 움직일 수 없는 방향 표시
        //--------------------------------------------------
        if(x == 0 & y == 0 ) return 0;

        // Each case returns 0 for offsets the piece cannot take; surviving offsets reach the tail,
        // which returns 2 for sliders, 3 for KNIGHT and 1 otherwise. PAWN, LANCE and KNIGHT keep
        // only (0, dir), and SILVER keeps three forward cells and two backward diagonals. GOLD and
        // the gold-moving promoted pieces lose only the two backward diagonals, and KING matches
        // no case, so it gets 1 on all eight sides.
        switch(type)
        {
            case PAWN:
            case LANCE:
            case KNIGHT:
                if(x == 0 && y == -dir) return 0;
                else if(x == 1 || x == -1) return 0;

                break;

            case SILVER:
                if(x == 0 && y == -dir) return 0;
                else if(x == -1 && y == 0) return 0;
                else if(x == 1 && y == 0) return 0;

                break;

            case BISHOP:
                if( x == 0 & y == 1) return 0;
                else if (x == 0 & y == -1) return 0;
                else if (x ==-1 & y == 0) return 0;
                else if (x == 1 & y == 0) return 0;

                break;
            case ROOK:
                if( x == 1 & y == 1) return 0;
                else if (x ==-1 & y == -1) return 0;
                else if (x ==-1 & y == 1) return 0;
                else if (x == 1 & y == -1) return 0;

                break;

            case PROMOTEDSILVER:
            case PROMOTEDPAWN:
            case PROMOTEDLANCE:
            case PROMOTEDKNIGHT:
            case GOLD:
                if( x == -1 & y == -dir) return 0;
                else if (x == 1 & y == -dir) return 0;

                break;
            // The promoted bishop and rook return at once: 1 for the added single-step sides and 2
            // for their original sliding lines.
            case PROMOTEDBISHOP:
                if( x == 0 & y == 1) return 1;
                else if (x == 0 & y == -1) return 1;
                else if (x ==-1 & y == 0) return 1;
                else if (x == 1 & y == 0) return 1;

                return 2;

            case PROMOTEDROOK:
                if( x == 1 & y == 1) return 1;
                else if (x ==-1 & y == -1) return 1;
                else if (x ==-1 & y == 1) return 1;
                else if (x == 1 & y == -1) return 1;

                return 2;

            default:
                break;
        }

        // Example: for a black piece with me true, dir is 1, so LANCE at (0,1) passes the checks
        // and gets 2, while (0,-1) already returned 0 above.
        if(type == ROOK || type == BISHOP || type == LANCE)
        {
            return 2;
        }
        else if(type == KNIGHT)
        {
            return 3;
        }
        else return 1;
    }
}
