/*
 * Exercises PieceRules on its own, without the activity. As these asserts read it, moveDirection
 * takes a piece, a step dx and dy, a flag and whether the piece is mine, and it answers 0 for a
 * forbidden step, 1 for a single step, 2 for a slide and 3 for the knight's jump. Promotion and
 * Demotion map between a base piece and its promoted form.
 */
package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The move rules that every game rests on: which directions a piece may take, and how far. */
public class PieceRulesTest {
    private final PieceRules rules = new PieceRules();

    @Test
    public void pawnStepsOnlyForwardAndForwardFlipsWithTheSide() {
        // My black pawn walks towards +y; the opponent's black pawn towards -y.
        assertEquals(1, rules.moveDirection(PieceRules.PAWN, 0, 1, false, true));
        assertEquals(0, rules.moveDirection(PieceRules.PAWN, 0, -1, false, true));
        assertEquals(0, rules.moveDirection(PieceRules.PAWN, 1, 1, false, true));
        // With the last argument false the same piece is the opponent's, so -y counts as forward.
        assertEquals(1, rules.moveDirection(PieceRules.PAWN, 0, -1, false, false));
    }

    @Test
    public void slidersKnightsAndPromotedPiecesGetTheirRange() {
        assertEquals(2, rules.moveDirection(PieceRules.LANCE, 0, 1, false, true));
        assertEquals(3, rules.moveDirection(PieceRules.KNIGHT, 0, 1, false, true));
        // A bishop has no straight moves, so a forward step gives 0.
        assertEquals(0, rules.moveDirection(PieceRules.BISHOP, 0, 1, false, true));
        assertEquals(2, rules.moveDirection(PieceRules.ROOK, 1, 0, false, true));
        assertEquals(0, rules.moveDirection(PieceRules.SILVER, 0, -1, false, true));
        assertEquals(0, rules.moveDirection(PieceRules.GOLD, 1, -1, false, true));
        // A promoted rook slides straight and also gains single diagonal steps.
        assertEquals(1, rules.moveDirection(PieceRules.PROMOTEDROOK, 1, 1, false, true));
        assertEquals(2, rules.moveDirection(PieceRules.PROMOTEDROOK, 0, 1, false, true));
        // A zero offset is no move at all, even for the king.
        assertEquals(0, rules.moveDirection(PieceRules.KING, 0, 0, false, true));
    }

    @Test
    public void promotionAndDemotionLeaveKingAndGoldAlone() {
        assertEquals(PieceRules.PROMOTEDBISHOP, rules.Promotion(PieceRules.BISHOP));
        assertEquals(PieceRules.ROOK, rules.Demotion(PieceRules.PROMOTEDROOK));
        // Gold and king have no promoted form, so both calls return them unchanged.
        assertEquals(PieceRules.GOLD, rules.Promotion(PieceRules.GOLD));
        assertEquals(PieceRules.KING, rules.Demotion(PieceRules.KING));
    }
}
