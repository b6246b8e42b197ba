/*
 * Holds a 9x9 grid of StoneSprite tiles with per-side tray counts and runs the turn logic of a
 * touch-driven shogi game: selecting a stone or tray piece, marking legal targets, moving or
 * dropping, promotion, check effects, mate and win tests, and the move record. Input goes from
 * touchBoard to holdStone, which marks candidates, then to iPutStone, which moves or drops,
 * records the move and ends the turn with a fresh scan. Every scan is checkCandidate or a single
 * bCheckAvailable call: moveType filters each stone's nine 3x3 directions by type, vCheckAvailable
 * walks each ray through vAvailable, whose behaviour a GS_ run code chooses, and bCheck then
 * consumes and resets the direction slots. The scans talk only through shared state (tile flags,
 * the iStoneDirection and iStoneNMDirection slots indexed by CutOffKingCount, and counters such as
 * checkKing and checkKingpp), so the order of passes matters. The ratio fields must be set before
 * init, and init must run before play.
 */
package com.obvora.drshogi;

import com.obvora.drshogi.tool.BreatheAlert;

public class ShogiBoard {

    /**
     * Also the stride of the square code x * BOARD_SIZE + y that the move record and the AI lists
     * store, e.g. (4, 6) becomes 42.
     */
    public final static int BOARD_SIZE = 9;

    /**
     * Indexed [x][y] with both in 0 to 8; init puts the !bWhite side on rows 0 to 2 and the bWhite
     * side on rows 6 to 8.
     */
    public final StoneSprite[][] tile;
    public final PlayerStats me = new PlayerStats();
    public final PlayerStats opp = new PlayerStats();
    public final GameRecord notation = new GameRecord();
    public boolean bOnlineMode = false;
    public boolean bFriendlyMatch = false;
    /**
     * With bNotation set, drops animate through vStartNotationPMove and promoted stones stop their
     * flip instead of starting it; bNotationp additionally ends turns through turnEndN, with no
     * clocks, mate test or rescan.
     */
    public boolean bNotation = false;
    public boolean bNotationp = false;
    /**
     * False applies moves at once (vMove, vPMove), lets Promotion set the sprite index directly
     * and suppresses the check and defend effects.
     */
    public boolean bAnimate = true;

    /**
     * Side to move, false after init and flipped by turnEnd and turnEndN; returnToArmy maps roles
     * to stone codes through it.
     */
    public boolean bTurnOnWhite;
    public boolean bWhite;

    public final PieceRules shogi = new PieceRules();
    public final BoardAnimator pwindow = new BoardAnimator();
    public final BreatheAlert alertbreathe = new BreatheAlert();
    public final AiState ai = new AiState();
    /**
     * Copied into pwindow by init, so they must be set before init runs.
     */
    public float g_fBoardRatio;
    public float g_fRatioWidth;
    public float g_fRatioHeight;

    /**
     * Square of the held stone, or for a drop the tray column and tray row; -1 in both means
     * nothing is held.
     */
    public int iLX,  iLY;
    /**
     * From and to squares of the last move, -1 after init; a drop sets only irtX and irtY.
     */
    public int irfX, irfY, irtX, irtY;
    /**
     * Copy of the held square that iPutStone takes before turnEnd clears iLX and iLY.
     */
    public int oLX,  oLY;

    public ShogiBoard() {

        tile = new StoneSprite[BOARD_SIZE][BOARD_SIZE];
        // Nine slots, one per step of the 3x3 direction loop; a slot whose entries are -2 is empty
        // and bCheck skips it. iStoneDirection gets legal or king-reaching directions,
        // iStoneNMDirection directions whose move would leave the own king attacked.
        iStoneDirection = new int[BOARD_SIZE][2];
        iStoneNMDirection = new int[BOARD_SIZE][2];
        for (int x = 0; x < BOARD_SIZE; ++x) {

            for (int y = 0; y < BOARD_SIZE; ++y) {

                tile[x][y] = new StoneSprite();

            }
            iStoneDirection[x][0] = iStoneDirection[x][1] = -2;
            iStoneNMDirection[x][0] = iStoneNMDirection[x][1] = -2;

        }

    }

    /**
     * Clears every scan mark and the selection, then runs the normal scan so the stones of the
     * side to move that have a move carry bStoneAvailable.
     */
    public void initAiBoard() {

        ai.iMineAvailableCnt = 0;
        initStable();
        iLX = iLY = -1;
        checkCandidate(GS_ENEMYSCAN, false);

    }

    /**
     * Appends the square code of (x, y) to ai.pXY only while bAiTurn is set; with bAiSecondSearch
     * set, empty squares are skipped. Example: (2, 5) is stored as 23 and the count grows by one.
     */
    private void AiInputPXY(int x, int y) {

        if(!bAiTurn) return;
        if(bAiSecondSearch && tile[x][y].stone == 0) return;
        ai.pXY[ai.iMineAvailableCnt] = x * BOARD_SIZE + y;
        ++ai.iMineAvailableCnt;

    }

    /**
     * Resets the whole game (record, players, starting position, trays, animations, counters),
     * then scans so the side to move has its movable stones marked. bOnline and bW go into
     * bOnlineMode and bWhite.
     */
    public void init(boolean bOnline, boolean bW) {

        notation.init();
        bOnlineMode = bOnline;
        bWhite = bW;
        me.setPlayer(bWhite);
        opp.setPlayer(!bWhite);

        for (int i = 0; i < BOARD_SIZE; ++i) {

            for (int j = 0; j < BOARD_SIZE; ++j) {

                // Each tile is cleared with the saved stone style before any stone is placed, so
                // squares outside the starting rows end up empty.
                tile[i][j].clear(GameActivity.mSaveGame.iStoneStyle, i, j);
                // Pawns fill rows 2 and 6; the back rows 0 and 8 go by file: lance on 0 and 8,
                // knight on 1 and 7, silver on 2 and 6, gold on 3 and 5, king on 4. Row 1 holds a
                // rook on file 1 and a bishop on file 7, row 7 a bishop on file 1 and a rook on
                // file 7.
                if (j == 2) {

                    tile[i][j].putStone(!bWhite, i, j, PieceRules.PAWN, me.bIsWhite, false);

                } else if (j == 6) {

                    tile[i][j].putStone(bWhite, i, j, PieceRules.PAWN, me.bIsWhite, false);

                }

                if (i == 0 || i == 8) {

                    if (j == 0) {

                        tile[i][j].putStone(!bWhite, i, j, PieceRules.LANCE, me.bIsWhite, false);

                    } else if (j == 8) {

                        tile[i][j].putStone(bWhite, i, j, PieceRules.LANCE, me.bIsWhite, false);

                    }

                } else if (i == 1 || i == 7) {

                    if (j == 0) {

                        tile[i][j].putStone(!bWhite, i, j, PieceRules.KNIGHT, me.bIsWhite, false);

                    } else if (j == 8) {

                        tile[i][j].putStone(bWhite, i, j, PieceRules.KNIGHT, me.bIsWhite, false);

                    } else if (j == 1) {

                        if (i == 1) {

                            tile[i][j].putStone(!bWhite, i, j, PieceRules.ROOK, me.bIsWhite, false);

                        } else if (i == 7) {

                            tile[i][j].putStone(!bWhite, i, j, PieceRules.BISHOP, me.bIsWhite, false);

                        }

                    } else if (j == 7) {

                        if (i == 1) {

                            tile[i][j].putStone(bWhite, i, j, PieceRules.BISHOP, me.bIsWhite, false);

                        } else if (i == 7) {

                            tile[i][j].putStone(bWhite, i, j, PieceRules.ROOK, me.bIsWhite, false);

                        }

                    }

                } else if (i == 2 || i == 6) {

                    if (j == 0) {

                        tile[i][j].putStone(!bWhite, i, j, PieceRules.SILVER, me.bIsWhite, false);

                    } else if (j == 8) {

                        tile[i][j].putStone(bWhite, i, j, PieceRules.SILVER, me.bIsWhite, false);

                    }

                } else if (i == 3 || i == 5) {

                    if (j == 0) {

                        tile[i][j].putStone(!bWhite, i, j, PieceRules.GOLD, me.bIsWhite, false);

                    } else if (j == 8) {

                        tile[i][j].putStone(bWhite, i, j, PieceRules.GOLD, me.bIsWhite, false);

                    }

                } else if (i == 4) {

                    if (j == 0) {

                        tile[i][j].putStone(!bWhite, i, j, PieceRules.KING, me.bIsWhite, false);

                    } else if (j == 8) {

                        tile[i][j].putStone(bWhite, i, j, PieceRules.KING, me.bIsWhite, false);

                    }

                }

            }

        }

        // Seven tray slots per side, the index makePrisoner takes from shogi.Demotion of a
        // captured type.
        for (int i = 0; i < 7; ++i) {

            shogi.mePrisoner[i] = 0;
            shogi.oppPrisoner[i] = 0;

        }

        alertbreathe.vStopBreathe();
        pwindow.vStopPMove();
        ai.init();
        ai.initPXY_BackFirst();
        ai.initPXY_FirstSearch();
        bAiFirstSearch = bAiSecondSearch = false;
        // pwindow.init runs after these copies, so the board ratios have to be set before init is
        // called.
        pwindow.g_fBoardRatio = g_fBoardRatio;
        pwindow.g_fRatioWidth = g_fRatioWidth;
        pwindow.g_fRatioHeight = g_fRatioHeight;
        pwindow.init();
        iPromote = bOPromote = 0;
        bLookAtKing = bUsePrison = false;

        // False means stone code 1 (MINEARMY) is the first side to move, through returnToArmy.
        bTurnOnWhite = false;
        iLX = iLY = -1;
        irfX = irfY = irtX = irtY = -1;
        iAttackCount = iDefendCount = CutOffKingCount = iWhatCheckKingCount = checkKing = checkKingpp = 0;
        iCurStone = 0;

        iPrevPrison = -1;
        bAttack = false;

        bAiMode = false;
        bAiTurn = false;

        // Resets draw order and candidate positions, then scans so check rays and movable stones
        // are marked for the first move.
        vInitTilezIndex();
        vInitCandidatePosition();
        checkCandidate(GS_ENEMYSCAN, false);
        
    }

    /**
     * Set while a tray piece is held; iPutStone then drops instead of moving.
     */
    public boolean bUsePrison;
    /**
     * Target square saved when holdStone opens the promotion window.
     */
    public int iFX, iFY;
    /**
     * iPromote is 1 while the promotion window waits; bPromote holds the choice, 1 to promote and
     * 0 not, and MoveStone copies it into bOPromote before applying it.
     */
    public int iPromote, bPromote, bOPromote;
    /**
     * checkKing counts rays reaching a king in the GS_ENEMYSCAN pass; checkKingpp does the same
     * for GS_ENEMYSCANINVERSE probes and is zeroed by the code that reads it.
     */
    public int checkKing, checkKingpp;
    /**
     * Slot index the current stone writes; vCheckAvailable raises it after each ray and bCheck
     * sets it back to 0 after each stone, so every stone starts at slot 0.
     */
    public int CutOffKingCount;
    /**
     * Counts GS_CHECKKING rays that reached the moving side's king; CheckkingddxyEnemy reads and
     * zeroes it per enemy stone.
     */
    public int iWhatCheckKingCount;
    /**
     * Forward row step for a drop probe, -1 for GS_USEPRISON_PAWN and 1 otherwise, set by
     * bCheckPrisonAvailble; moveType uses it in place of the tile's eyePt only in the
     * GS_USEPRISON_PAWN run, because the probed square holds no stone.
     */
    public int eyePt;
    public static final int DEF_MAX_TIME = 60, DEF_MIN_TIME = 30;

    /**
     * Handles a tray tap: the row must be the tray of the side to move (MEPRISON when that side is
     * me, else OPPPRISON), or nothing happens. It always returns 0. The parameter hides the field
     * of the same name, so the field is set through this.
     */
    public int holdStone(int x, int y, boolean bUsePrison) {

        if (bTurnOnWhite == me.bIsWhite) {

            if (y != PieceRules.MEPRISON) {

                return 0;

            }

        } else if (bTurnOnWhite != me.bIsWhite) {

            if (y != PieceRules.OPPPRISON) {

                return 0;

            }

        }
        // Tapping the held slot again releases it.
        if (iLX == x && iLY == y) {

            cleariL();
            checkCandidate(GS_ENEMYSCAN, false);
            return 0;

        }
        this.bUsePrison = true;
        iLX = x;
        iLY = y;
        if (!GameActivity.mSaveGame.soundDisabled) {
            GameAssets.soundClick.play(0.4f);
        }
        if(bAiTurn) ai.init();
        // The tray column goes in as the piece index and the tray row as the run code; the marks
        // bPrisonerCandidate leaves on free squares are what the next board tap reads, and its
        // return value is not used here.
        bPrisonerCandidate(x, y, false);

        return 0;

    }

    /**
     * Handles a board tap. On a stone of the side to move it selects or releases that stone and
     * marks its targets; on another square it opens the promotion window, returns RET_OK for a
     * marked target, or clears the selection when the square is not marked.
     */
    public int holdStone(int x, int y) {

        int iTurnArmy = returnToArmy(MINEARMY);

        if (tile[x][y].stone == iTurnArmy) {

            if (iLX == x && iLY == y) {

                cleariL();
                checkCandidate(GS_ENEMYSCAN, false);
                return 0;
            }
            // On an own stone this flag comes from the GS_MINESCAN pass and means it has a move.
            // vForkStone clears every such flag, so once a stone is held a tap on another own
            // stone lands in the else branch, whose rescan restores the marks and lets the
            // selection switch.
            if (tile[x][y].bStoneAvailable) {

                iLX = x;
                iLY = y;
                if (!bAiFirstSearch) {

                    tile[iLX][iLY].vStartClickStone();

                }
                if (bAiTurn) {

                    ai.iMineAvailableCnt = 0;
                    ai.initPXY();

                }
                // GS_MINESPREAD sets bStoneAvailable on each legal target and bStoneNotAvailable
                // on squares reached only by an illegal move. A selected own stone then fails the
                // next test and the method returns 0.
                vForkStone(x, y, iTurnArmy, GS_MINESPREAD);

            } else {

                cleariL();
                checkCandidate(GS_ENEMYSCAN, false);

                if (tile[x][y].bStoneAvailable) {

                    iLX = x;
                    iLY = y;
                    if (!bAiFirstSearch) {

                        tile[iLX][iLY].vStartClickStone();

                    }
                    vForkStone(x, y, iTurnArmy, GS_MINESPREAD);

                }

            }

        }

        // On a marked target, a forced promotion (coercionPromote sets bPromote to 1) skips the
        // window; an optional one opens it, stores the target in iFX and iFY, sets iPromote and
        // returns 0, leaving the choice to the button form of touchBoard. Otherwise the click
        // plays and RET_OK is returned.
        if (tile[x][y].stone != iTurnArmy) {

            if (tile[x][y].bStoneAvailable) {

                if (!bUsePrison && !coercionPromote(x, y) && !bUsePrison && whatPromote(x, y)) {

                    pwindow.vStartWindowAnimate();
                    iFX = x;
                    iFY = y;
                    iPromote = 1;

                }

                if (iPromote != 1) {

                    if (!GameActivity.mSaveGame.soundDisabled) {
                        GameAssets.soundClick.play(0.4f);
                    }
                    return RET_OK;

                }

            } else {

                cleariL();
                checkCandidate(GS_ENEMYSCAN, false);

            }

        }

        return 0;
    }

    /**
     * Moves the stone at (x, y) to (i, j): starts the animation from the held square, sends a
     * captured stone to the mover's tray, copies every stone field over, applies a chosen
     * promotion, empties the source and records the move. It always returns true.
     */
    private boolean MoveStone(int x, int y, int i, int j) {

        if (bAnimate) {

            tile[i][j].vStartMove(iLX, iLY, i, j);

        } else {

            tile[i][j].vMove(i, j);

        }
        // The captured type has to be read before the copies below overwrite the destination.
        if (tile[i][j].stone != 0) {
            if (tile[x][y].stone != 0) {

                makePrisoner(tile[i][j].type);

            }
        }
        // Also taken from the destination's old type before it is overwritten, so it is set even
        // when nothing is captured.
        iPrevPrison = shogi.Demotion(tile[i][j].type);
        tile[i][j].stone = tile[x][y].stone;
        tile[i][j].rStone = tile[x][y].rStone;
        tile[i][j].backBoard = tile[x][y].backBoard;
        tile[i][j].type = tile[x][y].type;
        tile[i][j].bWhite = tile[x][y].bWhite;
        tile[i][j].meIsWhite = tile[x][y].meIsWhite;
        tile[i][j].eyePt = tile[x][y].eyePt;
        tile[i][j].wRatio = tile[x][y].wRatio;
        tile[i][j].hRatio = tile[x][y].hRatio;
        // Nine direction entries, one per 3x3 step in the order Promotion builds them.
        for (int x1 = 0; x1 < 9; ++x1) {

            tile[i][j].direction[x1] = tile[x][y].direction[x1];

        }

        bOPromote = bPromote;
        if (bOPromote == 1) {

            Promotion(i, j);
            if (bAnimate) {

                if (!bNotation) {

                    // Reads the source stone before it is emptied below; with bNotation set or
                    // without animation the flip is stopped instead of started.
                    tile[i][j].vStartFlip(tile[x][y].stone);

                } else {

                    tile[i][j].vStopFlip();

                }

            } else {

                tile[i][j].vStopFlip();

            }

        }

        // The source becomes an empty square: stone 0, type -1, sprite index -1, no marks and no
        // directions.
        tile[x][y].stone = 0;
        tile[x][y].rStone = -1;
        tile[x][y].rPrevStone = -1;
        tile[x][y].backBoard = 0;
        tile[x][y].bStoneAvailable = false;
        tile[x][y].type = -1;
        tile[x][y].eyePt = 0;
        tile[x][y].wRatio = tile[x][y].hRatio = 1;
        for (int x1 = 0; x1 < 9; ++x1) {

            tile[x][y].direction[x1] = 0;

        }
        InputNotation(x, y, i, j, bPromote, bUsePrison);

        return true;

    }

    // Drops from the prisoner tray store their source with a row stride of 11
    private void InputNotation(int x, int y, int i, int j, int promote, boolean bPrison) {

        // Only 300 entries, 0 to 299, are kept; later moves are not recorded and iCurStone stays
        // at 300, though iPutStone already reports a draw from 256.
        if (iCurStone > 299) {

            return;

        }
        if (bPrison) {

            // Example: tray column 3 on tray row r is stored as 33 + r, while the board square (3,
            // 5) is stored as 32.
            notation.lsoo[iCurStone] = (byte) (x * 11 + y);

        } else {

            notation.lsoo[iCurStone] = (byte) (x * BOARD_SIZE + y);

        }
        // The destination is always a board square, e.g. (4, 5) becomes 41; every board code, at
        // most 80, fits in a byte.
        notation.soo[iCurStone] = (byte) (i * BOARD_SIZE + j);
        notation.promote[iCurStone] = (byte) promote;
        if (bPrison) {

            notation.buseprison[iCurStone] = 1;

        } else {

            notation.buseprison[iCurStone] = 0;

        }
        iCurStone++;

    }

    /**
     * Replaces the type with shogi.Promotion of it and rebuilds the nine direction entries for the
     * new type; without animation the sprite index is set here, 15 indices apart per stone style.
     */
    private void Promotion(int x, int y) {

        tile[x][y].type = shogi.Promotion(tile[x][y].type);
        if (!bAnimate) {

            tile[x][y].rStone = shogi.Promotion(tile[x][y].type) + (GameActivity.mSaveGame.iStoneStyle * 15);

        }
        // The index runs (j + 1) * 3 + (j1 + 1): step (-1, -1) is entry 0, the stone's own square
        // (0, 0) entry 4 and (1, 1) entry 8.
        int index = 0;
        for (int j = -1; j < 2; ++j) {

            for (int j1 = -1; j1 < 2; ++j1) {

                tile[x][y].direction[index] = shogi.moveDirection(tile[x][y].type, j, j1, tile[x][y].bWhite, tile[x][y].meIsWhite);
                index++;

            }

        }

    }
    /**
     * Set by a GS_MINEKINGMOVESCAN ray that reaches a square marked bKingStoneAvailable;
     * bKingMoveddxy reads and clears it after each enemy stone.
     */
    public boolean bLookAtKing;
    public int[][] iStoneDirection;
    public int[][] iStoneNMDirection;
    /**
     * Run codes that choose what vAvailable does on each square of a ray. The ENEMYSCAN kinds find
     * rays reaching a king and the DRAWING kinds mark squares along them; MINESCAN and MINESPREAD
     * file each direction as legal or illegal; the MINESPREADDRAWING kinds mark the held stone's
     * targets; CHECKKING and MINEKINGMOVESCAN are nested tests for exposing the king or stepping
     * onto an attacked square; USEPRISON_PAWN marks what a probed drop attacks. The INVERSE kinds
     * repeat a pass into separate flags and counters.
     */
    public static final int GS_ENEMYSCAN = 1;
    public static final int GS_MINESCAN = 2;
    public static final int GS_ENEMYDRAWING = 3;
    public static final int GS_MINEKINGMOVESCAN = 4;
    public static final int GS_CHECKKING = 5;
    public static final int GS_MINESPREAD = 6;
    public static final int GS_MINESPREADDRAWING = 7;
    public static final int GS_MINESPREADDRAWINGNM = 8;
    public static final int GS_USEPRISON_PAWN = 9;
    public static final int GS_ENEMYSCANINVERSE = 10;
    public static final int GS_ENEMYDRAWINGINVERSE = 11;
    public static final int GS_MINESCANINVERSE = 12;

    /**
     * Looks at the square iMoveCheckCount steps from (x, y) in direction (i, j) and returns true
     * to end the ray. Step 0 is the stone's own square; most runs skip it, but the DRAWING runs
     * mark it too, so in GS_ENEMYDRAWING the checking stone's own square becomes an answer and
     * capturing the checker counts.
     */
    private boolean vAvailable(int x, int y, int i, int j,
            int iMoveCheckCount, int iMove, int iRun) {

        int x1 = x + i * iMoveCheckCount;
        if (x1 < 0) {

            return false;

        }

        if (x1 > 8) {

            return false;

        }

        int y1 = y + j * iMoveCheckCount;
        if (y1 < 0) {

            return false;

        }

        if (y1 > 8) {

            return false;

        }

        // iMove is the piece type. Type 2 keeps a sideways step of 1 and doubles the row
        // step, e.g. from (4, 6) in direction (1, -1) it lands on (5, 4). Straight moves are
        // rejected.
        if (iMove == PieceRules.KNIGHT) {

            if (i == 0) {

                return false;

            }

            y1 += j * iMoveCheckCount;

        } else if (iMove == PieceRules.PROMOTEDBISHOP) {

            // Both promoted sliders walk long rays in vCheckAvailable; here PROMOTEDBISHOP is held
            // to one square on orthogonal steps and PROMOTEDROOK to one square on diagonal steps.
            if (i == 0 & j == 1 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == 0 & j == -1 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == -1 && j == 0 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == 1 && j == 0 && iMoveCheckCount > 1) {

                return false;

            }

        } else if (iMove == PieceRules.PROMOTEDROOK) {

            if (i == 1 && j == 1 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == -1 && j == -1 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == -1 && j == 1 && iMoveCheckCount > 1) {

                return false;

            }

            if (i == 1 && j == -1 && iMoveCheckCount > 1) {

                return false;

            }

        }
        switch (iRun) {

            case GS_ENEMYSCAN:
            case GS_ENEMYSCANINVERSE:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                if (tile[x1][y1].stone == tile[x][y].stone) {

                    if (x1 == 0 && y1 == 0) {

                        break;

                    }
                    return true;

                }
                // Reaching a king files this direction in the current slot; any stone then ends
                // the ray, so a king behind another stone is not seen.
                if (tile[x1][y1].type == PieceRules.KING) {

                    if (CutOffKingCount < 9) {

                        iStoneDirection[CutOffKingCount][0] = i;
                        iStoneDirection[CutOffKingCount][1] = j;

                    }

                }

                if (tile[x1][y1].stone != 0) {

                    return true;

                }
                break;

            case GS_ENEMYDRAWING:
                // Marks every square of a checking ray, from the checking stone up to the king but
                // not the king, as a square where a block or capture answers the check.
                if (tile[x1][y1].type == PieceRules.KING) {

                    return true;

                }
                tile[x1][y1].bStoneEnemyAvailable = true;
                break;

            case GS_ENEMYDRAWINGINVERSE:
                if (tile[x1][y1].type == PieceRules.KING) {

                    return true;

                }
                // Same marking into bStoneEnemyAvailablePrisonPawn, which
                // initStoneEnemyAvailablePrisonPawn clears after each probe.
                tile[x1][y1].bStoneEnemyAvailablePrisonPawn = true;
                break;

            case GS_USEPRISON_PAWN:
                // Only type 0 marks attacked squares; any other type ends the ray at once.
                if (iMove != PieceRules.PAWN) {

                    return true;

                }
                tile[x1][y1].bAckKingPrison = true;
                break;

            case GS_MINESCAN:
            case GS_MINESCANINVERSE:
            case GS_MINESPREAD:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                if (tile[x1][y1].stone == tile[x][y].stone) {

                    if (!(x1 == x && y1 == y)) {

                        return true;

                    }

                } else {

                    // A king step is legal when bKingMoveScan finds no enemy stone reaching the
                    // square; another stone's step is legal when bCheckKing finds no check once it
                    // moves. Both arrays use the current slot, so along one long ray a legal and
                    // an illegal step can fill the same slot number in each.
                    if (iMove == PieceRules.KING) {

                        if (bKingMoveScan(x, y, x1, y1, iRun)) {

                            if (CutOffKingCount < 9) {

                                iStoneDirection[CutOffKingCount][0] = i;
                                iStoneDirection[CutOffKingCount][1] = j;

                            }

                        } else {

                            if (CutOffKingCount < 9) {

                                iStoneNMDirection[CutOffKingCount][0] = i;
                                iStoneNMDirection[CutOffKingCount][1] = j;

                            }

                        }

                    } else if (!bCheckKing(x, y, x1, y1, iRun)) {

                        if (CutOffKingCount < 9) {

                            iStoneDirection[CutOffKingCount][0] = i;
                            iStoneDirection[CutOffKingCount][1] = j;

                        }

                    } else {

                        if (CutOffKingCount < 9) {

                            iStoneNMDirection[CutOffKingCount][0] = i;
                            iStoneNMDirection[CutOffKingCount][1] = j;

                        }

                    }

                    // bKingMoveScan leaves its marks when the square is safe and bCheckKing when
                    // no check appears, so both squares are cleared here before the next step.
                    tile[x][y].bWhatCheckKing = false;
                    tile[x1][y1].bWhatCheckKing = false;

                    tile[x][y].bKingStoneAvailable = false;
                    tile[x1][y1].bKingStoneAvailable = false;

                    // An enemy stone is a possible capture but ends the ray.
                    if (tile[x1][y1].stone != tile[x][y].stone && tile[x1][y1].stone != 0) {

                        return true;

                    }
                }
                break;

            case GS_MINESPREADDRAWING:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                if (tile[x1][y1].stone == tile[x][y].stone && !(x1 == x && y1 == y)) {

                    return true;

                } else if ((checkKing > 0) && !(iMove == PieceRules.KING)) {

                    // While in check, a non-king stone may capture an enemy stone on the ray or
                    // stop on a square marked by GS_ENEMYDRAWING, and either ends the ray; other
                    // empty squares get bStoneNotAvailable and the ray goes on.
                    if (tile[x1][y1].stone != tile[x][y].stone
                            && tile[x1][y1].stone != 0) {

                        if (bAiFirstSearch) ai.iMineFirstAvailableCnt++;
                        AiInputPXY(x1, y1);
                        tile[x1][y1].bStoneAvailable = true;
                        tile[x1][y1].vStartShowCandidate(iLX, iLY);
                        return true;

                    } else if (tile[x1][y1].bStoneEnemyAvailable) {

                        AiInputPXY(x1, y1);
                        tile[x1][y1].bStoneAvailable = true;
                        tile[x1][y1].vStartShowCandidate(iLX, iLY);
                        return true;

                    } else if (tile[x1][y1].stone == 0) {

                        tile[x1][y1].bStoneNotAvailable = true;
                        tile[x1][y1].vStartShowCandidate(iLX, iLY);

                    }

                } else {

                    // Out of check, or for a king, an enemy stone is a capture that ends the ray
                    // and an empty square is a plain target.
                    if (tile[x1][y1].stone != tile[x][y].stone && tile[x1][y1].stone != 0) {

                        if (bAiFirstSearch) ai.iMineFirstAvailableCnt++;
                        AiInputPXY(x1, y1);
                        tile[x1][y1].bStoneAvailable = true;
                        tile[x1][y1].vStartShowCandidate(iLX, iLY);
                        return true;

                    }
                    AiInputPXY(x1, y1);
                    tile[x1][y1].bStoneAvailable = true;
                    tile[x1][y1].vStartShowCandidate(iLX, iLY);
                }
                break;

            case GS_CHECKKING:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                // Run from each enemy stone for bCheckKing: the mover's source, still occupied but
                // marked bWhatCheckKing, is looked through; the marked destination blocks though
                // still empty; reaching the mover's king counts. Example: rook on (4, 0), king on
                // (4, 8), only a silver between on (4, 4); moving the silver to (3, 5) lets the
                // ray pass (4, 4) and count the king.
                if (tile[x1][y1].stone == tile[x][y].stone) {

                    return true;

                } else if (tile[x1][y1].stone == 0
                        && tile[x1][y1].bWhatCheckKing) {

                    return true;

                } else if (tile[x1][y1].stone != tile[x][y].stone
                        && tile[x1][y1].stone != 0) {

                    if (tile[x1][y1].type == PieceRules.KING) {

                        iWhatCheckKingCount++;

                    } else {

                        if (!tile[x1][y1].bWhatCheckKing) {

                            return true;

                        }

                    }
                }
                break;

            case GS_MINESPREADDRAWINGNM:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                // Marks squares of an illegal ray with bStoneNotAvailable for display; an own or
                // enemy stone ends the ray, the enemy one after being marked.
                if (tile[x1][y1].stone == tile[x][y].stone) {

                    if (!(x1 == x && y1 == y)) {

                        return true;

                    }

                } else if (!(tile[x1][y1].stone != tile[x][y].stone && tile[x1][y1].stone != 0)) {

                    if (tile[x1][y1].stone == 0) {

                        tile[x1][y1].bStoneNotAvailable = true;
                        tile[x1][y1].vStartShowCandidate(iLX, iLY);

                    }

                } else {

                    tile[x1][y1].bStoneNotAvailable = true;
                    tile[x1][y1].vStartShowCandidate(iLX, iLY);
                    return true;

                }
                break;

            case GS_MINEKINGMOVESCAN:
                if (iMoveCheckCount == 0) {

                    return false;

                }
                // Run from each enemy stone after bKingMoveScan marked the king's square and
                // target: reaching the target when it holds the scanner's own stone (a guarded
                // capture) or when it is empty sets bLookAtKing; the king's own marked square is
                // looked through, so a slider still attacks the square the king retreats to along
                // its line.
                if (tile[x1][y1].stone == tile[x][y].stone) {

                    if (!(x1 == x && y1 == y)) {

                        if (tile[x1][y1].bKingStoneAvailable) {

                            bLookAtKing = true;

                        }
                        return true;

                    }

                } else {

                    if (!(tile[x1][y1].stone != tile[x][y].stone && tile[x1][y1].stone != 0) || tile[x1][y1].bKingStoneAvailable) {

                        if (tile[x1][y1].stone == 0) {

                            if (tile[x1][y1].bKingStoneAvailable) {

                                bLookAtKing = true;
                                return true;

                            }

                        }
                    } else {

                        return true;

                    }
                }
                break;

        }

        return false;

    }

    /**
     * Drops the 3x3 directions a type cannot take and walks the rest with vCheckAvailable. Forward
     * is +eyePt2 in rows: a pawn or lance keeps only (0, eyePt2) and (0, 0), a silver loses
     * straight back and sideways, a bishop keeps diagonals, a rook orthogonals. Types not listed,
     * such as the promoted bishop and rook, pass every direction and are limited in vAvailable.
     */
    public void moveType(int iMove, int x, int y, int i, int j, int iRun) {

        int eyePt2;
        if (iRun == GS_USEPRISON_PAWN) {

            eyePt2 = eyePt;

        } else {

            eyePt2 = tile[x][y].eyePt;

        }
        switch (iMove) {

            case PieceRules.PAWN:
            case PieceRules.LANCE:
                if (i == 0 && j == -eyePt2) {

                    return;

                }
                if (i == 1 || i == -1) {

                    return;

                }
                break;

            case PieceRules.KNIGHT:
                // A knight reaches squares only through (1, eyePt2) and (-1, eyePt2), since
                // vAvailable refuses i == 0 and doubles the row step.
                if (j == -eyePt2) {

                    return;

                }
                if (i == 1 && j == 0) {

                    return;

                }
                if (i == -1 && j == 0) {

                    return;

                }
                break;

            case PieceRules.SILVER:
                if (i == 0 && j == -eyePt2) {

                    return;

                }
                if (i == -1 && j == 0) {

                    return;

                }
                if (i == 1 && j == 0) {

                    return;

                }
                break;

            case PieceRules.BISHOP:
                if (i == 0 & j == 1) {

                    return;

                }
                if (i == 0 & j == -1) {

                    return;

                }
                if (i == -1 & j == 0) {

                    return;

                }
                if (i == 1 & j == 0) {

                    return;

                }
                break;

            case PieceRules.ROOK:
                if (!(i != 1 || j != 1)) {

                    return;

                }
                if (!(i != -1 || j != -1)) {

                    return;

                }
                if (!(i != -1 || j != 1)) {

                    return;

                }
                if (!(i != 1 || j != -1)) {

                    return;

                }
                break;

            case PieceRules.KING:
                break;

            // The promoted pawn, lance, knight and silver move like the gold: every direction except
            // the backward diagonals.
            case PieceRules.GOLD:
            case PieceRules.PROMOTEDPAWN:
            case PieceRules.PROMOTEDLANCE:
            case PieceRules.PROMOTEDKNIGHT:
            case PieceRules.PROMOTEDSILVER:
                if (i == -1 && j == -eyePt2) {

                    return;

                }
                if (i == 1 && j == -eyePt2) {

                    return;

                }
                break;

        }
        vCheckAvailable(x, y, i, j, iMove, iRun);

    }

    
    /**
     * Consumes the slots the current stone filled, acts by run code, then empties them and zeroes
     * CutOffKingCount and iWhatCheckKingCount so the next stone starts clean. Only
     * GS_MINESCANINVERSE can return true.
     */
    private boolean bCheck(int x, int y, int shogiRun) {

        switch (shogiRun) {

            case GS_ENEMYSCAN:
                for (int x1 = 0; x1 < 9; ++x1) {

                    if (iStoneDirection[x1][0] == -2 || iStoneDirection[x1][1] == -2) {

                        continue;

                    }
                    // Each filled slot is one ray reaching the king: checkKing counts it and the
                    // ray is walked again to mark the squares that answer the check.
                    checkKing++;
                    moveType(tile[x][y].type, x, y, iStoneDirection[x1][0],
                            iStoneDirection[x1][1], GS_ENEMYDRAWING);

                }
                break;

            case GS_ENEMYSCANINVERSE:
                for (int x1 = 0; x1 < 9; ++x1) {

                    if (iStoneDirection[x1][0] == -2 || iStoneDirection[x1][1] == -2) {

                        continue;

                    }
                    checkKingpp++;
                    moveType(tile[x][y].type, x, y, iStoneDirection[x1][0],
                            iStoneDirection[x1][1], GS_ENEMYDRAWINGINVERSE);

                }
                break;

            case GS_MINESCANINVERSE:
                for (int x1 = 0; x1 < 9; ++x1) {

                    // Any legal direction means this stone can answer the check; the early return
                    // does its own reset.
                    if (!(iStoneDirection[x1][0] == -2 || iStoneDirection[x1][1] == -2)) {

                        initStoneDirection();
                        CutOffKingCount = 0;
                        iWhatCheckKingCount = 0;
                        return true;

                    }

                }
                break;

            case GS_MINESPREAD:
                for (int x1 = 0; x1 < 9; ++x1) {

                    if (!(iStoneDirection[x1][0] == -2 || iStoneDirection[x1][1] == -2)) {

                        // Legal rays are drawn as targets and illegal rays as blocked squares.
                        moveType(tile[x][y].type, x, y, iStoneDirection[x1][0],
                                iStoneDirection[x1][1], GS_MINESPREADDRAWING);

                    }
                    if (!(iStoneNMDirection[x1][0] == -2 || iStoneNMDirection[x1][1] == -2)) {

                        moveType(tile[x][y].type, x, y, iStoneNMDirection[x1][0],
                                iStoneNMDirection[x1][1], GS_MINESPREADDRAWINGNM);

                    }

                }
                break;

            case GS_MINESCAN:
                int iAv = 0;
                for (int x1 = 0; x1 < 9; ++x1) {

                    // A stone with any direction, legal or not, is marked selectable; iAv counts
                    // only legal ones for the AI list.
                    if (!(iStoneDirection[x1][0] == -2 || iStoneDirection[x1][1] == -2)) {

                        if (bAiTurn) iAv++;
                        tile[x][y].bStoneAvailable = true;

                    }
                    if (!(iStoneNMDirection[x1][0] == -2 || iStoneNMDirection[x1][1] == -2)) {

                        tile[x][y].bStoneAvailable = true;

                    }

                }

                if (iAv > 0) AiInputPXY(x, y);
                // Effects fire once per turn: iAttackCount and iDefendCount stay at 1 after firing
                // until turnEnd zeroes them, and bCheckMate sets both to 1 so its test scans stay
                // silent. The attack effect needs the checkKing count the enemy pass of
                // checkCandidate leaves first.
                if (bAttack) {
                    
                    if (iDefendCount == 0 && iAttackCount == 0) {

                        vShowDefendEffect();

                    }
                    
                } else if (iAttackCount == 0 && checkKing > 0) {

                    vShowAttackEffect();

                }

                break;

        }
        initStoneDirection();
        CutOffKingCount = 0;
        iWhatCheckKingCount = 0;
        return false;

    }

    // A dropped pawn that attacks the enemy king is tried on the board; false if that drop would mate
    private boolean bCheck(int x, int y, int shogiRun, int iMove) {

        // When a king stands on a marked square, the drop square is the only marked empty square,
        // so emptyX and emptyY end up naming it.
        boolean rtnbool = true;
        boolean bKingAttacked = false;
        boolean bEmptyAttacked = false;
        int emptyX = 0, emptyY = 0;
        for (int x1 = 0; x1 < 9; ++x1) {

            for (int y1 = 0; y1 < 9; ++y1) {

                if (tile[x1][y1].bAckKingPrison) {

                    int stone = tile[x1][y1].stone;
                    if (stone != tile[x][y].stone && stone != 0 && tile[x1][y1].type == PieceRules.KING) {

                        bKingAttacked = true;

                    }
                    if (stone == 0) {

                        emptyX = x1;
                        emptyY = y1;
                        bEmptyAttacked = true;

                    }

                }

            }

        }

        if (bKingAttacked && bEmptyAttacked) {

            // The probe pawn is put on the board for real, its forward step -1 when the side to
            // move is me and 1 otherwise, so that checkCandidate(GS_MINESCAN, true) sees it; that
            // call is true when the other side is in check with no stone move that answers. Square
            // and drawing marks are then restored.
            tile[emptyX][emptyY].stone = returnToArmy(MINEARMY);
            tile[emptyX][emptyY].type = PieceRules.PAWN;
            if (bTurnOnWhite == me.bIsWhite) {

                tile[emptyX][emptyY].eyePt = -1;

            } else {

                tile[emptyX][emptyY].eyePt = 1;

            }
            rtnbool = !checkCandidate(GS_MINESCAN, true);
            tile[emptyX][emptyY].stone = 0;
            tile[emptyX][emptyY].type = -1;
            initStoneEnemyAvailablePrisonPawn();

        }
        initEnemyBackground();
        initStoneDirection();
        CutOffKingCount = 0;
        return rtnbool;

    }

    /**
     * Tray taps go to the tray form of holdStone, board taps to the board form.
     */
    public int touchBoard(int x, int y, boolean bUsePrison) {

        if (bUsePrison) {

            return holdStone(x, y, bUsePrison);

        }
        return holdStone(x, y);

    }

    public int touchBoard(float x, float y, float promoteX, float promoteY, float declineX, float declineY) {

        // The promote and decline buttons each accept 45 units
        // either side, e.g. a button at (300, 500) takes x from 255 to 345.
        byte dx = 45;
        // Both buttons return RET_PROMOTION and only bPromote tells them apart; outside both,
        // bPromote is left as it was.
        if (x >= promoteX - dx && x <= promoteX + dx) {

            if (y >= promoteY - dx && y <= promoteY + dx) {

                bPromote = 1;
                return RET_PROMOTION;

            }
        }
        if (x >= declineX - dx && x <= declineX + dx) {

            if (y >= declineY - dx && y <= declineY + dx) {

                bPromote = 0;
                return RET_PROMOTION;

            }

        }
        return RET_NOTAVAILABLE;
    }

    /**
     * Turns a role into a stone code: MINEARMY asks for the side to move, ENEMYARMY for the other.
     * Code 1 moves while bTurnOnWhite is false and code 2 while it is true, e.g. with white to
     * move returnToArmy(MINEARMY) gives 2.
     */
    private int returnToArmy(int i) {

        if (bTurnOnWhite) {

            if (i == ENEMYARMY) {

                return MINEARMY;

            }
            return ENEMYARMY;

        }
        if (i == ENEMYARMY) {

            return ENEMYARMY;

        }
        return MINEARMY;

    }

    /**
     * Returns the army whose king stands on file 4 of row 8 or row 0, the pairing of army and row
     * chosen by me.bIsWhite, or 0 when neither holds; files are scanned outer and rows inner, so a
     * king on (4, 0) is found before one on (4, 8).
     */
    private int tryrule() {

        for (int k = 0; k < 9; ++k) {

            for (int k1 = 0; k1 < 9; ++k1) {

                if (tile[k][k1].type == PieceRules.KING) {

                    if (me.bIsWhite) {

                        if (k == 4 && k1 == 8 && tile[k][k1].stone == MINEARMY) {

                            return MINEARMY;

                        }
                        if (k == 4 && k1 == 0 && tile[k][k1].stone == ENEMYARMY) {

                            return ENEMYARMY;

                        }

                    } else {

                        if (k == 4 && k1 == 8 && tile[k][k1].stone == ENEMYARMY) {

                            return ENEMYARMY;

                        }
                        if (k == 4 && k1 == 0 && tile[k][k1].stone == MINEARMY) {

                            return MINEARMY;

                        }
                    }
                }

            }

        }

        return 0;

    }

    /**
     * Tests one empty square as a drop of type i. bPawnOnFile says that file already holds a pawn of
     * the dropping side. Returns true only for a drop that answers a check, which is what
     * bCheckMate counts. An ordinary drop is marked but returns false.
     */
    private boolean bPrisonerAvailable(int x, int y, int shogiRun, int i, boolean bPawnOnFile, boolean bRule) {

        if (tile[x][y].stone != 0) {

            return false;

        }
        // Row limits from iMoveFilter: with GS_USEPRISON_PAWN rows below it are refused, e.g. a
        // knight (2) not on rows 0 and 1; with GS_ENEMYSCANINVERSE rows from 9 minus it, e.g. a
        // knight not on rows 7 and 8. Other run codes set no limit.
        if (shogiRun == GS_USEPRISON_PAWN && y < iMoveFilter(i)) return false;
        if (shogiRun == GS_ENEMYSCANINVERSE && y >= (BOARD_SIZE - iMoveFilter(i))) return false;

        boolean bcontinue = false;
        
        if (i == PieceRules.PAWN) {

            // A pawn is refused on a file already holding a pawn of the dropping side, and when
            // bCheckPrisonAvailble finds its drop would mate.
            if (bPawnOnFile) {

                tile[x][y].bStoneAvailable = false;
                bcontinue = false;

            } else if (bCheckPrisonAvailble(x, y, i, shogiRun)) {

                // Out of check every empty square is a drop; in check only a square on a checking
                // ray (bStoneEnemyAvailable), and only when bCheckMatePrison finds no check left
                // after the drop. In AI turns the square code and the piece go into the AI lists.
                if (checkKing <= 0) {

                    if (bAiTurn) {

                        ai.pXY[ai.iPrisonCnt] = x * BOARD_SIZE + y;
                        ai.prisonXY[ai.iPrisonAvailableCnt] = i;
                        ai.iPrisonCnt++;

                    }
                    tile[x][y].bStoneAvailable = true;
                    bcontinue = false;

                } else if (tile[x][y].bStoneEnemyAvailable) {

                    if (!bCheckMatePrison(x, y, i, bRule, shogiRun)) {

                        if (bAiTurn) {

                            ai.pXY[ai.iPrisonCnt] = x * BOARD_SIZE + y;
                            ai.prisonXY[ai.iPrisonAvailableCnt] = i;
                            ai.iPrisonCnt++;

                        }
                        tile[x][y].bStoneAvailable = true;
                        bcontinue = true;

                    }

                }

            }

        } else {

            if (checkKing <= 0) {

                if (bAiTurn) {

                    ai.pXY[ai.iPrisonCnt] = x * BOARD_SIZE + y;
                    ai.prisonXY[ai.iPrisonAvailableCnt] = i;
                    ai.iPrisonCnt++;

                }
                tile[x][y].bStoneAvailable = true;
                bcontinue = false;

            } else if (tile[x][y].bStoneEnemyAvailable) {

                if (!bCheckMatePrison(x, y, i, bRule, shogiRun)) {

                    if (bAiTurn) {

                        ai.pXY[ai.iPrisonCnt] = x * BOARD_SIZE + y;
                        ai.prisonXY[ai.iPrisonAvailableCnt] = i;
                        ai.iPrisonCnt++;

                    }
                    tile[x][y].bStoneAvailable = true;
                    bcontinue = true;

                }
            }

        }

        return bcontinue;

    }

    /**
     * Refuses off-board or occupied squares, then probes a drop of type i at (x, y): sets eyePt
     * for the run, marks what it attacks with GS_USEPRISON_PAWN and lets bCheck decide whether the
     * drop would mate. eyePt must be set first because moveType reads it in this run.
     */
    private boolean bCheckPrisonAvailble(int x, int y, int i, int shogiRun) {

        if (x < 0) {

            return false;

        }
        if (x > 8) {

            return false;

        }
        if (y < 0) {

            return false;

        }

        if (y > 8) {

            return false;

        }

        if (tile[x][y].stone != 0) {

            return false;

        }
        if (shogiRun == GS_USEPRISON_PAWN) {

            eyePt = -1;

        } else {

            eyePt = 1;

        }
        for (int j = -1; j < 2; ++j) {

            for (int j1 = -1; j1 < 2; ++j1) {

                moveType(i, x, y, j, j1, GS_USEPRISON_PAWN);

            }

        }

        return bCheck(x, y, GS_USEPRISON_PAWN, i);

    }

    /**
     * Tells whether moving the held pawn, lance or knight to row j forces promotion, setting
     * bPromote to 1 when it does. Pawn and lance are forced on the last row, a knight on the last
     * two; the end depends on stone value and me.bIsWhite. Example with me not white: a
     * StoneSprite.WHITE knight moving to row 7 is forced since 7 >= 9 - (1 + 1); a
     * StoneSprite.BLACK pawn only at row 0. A stone must be held.
     */
    public boolean coercionPromote(int i, int j) {

        byte value = 0;
        boolean rtnbool = false;
        // Every type numbered from PROMOTEDPAWN up counts as already promoted.
        if (tile[iLX][iLY].type >= PieceRules.PROMOTEDPAWN) {

            return false;

        }
        if (tile[iLX][iLY].type == PieceRules.PAWN || tile[iLX][iLY].type == PieceRules.LANCE || tile[iLX][iLY].type == PieceRules.KNIGHT) {

            if (tile[iLX][iLY].type == PieceRules.KNIGHT) {

                value = 1;

            }
            if (!me.bIsWhite) {

                if (j <= value && tile[iLX][iLY].stone == StoneSprite.BLACK) {

                    rtnbool = true;
                    bPromote = 1;

                } else if (j < BOARD_SIZE - (value + 1) || tile[iLX][iLY].stone != StoneSprite.WHITE) {

                    return false;

                }
                rtnbool = true;
                bPromote = 1;

            } else {

                if (j <= value && tile[iLX][iLY].stone == StoneSprite.WHITE) {

                    rtnbool = true;
                    bPromote = 1;

                } else if (j < BOARD_SIZE - (value + 1) || tile[iLX][iLY].stone != StoneSprite.BLACK) {

                    return false;

                }
                rtnbool = true;
                bPromote = 1;

            }

        }

        return rtnbool;
    }

    /**
     * Optional promotion: true when the held stone moves into or out of its far rows, 0 to 2 or 6
     * to 8 by stone value and me.bIsWhite. Example with me white: a StoneSprite.WHITE silver from
     * (2, 4) to (2, 2) is offered, and so is one leaving (2, 1) for (2, 4). Kings, golds and
     * promoted types never are.
     */
    public boolean whatPromote(int i, int j) {

        if (tile[iLX][iLY].type >= PieceRules.PROMOTEDPAWN) {

            return false;

        }

        if (tile[iLX][iLY].type == PieceRules.KING || tile[iLX][iLY].type == PieceRules.GOLD) {

            return false;

        }

        if (me.bIsWhite) {

            if (j < 3 || iLY <= 2) {

                if (tile[iLX][iLY].stone == StoneSprite.WHITE) {

                    return true;

                }
            }
            if (j > 5 || iLY >= 6) {

                if (tile[iLX][iLY].stone == StoneSprite.BLACK) {

                    return true;

                }
            }
        } else {

            if (j > 5 || iLY >= 6) {

                if (tile[iLX][iLY].stone == StoneSprite.WHITE) {

                    return true;

                }

            }
            if (j < 3 || iLY <= 2) {

                if (tile[iLX][iLY].stone == StoneSprite.BLACK) {

                    return true;

                }
            }
        }

        return false;

    }

    /**
     * Closes a turn: clears selection and per-turn counters, calls increaseTime for both players
     * with the side that moved, flips the turn, switches the AI side in AI mode and rescans. The
     * clocks need bTurnOnWhite before the flip and the scan needs it after, so check is tested for
     * the side now to move.
     */
    private void turnEnd() {

        cleariL();
        bUsePrison = false;
        iPromote = bPromote = 0;
        bLookAtKing = false;
        iAttackCount = iDefendCount = checkKing = CutOffKingCount = iWhatCheckKingCount = 0;
        me.increaseTime(bTurnOnWhite, 5);
        opp.increaseTime(bTurnOnWhite, 5);
        alertbreathe.vStopBreathe();

        bTurnOnWhite = !bTurnOnWhite;
        if(bAiMode) {

            bAiTurn = !bAiTurn;
            ai.initPXY_FirstSearch();
            ai.initPXY_BackFirst();

        }
        checkCandidate(GS_ENEMYSCAN, false);

    }

    /**
     * Record replay variant: the same resets without clocks, AI switch or rescan, and iDefendCount
     * is kept.
     */
    private void turnEndN() {

        cleariL();
        bUsePrison = false;
        iPromote = bPromote = 0;
        bLookAtKing = false;
        iAttackCount = checkKing = CutOffKingCount = iWhatCheckKingCount = 0;
        bTurnOnWhite = !bTurnOnWhite;

    }

    /**
     * Completes the held move onto (x, y) and reports RET_USEPRISON or RET_MOVE, RET_GAMEOVER when
     * a king count is 0, RET_GAMECHECKMATE when vBeAliveKing marked mate, or RET_GAMEDRAW once 256
     * moves are recorded. The drop branch tests only mate and draw.
     */
    public int iPutStone(int x, int y) {

        if (bUsePrison) {

            byte iPrisonY = PieceRules.MEPRISON;
            boolean bWhiteStone = false;
            int iMove;
            // The dropped stone's colour follows the side to move; whether that side is me picks
            // isearchMePrisoner or isearchOppPrisoner, which turns the held tray column into the
            // type that is dropped.
            if (bTurnOnWhite) {

                if (me.bIsWhite) {

                    iMove = shogi.isearchMePrisoner(iLX);
                    iPrisonY = PieceRules.MEPRISON;

                } else {

                    iMove = shogi.isearchOppPrisoner(iLX);
                    iPrisonY = PieceRules.OPPPRISON;

                }
                bWhiteStone = true;

            } else {

                if (me.bIsWhite) {

                    iMove = shogi.isearchOppPrisoner(iLX);
                    iPrisonY = PieceRules.OPPPRISON;

                } else {

                    iMove = shogi.isearchMePrisoner(iLX);
                    iPrisonY = PieceRules.MEPRISON;

                }
            }
            initPrisonPut();

            if (bNotation) {

                if (bAnimate) {

                    pwindow.vStartNotationPMove(iLX, iPrisonY, x, y);

                } else {

                    pwindow.vPMove(x, y);

                }

            } else {

                pwindow.vStartPMove(iLX, iPrisonY, x, y);

            }

            tile[x][y].putStone(bWhiteStone, x, y, iMove, me.bIsWhite, true);
            oLX = iLX;
            oLY = iLY;
            brUsePrison = true;
            irtX = x;
            irtY = y;

            // The tray row is recorded as the source row, which makes InputNotation use the stride
            // 11.
            InputNotation(oLX, iPrisonY, irtX, irtY, bPromote, bUsePrison);

            if (bNotation) {

                if (bNotationp) {

                    turnEndN();

                } else {

                    // vBeAliveKing runs before turnEnd, while bTurnOnWhite still names the mover,
                    // so its mate test looks at the side about to move.
                    vBeAliveKing();
                    turnEnd();

                }

            } else {

                vBeAliveKing();
                turnEnd();

            }
            if (iNoBlack == -1) {

                return RET_GAMECHECKMATE;

            }
            if (iNoWhite == -1) {

                return RET_GAMECHECKMATE;

            }
            if (iCurStone >= 256) {

                return RET_GAMEDRAW;

            } else {

                return RET_USEPRISON;

            }

        }

        if (MoveStone(iLX, iLY, x, y)) {

            oLX = iLX;
            oLY = iLY;

            brUsePrison = false;
            irfX = oLX;
            irfY = oLY;
            irtX = x;
            irtY = y;

            if (bNotation) {

                if (bNotationp) {

                    turnEndN();

                } else {

                    vBeAliveKing();
                    turnEnd();

                }

            } else {

                vBeAliveKing();
                turnEnd();

            }

            vInitCandidatePosition();

            // A captured king (count 0) is reported before mate.
            if (iNoBlack == 0) {

                return RET_GAMEOVER;

            }
            if (iNoWhite == 0) {

                return RET_GAMEOVER;

            }
            if (iNoBlack == -1) {

                return RET_GAMECHECKMATE;

            }
            if (iNoWhite == -1) {

                return RET_GAMECHECKMATE;

            }
            if (iCurStone >= 256) {

                return RET_GAMEDRAW;

            } else {

                return RET_MOVE;

            }

        }
        return RET_NOTAVAILABLE;

    }

    /**
     * How many far rows a dropped type may not use: 1 for pawn and lance, 2 for knight, 0
     * otherwise; bPrisonerAvailable counts them from the end matching the run code.
     */
    public int iMoveFilter(int i) {

        if (i == PieceRules.PAWN || i == PieceRules.LANCE) {

            return 1;

        }

        if (i == PieceRules.KNIGHT) {

            return 2;

        }

        return 0;

    }

    public void vInitTilezIndex() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                if (tile[x][y].zIndex > 0) {

                    tile[x][y].zIndex = 0;

                }

            }

        }

    }

    /**
     * Sets each tile's candidate coordinates crx, cry, cdx and cdy to its own square.
     */
    public void vInitCandidatePosition() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].crx = x;
                tile[x][y].cry = y;
                tile[x][y].cdx = x;
                tile[x][y].cdy = y;

            }

        }

    }

    /**
     * Charges elapsed time to both players, the opponent at 0.96 of it, and warns as my time
     * crosses whole seconds. Each warning fires only when the old value was above the mark and the
     * new below, e.g. 6.2 to 5.9 ticks once for 6; a step from 7.5 to 3.5 fires the breathe alert
     * and the 6, 5 and 4 ticks together. With sound disabled none of this runs, the breathe alert
     * included.
     */
    public void consumeTime(float time) {

        float fleft = me.fTimeLeft;
        me.update(bTurnOnWhite, time);
        opp.update(bTurnOnWhite, time * 0.96f);
        if (!GameActivity.mSaveGame.soundDisabled) {

            if (fleft > 7.0f && me.fTimeLeft < 7.0) {

                alertbreathe.vStartBreathe();

            }

            if (fleft > 6.0f && me.fTimeLeft < 6.0) {

                GameAssets.soundTick.play(0.5f);

            }

            if (fleft > 5.0f && me.fTimeLeft < 5.0) {

                GameAssets.soundTick.play(0.5f);

            }

            if (fleft > 4.0f && me.fTimeLeft < 4.0) {

                GameAssets.soundTick.play(0.5f);

            }

            if (fleft > 3.0f && me.fTimeLeft < 3.0) {

                GameAssets.soundTick.play(1.0f);

            }

            if (fleft > 2.0f && me.fTimeLeft < 2.0) {

                GameAssets.soundTick.play(1.0f);

            }

            if (fleft > 1.0f && me.fTimeLeft < 1.0) {

                GameAssets.soundTick.play(1.0f);

            }

            // Once the time was already below 0 before this call, the breathe alert stops.
            if (fleft < 0.0f) {

                alertbreathe.vStopBreathe();

            }
            
        }

    }

    public boolean bAttack;

    /**
     * Only while animating and with no mate window set: sets bAttack, plays the attack sound and
     * opens the check window. iAttackCount goes to 1 either way, so it fires once until turnEnd
     * resets it.
     */
    private void vShowAttackEffect() {

        if (bAnimate && !pwindow.bCheckMate) {

            bAttack = true;
            if (!GameActivity.mSaveGame.soundDisabled) {

                GameAssets.soundAttck.play(1.0f);

            }
            pwindow.vStartCheckWindow();

        }
        if (iAttackCount == 0) {

            iAttackCount++;

        }

    }

    /**
     * Runs from the GS_MINESCAN pass while bAttack is still set from an earlier check: plays the
     * defend sound and clears bAttack; iDefendCount then blocks repeats until turnEnd.
     */
    private void vShowDefendEffect() {

        if (bAnimate && bAttack) {

            if (!GameActivity.mSaveGame.soundDisabled) {

                GameAssets.soundDefend.play(1.0f);

            }
            bAttack = false;

        }
        if (iDefendCount == 0) {

            iDefendCount++;

        }

    }

        //Animation//
    public void bAnimate(float time) {

        // Advances the promotion, check and mate windows and the time alert by one frame of time.
        pwindow.vWindowAnimate(time);
        pwindow.vCheckWindow(time);
        pwindow.vCheckMate(time);
        alertbreathe.Breathe(time);

    }

    // Returns true while any stone or the prisoner tray is still animating
    public boolean bUpdate(float time) {

        boolean bMoving = false;
        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].vClickStone(time);
                tile[x][y].vMoveCandidate(time);
                if (tile[x][y].bMove(time) || tile[x][y].bFlip(time)) {

                    bMoving = true;

                }

            }

        }
        boolean bPrisonMove = pwindow.bPrisonMove(time);
        return bMoving || bPrisonMove;

    }

    /**
     * Counts kings, iNoBlack for stone code 1 and iNoWhite for code 2, so 0 means that king was
     * taken; tryrule may then zero the other side's count. On mate, -1 goes into iNoBlack if the
     * side that moved is me and into iNoWhite otherwise, and bNotation chooses between setting
     * pwindow.bCheckMate and starting the mate window.
     */
    public void vBeAliveKing() {

        int iCntWhite = 0, iCntBlack = 0;
        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                if (tile[x][y].stone == MINEARMY && tile[x][y].type == PieceRules.KING) iCntBlack++;
                if (tile[x][y].stone == ENEMYARMY && tile[x][y].type == PieceRules.KING) iCntWhite++;

            }

        }

        iNoBlack = iCntBlack;
        iNoWhite = iCntWhite;

        if (tryrule() == MINEARMY) iNoWhite = 0;
        else if (tryrule() == ENEMYARMY) iNoBlack = 0;
        if (bCheckMate()) {

            if (!bNotation) {

                pwindow.bCheckMate = true;

            } else {

                pwindow.vStartCheckMateWindow();

            }

            if (bTurnOnWhite == me.bIsWhite) {

                iNoBlack = -1;

            } else {

                iNoWhite = -1;

            }
            
        }

    }

    /**
     * Tests whether the side about to move, not the one bTurnOnWhite names, is mated. The first
     * scan marks rays from the mover's stones and leaves checkKing and bStoneEnemyAvailable for
     * the drop tests; the second, with bRule, is true only when that side is in check with no
     * stone move that answers; then each tray piece it holds is tried as a drop, and any answering
     * drop means no mate.
     */
    public boolean bCheckMate() {

        initStable();
        checkKing = 0;
        iAttackCount = iDefendCount = 1;
        checkCandidate(GS_MINESCAN, false);

        if (checkCandidate(GS_MINESCAN, true)) {

            int iAnswerCount = 0;
            for (int i = 0; i < 7; ++i) {

                // The tray and run code follow from who moved: the other side's tray with
                // GS_ENEMYSCANINVERSE when the mover is me, my tray with GS_USEPRISON_PAWN when
                // not.
                if (bTurnOnWhite) {

                    if (me.bIsWhite) {

                        if (shogi.bsearchOppPrisoner(i)) {

                            if (bPrisonerCandidate(i, GS_ENEMYSCANINVERSE, true)) iAnswerCount++;

                        }

                    } else {

                        if (shogi.bsearchMePrisoner(i)) {

                            if (bPrisonerCandidate(i, GS_USEPRISON_PAWN, true)) iAnswerCount++;

                        }

                    }

                } else if (me.bIsWhite) {

                    if (shogi.bsearchMePrisoner(i)) {

                        if (bPrisonerCandidate(i, GS_USEPRISON_PAWN, true)) iAnswerCount++;

                    }

                } else if (shogi.bsearchOppPrisoner(i)) {

                    if (bPrisonerCandidate(i, GS_ENEMYSCANINVERSE, true)) iAnswerCount++;

                }

            }

            if (iAnswerCount > 0) return false;
            else return true;

        }

        return false;

    }

    /**
     * Walks all nine directions of the enemy stone at (x, y) with the run code and reports, then
     * clears, whether any ray set bLookAtKing; off-board squares give false.
     */
    private boolean bKingMoveddxy(int x, int y, int shogiRun) {

        if (x < 0) {

            return false;

        }
        if (x > 8) {

            return false;

        }
        if (y < 0) {

            return false;

        }
        if (y > 8) {

            return false;

        }
        for (int i = -1; i < 2; ++i) {

            for (int j = -1; j < 2; ++j) {

                moveType(tile[x][y].type, x, y, i, j, shogiRun);

            }

        }

        if (bLookAtKing) {

            bLookAtKing = false;
            return true;

        }
        return false;

    }

    /**
     * Same walk with GS_CHECKKING, reporting whether any ray counted the king; iWhatCheckKingCount
     * is zeroed either way.
     */
    private boolean CheckkingddxyEnemy(int x, int y, int shogiRun) {

        if (x < 0) {

            return false;

        }
        if (x > 8) {

            return false;

        }
        if (y < 0) {

            return false;

        }
        if (y > 8) {

            return false;

        }
        for (int i = -1; i < 2; ++i) {

            for (int j = -1; j < 2; ++j) {

                moveType(tile[x][y].type, x, y, i, j, shogiRun);

            }

        }

        if (iWhatCheckKingCount > 0) {

            iWhatCheckKingCount = 0;
            return true;

        }
        iWhatCheckKingCount = 0;
        return false;

    }

    /**
     * Marks the king's square and target with bKingStoneAvailable, then runs GS_MINEKINGMOVESCAN
     * from every stone not of the king's army. Returns false with the marks cleared as soon as one
     * reaches the target, or true with the marks left for vAvailable to clear.
     */
    private boolean bKingMoveScan(int x, int y, int i, int j,
            int shogiRun) {

        tile[x][y].bKingStoneAvailable = true;
        tile[i][j].bKingStoneAvailable = true;

        for (int x1 = 0; x1 < 9; ++x1) {

            for (int y1 = 0; y1 < 9; ++y1) {

                int stone = tile[x1][y1].stone;
                if (!(stone == tile[x][y].stone || stone == 0)) {

                    if (bKingMoveddxy(x1, y1, GS_MINEKINGMOVESCAN)) {

                        tile[x][y].bKingStoneAvailable = false;
                        tile[i][j].bKingStoneAvailable = false;
                        return false;

                    }

                }

            }

        }

        return true;

    }

    // Moving the stone from (x, y) to (i, j): true if an enemy stone would then give check
    private boolean bCheckKing(int x, int y, int i, int j, int shogiRun) {

        // The marks make the scanners skip the destination's stone, which the move would capture,
        // and let GS_CHECKKING rays pass the vacated source; they are cleared here only when a
        // check is found, otherwise vAvailable clears them.
        tile[x][y].bWhatCheckKing = true;
        tile[i][j].bWhatCheckKing = true;

        for (int x1 = 0; x1 < 9; ++x1) {

            for (int y1 = 0; y1 < 9; ++y1) {

                int stone = tile[x1][y1].stone;
                if (stone != tile[x][y].stone && stone != 0 && !tile[x1][y1].bWhatCheckKing
                        && CheckkingddxyEnemy(x1, y1, GS_CHECKKING)) {

                    tile[x][y].bWhatCheckKing = false;
                    tile[i][j].bWhatCheckKing = false;
                    return true;

                }

            }

        }

        return false;

    }

    /**
     * Walks one direction from (x, y): steps 0 and 1 for short-range types, 0 to 8 for lance,
     * bishop, rook and their promotions, stopping at the first true from vAvailable. A direction
     * whose first square is off the board returns at once without using a slot.
     */
    private void vCheckAvailable(int x, int y, int iAvailableDirX,
            int iAvailableDirY, int iMove, int iRun) {

        int x1, y1;
        x1 = x + iAvailableDirX;
        if (x1 < 0) {

            return;

        }

        if (x1 > 8) {

            return;

        }

        y1 = y + iAvailableDirY;
        if (y1 < 0) {

            return;

        }
        if (y1 > 8) {

            return;

        }

        int iMoveCheckCount;
        switch (iMove) {

            case PieceRules.PAWN:
            case PieceRules.KNIGHT:
            case PieceRules.SILVER:
            case PieceRules.GOLD:
            case PieceRules.KING:
            case PieceRules.PROMOTEDPAWN:
            case PieceRules.PROMOTEDLANCE:
            case PieceRules.PROMOTEDKNIGHT:
            case PieceRules.PROMOTEDSILVER:
                for (iMoveCheckCount = 0; iMoveCheckCount < 2; ++iMoveCheckCount) {

                    if (vAvailable(x, y, iAvailableDirX, iAvailableDirY, iMoveCheckCount, iMove, iRun)) {

                        break;

                    }

                }
                break;

            case PieceRules.LANCE:
            case PieceRules.BISHOP:
            case PieceRules.ROOK:
            case PieceRules.PROMOTEDBISHOP:
            case PieceRules.PROMOTEDROOK:
                for (iMoveCheckCount = 0; iMoveCheckCount < 9; ++iMoveCheckCount) {

                    if (vAvailable(x, y, iAvailableDirX, iAvailableDirY, iMoveCheckCount, iMove, iRun)) {

                        break;

                    }

                }

                break;

        }
        // Nested GS_CHECKKING and GS_MINEKINGMOVESCAN rays run inside another stone's direction,
        // so they must not move CutOffKingCount, or that stone's direction would be filed under a
        // later slot.
        if (iRun != GS_CHECKKING && iRun != GS_MINEKINGMOVESCAN) {

            CutOffKingCount++;

        }
    }

    /**
     * Clears target marks and candidate positions, then scans the held stone with the run code;
     * holdStone passes GS_MINESPREAD, which marks its targets.
     */
    private void vForkStone(int x, int y, int selTurnArmy, int shogiRun) {

        initmine();
        vInitCandidatePosition();
        bCheckAvailable(x, y, selTurnArmy, shogiRun);

    }

    /**
     * iPiece is the piece or tray index and iRun the run code. For type 0, bPawnOnFile[file] says
     * that file already holds a pawn of the dropping side.
     */
    public boolean bPrisonerCandidate(int iPiece, int iRun, boolean bRule) {

        // bPawnOnFile stays all false for other pieces; for a pawn, PrisonerPawn takes the side
        // not to move with bRule and the side to move without.
        initmine();
        boolean bPawnOnFile[] = new boolean[9];
        if (iPiece == 0) {

            bPawnOnFile = PrisonerPawn(bRule);

        }

        ai.iPrisonCnt = 0;

        int iAnswerCount = 0;
        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                if (bPrisonerAvailable(x, y, iRun, iPiece, bPawnOnFile[x], bRule)) {

                    iAnswerCount++;

                }

            }

        }

        // iPrisonAvailableCnt grows by one per piece that had at least one drop square, while
        // iPrisonCnt counts squares for this piece only.
        if (bAiTurn && ai.iPrisonCnt > 0) ai.iPrisonAvailableCnt++;

        if (iAnswerCount > 0) {

            return true;

        } else {

            return false;

        }

    }

    /**
     * Runs the nine directions of the stone at (x, y) when it belongs to army iAv and hands the
     * filled slots to bCheck; only the GS_MINESCANINVERSE run can return true, meaning the stone
     * has a legal reply.
     */
    private boolean bCheckAvailable(int x, int y, int iAv, int iRun) {

        if (x < 0) {

            return false;

        }
        if (x > 8) {

            return false;

        }
        if (y < 0) {

            return false;

        }
        if (y > 8) {

            return false;

        }
        if (tile[x][y].stone != iAv) {

            return false;

        }
        for (int i = -1; i < 2; i++) {

            for (int j = -1; j < 2; j++) {

                moveType(tile[x][y].type, x, y, i, j, iRun);

            }

        }

        return bCheck(x, y, iRun);

    }

    /**
     * GS_ENEMYSCAN scans the side to move for moves and the other side for attacks; any other code
     * swaps them, which bCheckMate and the drop probes use before the turn flips. Without bRule
     * the attacking army is scanned over the whole board first, because GS_MINESCAN reads the
     * checkKing count and bStoneEnemyAvailable marks it leaves. With bRule the result is true only
     * when checkKingpp shows a check and no defending stone has a legal reply.
     */
    public boolean checkCandidate(int iRun, boolean bRule) {

        int iTurnArmy, iEnemyArmy;
        if (iRun == GS_ENEMYSCAN) {

            iTurnArmy = returnToArmy(MINEARMY);
            iEnemyArmy = returnToArmy(ENEMYARMY);

        } else {

            iTurnArmy = returnToArmy(ENEMYARMY);
            iEnemyArmy = returnToArmy(MINEARMY);

        }

        if(!bRule) {

            for(int x = 0; x < 9; ++x) {

                for(int y = 0; y < 9; ++y) {

                        bCheckAvailable(x, y, iEnemyArmy, GS_ENEMYSCAN);

                }

            }
            for(int x = 0; x < 9; ++x) {

                for(int y = 0; y < 9; ++y) {

                    bCheckAvailable(x, y, iTurnArmy, GS_MINESCAN);

                }

            }

        } else {

            for (int x = 0; x < 9; ++x) {

                for (int y = 0; y < 9; ++y) {

                    bCheckAvailable(x, y, iEnemyArmy, GS_ENEMYSCANINVERSE);

                }

            }

            if(checkKingpp > 0) {

                int iAnswerCount = 0;
                for(int x = 0; x < 9; ++x) {

                    for(int y = 0; y < 9; ++y) {

                        if(bCheckAvailable(x, y, iTurnArmy, GS_MINESCANINVERSE)) iAnswerCount++;

                    }

                }
                checkKingpp = 0;
                if(iAnswerCount > 0) return false;
                else return true;

            }

        }

        return false;

    }

    /**
     * Adds a captured type to the mover's tray, mine when the side to move is me and the
     * opponent's otherwise, at index shogi.Demotion of the type; a king adds nothing.
     */
    private void makePrisoner(int type) {

        if (type == PieceRules.KING) {

            return;

        }
        if (bTurnOnWhite == me.bIsWhite) {

            shogi.mePrisoner[shogi.Demotion(type)]++;

        } else {

            shogi.oppPrisoner[shogi.Demotion(type)]++;

        }

    }

    /**
     * Drops the selection and every scan mark and clears bUsePrison.
     */
    private void cleariL() {

        iLX = iLY = -1;
        initStable();
        ai.init();
        bUsePrison = false;

    }

    /**
     * Per file, whether army iEliminate has an unpromoted pawn there. Example: a pawn of that army
     * on (3, 6) sets entry 3, which bars pawn drops on that whole file.
     */
    private boolean[] PrisonerPawn(boolean bRule) {
        int iEliminate;
        boolean bHasPawn[] = new boolean[9];
        if (bRule) iEliminate = returnToArmy(ENEMYARMY);
        else iEliminate = returnToArmy(MINEARMY);

        for (int k = 0; k < 9; ++k) {

            bHasPawn[k] = false;

        }

        for (int k = 0; k < 9; ++k) {

            for (int k1 = 0; k1 < 9; ++k1) {

                if (tile[k][k1].stone == iEliminate && tile[k][k1].type == PieceRules.PAWN) {

                    bHasPawn[k] = true;

                }

            }

        }

        return bHasPawn;

    }

    private void initmine() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].bStoneAvailable = false;
                tile[x][y].bStoneNotAvailable = false;

            }

        }

    }

    /**
     * Clears every per-tile scan flag and the direction slots; CutOffKingCount and the counters
     * are left as they are.
     */
    public void initStable() {
        initmine();
        initking();
        initenemy();
        initEnemyBackground();
        initStoneDirection();
        initStoneEnemyAvailablePrisonPawn();
    }

    private void initStoneEnemyAvailablePrisonPawn() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].bStoneEnemyAvailablePrisonPawn = false;

            }

        }

    }

    private void initStoneDirection() {

        for (int x = 0; x < 9; ++x) {

            iStoneDirection[x][0] = iStoneDirection[x][1] = -2;
            iStoneNMDirection[x][0] = iStoneNMDirection[x][1] = -2;

        }

    }

    private void initPrisonPut() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                if (tile[x][y].bPrisonDraw) {

                    tile[x][y].bPrisonDraw = false;

                }

            }

        }

    }

    private void initenemy() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].bStoneEnemyAvailable = false;

            }

        }

    }

    private void initking() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                tile[x][y].bKingStoneAvailable = false;

            }

        }

    }

    private void initEnemyBackground() {

        for (int x = 0; x < 9; ++x) {

            for (int y = 0; y < 9; ++y) {

                if (tile[x][y].bAckKingPrison) {

                    tile[x][y].bAckKingPrison = false;

                }

            }

        }

    }

    private boolean bCheckMatePrison(int x, int y, int i, boolean bRule, int shogiRun) {
        return bCheckPrison(x, y, i, bRule, shogiRun);
    }

    /**
     * Places a type i stone on the drop square and scans the other army with GS_ENEMYSCANINVERSE.
     * Returns whether a check remains. The square and all marks are restored before return. bRule
     * true makes the dropped stone belong to the side not to move.
     */
    private boolean bCheckPrison(int iPrisonX, int iPrisonY, int i, boolean bRule, int shogiRun) {

        tile[iPrisonX][iPrisonY].type = i;
        if (shogiRun == GS_USEPRISON_PAWN) {

            tile[iPrisonX][iPrisonY].eyePt = -1;

        } else {

            tile[iPrisonX][iPrisonY].eyePt = 1;

        }

        boolean bpawn = false;
        if (bRule) {

            tile[iPrisonX][iPrisonY].stone = returnToArmy(ENEMYARMY);
            for (int x1 = 0; x1 < 9; ++x1) {

                for (int y1 = 0; y1 < 9; ++y1) {

                    bCheckAvailable(x1, y1, returnToArmy(MINEARMY), GS_ENEMYSCANINVERSE);

                }

            }

        } else {

            tile[iPrisonX][iPrisonY].stone = returnToArmy(MINEARMY);
            for (int x1 = 0; x1 < 9; ++x1) {

                for (int y1 = 0; y1 < 9; ++y1) {

                    bCheckAvailable(x1, y1, returnToArmy(ENEMYARMY), GS_ENEMYSCANINVERSE);

                }

            }

        }
        // The answer is read before checkKingpp is zeroed and the probe square and marks are
        // restored.
        if (checkKingpp > 0) bpawn = true;
        else bpawn = false;
        checkKingpp = 0;
        tile[iPrisonX][iPrisonY].stone = 0;
        tile[iPrisonX][iPrisonY].type = -1;
        initStoneEnemyAvailablePrisonPawn();
        initEnemyBackground();
        initStoneDirection();
        CutOffKingCount = 0;
        return bpawn;
    }

    public static final int PM_TOGGLE = -1;
    public static final int PM_SELECT = 1;
    /**
     * Return codes of holdStone, touchBoard and iPutStone.
     */
    public static final int RET_NOTAVAILABLE = 0;
    public static final int RET_MOVE = 1;
    public static final int RET_OK = 2;
    public static final int RET_PROMOTION = 3;
    public static final int RET_GAMEOVER = 4;
    public static final int RET_GAMEDRAW = 5;
    public static final int RET_GAMECHECKMATE = 6;
    public static final int RET_USEPRISON = 7;
    /**
     * Stone codes for the two armies, with 0 for an empty square; returnToArmy maps roles to them.
     */
    public static final int MINEARMY = 1;
    public static final int ENEMYARMY = 2;
    public boolean bAiMode;
    public boolean bAiTurn;
    /**
     * bAiFirstSearch suppresses the click animation in holdStone and counts captures into
     * ai.iMineFirstAvailableCnt; bAiSecondSearch makes AiInputPXY skip empty squares.
     */
    public boolean bAiFirstSearch, bAiSecondSearch;
    /**
     * shogi.Demotion of the destination's type before the last board move.
     */
    public int iPrevPrison;
    /**
     * Moves recorded so far; iPutStone reports a draw once it reaches 256 and InputNotation stops
     * at 300.
     */
    public int iCurStone;
    /**
     * Kings of stone code 1 and 2 as counted by vBeAliveKing; 0 after a capture or a tryrule
     * result, -1 after mate.
     */
    public int iNoBlack, iNoWhite;
    public int iAttackCount, iDefendCount;
    /**
     * Whether the last completed move was a drop.
     */
    public boolean brUsePrison = false;

}
